/*
 * Overlays a full-size white status text on the layout's own content, creating it on first use.
 * setStatus maps codes to a loading text, a retry text or no overlay, and setNoData shows a
 * caller's text. Both go through show, which hides the overlay when the text is null.
 */
package com.gallarex.cec.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows its content, or over it a loading, failure or no-data text.
 */
public class MultiStatusLayout extends FrameLayout {

    private TextView statusView;

    public MultiStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatus(int status) {
        setStatus(status, null);
    }

    /**
     * 1 loading, 4 failure (a tap calls listener), 5 content.
     */
    public void setStatus(int status, OnClickListener listener) {
        // Code 5 hides the overlay and 1 shows the loading text; any other code, not only 4, shows
        // the failure text with the listener.
        show(status == 5 ? null : status == 1 ? "加载中..." : "加载失败，点击重试", listener);
    }

    public void setNoData(String text) {
        show(text, null);
    }

    private void show(String text, OnClickListener listener) {
        if (statusView == null) {
            // Added after the existing children, so it is drawn above them.
            statusView = new TextView(getContext());
            statusView.setGravity(Gravity.CENTER);
            statusView.setBackgroundColor(Color.WHITE);
            statusView.setTextColor(Color.DKGRAY);
            addView(statusView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        statusView.setText(text);
        // A null listener clears any earlier retry handler.
        statusView.setOnClickListener(listener);
        statusView.setVisibility(text == null ? GONE : VISIBLE);
    }
}
