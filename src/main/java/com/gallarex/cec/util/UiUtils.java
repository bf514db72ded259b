/*
 * Looks up colours, drawables and strings by resource id through the Context from App.getContext,
 * so callers need no Context of their own; ContextCompat does the colour and drawable lookups.
 */
package com.gallarex.cec.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.gallarex.cec.base.App;

/**
 * Resources of the app.
 */
public class UiUtils {

    public static Context getContext() {
        return App.getContext();
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    public static Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }

    public static String getString(int id) {
        return getContext().getString(id);
    }
}
