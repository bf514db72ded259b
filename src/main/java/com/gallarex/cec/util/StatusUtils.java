package com.gallarex.cec.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class StatusUtils {

    /**
     * A transparent status bar; the content may draw under it.
     */
    public static void setStatusBarTranslucent(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Colours the status bar and moves the content below it.
     */
    public static void changeStatusBar(Activity activity, ViewGroup content, int color) {
        activity.getWindow().setStatusBarColor(color);
        content.setFitsSystemWindows(true);
        content.requestApplyInsets();
    }
}
