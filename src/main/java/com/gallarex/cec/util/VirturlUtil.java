package com.gallarex.cec.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Devices with an on-screen navigation bar.
 */
public class VirturlUtil {

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /**
     * Keeps the layout in the visible part of the window, above the navigation bar (and keyboard).
     */
    public static void assistActivity(View content) {
        View child = ((ViewGroup) content).getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            child.getWindowVisibleDisplayFrame(r);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params.height != r.bottom) {
                params.height = r.bottom;
                child.requestLayout();
            }
        });
    }
}
