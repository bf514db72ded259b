package com.gallarex.cec.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.gallarex.cec.base.App;

public class DimenUtils {

    /**
     * Density the app started with, and the app it belongs to.
     */
    private static Context sApp;
    private static int sDensityDpi;

    public static int dp2px(int dp) {
        return (int) (dp * App.getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen width in dp (inDp) or in pixels.
     */
    public static int getScreenWidth(Context context, boolean inDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return inDp ? (int) (dm.widthPixels / dm.density) : dm.widthPixels;
    }

    /**
     * Remembers the display density the app started with.
     */
    public static void setDefaultDisplay(Activity activity) {
        if (sApp != activity.getApplicationContext()) {
            sApp = activity.getApplicationContext();
            sDensityDpi = sApp.getResources().getConfiguration().densityDpi;
        }
    }

    /**
     * Puts that density back, so a change of the system display size while the app runs is ignored.
     */
    public static void disabledDisplayDpiChange(Resources resources) {
        Configuration config = resources.getConfiguration();
        if (sDensityDpi != 0 && config.densityDpi != sDensityDpi) {
            config.densityDpi = sDensityDpi;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }
}
