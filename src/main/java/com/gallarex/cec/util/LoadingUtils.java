package com.gallarex.cec.util;

/**
 * Loading indicator. The callers only ask whether one is up and close it; nothing shows one
 * (there is no show call), so none is ever up.
 */
public class LoadingUtils {

    public static boolean isShowing() {
        return false;
    }

    public static void dismiss() {
    }
}
