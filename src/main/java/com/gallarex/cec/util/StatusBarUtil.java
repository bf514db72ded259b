package com.gallarex.cec.util;

import android.app.Activity;
import android.view.View;

/**
 * Status bar text colour.
 */
public class StatusBarUtil {

    /**
     * White status bar text, for dark title bars.
     */
    public static void setDarkStyleTitleBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Dark status bar text, for light title bars.
     */
    public static void setLightStyleTitleBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
