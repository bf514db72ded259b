/*
 * A clickable span that draws its text red with no underline and does nothing when tapped.
 */
package com.gallarex.cec.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gallarex.cec.R;

public class SpannableStringUtils {

    /**
     * change color，包含点击事件
     */
    public static class TextDescRedAndOnClick extends ClickableSpan {
        /**
         * Taps are ignored here; an anonymous subclass can override onClick to give the text an
         * action.
         */
        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass sets the link colour and underline first, so the two lines after it
            // must follow in order to override them.
            super.updateDrawState(ds);
            ds.setColor(UiUtils.getColor(R.color.text_red));
            ds.setUnderlineText(false);    //去掉下划线
        }
    }
}
