/*
 * Wraps one private SharedPreferences file: plain values go through getSP and setSP, and the user
 * and init objects are written as JSON text through JsonUtil and rebuilt on each read.
 */
package com.gallarex.cec.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarex.cec.bean.InitBean;
import com.gallarex.cec.bean.UserBean;

/**
 * SharedPreferences "cec"; the user and the init data are kept as JSON.
 */
public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("cec", Context.MODE_PRIVATE);
    }

    /**
     * The stored value (String or Boolean), or defaultValue.
     */
    public static Object getSP(Context context, String key, Object defaultValue) {
        // getAll keeps each value's stored type, and defaultValue is used only when the key is
        // absent.
        Object value = sp(context).getAll().get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Booleans are kept as booleans, anything else as text.
     */
    public static void setSP(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        // Anything that is not a Boolean becomes text, so setSP(context, "n", 3) reads back as the
        // String "3".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk in the background, while getSP sees the new value at once.
        editor.apply();
    }

    /**
     * The logged-in user, or null.
     */
    public static UserBean.Userinfo getUser(Context context) {
        // With no stored user Gson gets null and returns null; setUser(null) stores the text null,
        // which also reads back as null.
        return JsonUtil.fromJson(sp(context).getString("user", null), UserBean.Userinfo.class);
    }

    public static void setUser(Context context, UserBean.Userinfo user) {
        setSP(context, "user", JsonUtil.toJson(user));
    }

    public static boolean isLogin(Context context) {
        return getUser(context) != null;
    }

    public static InitBean getInitData(Context context) {
        return JsonUtil.fromJson(sp(context).getString("init", null), InitBean.class);
    }

    public static void setInitData(Context context, InitBean initBean) {
        setSP(context, "init", JsonUtil.toJson(initBean));
    }

    /**
     * English conference pages.
     */
    public static boolean isEnglish(Context context) {
        // The cast needs a Boolean under the key; with no value stored the default false is
        // returned.
        return (boolean) getSP(context, "is_english", false);
    }

    public static boolean getIsEnglish(Context context) {
        return isEnglish(context);
    }

    public static void setIsEnglish(Context context, boolean english) {
        setSP(context, "is_english", english);
    }

    /**
     * The pre-conference screen is open.
     */
    public static void setIsBeforeCec(Context context, boolean beforeCec) {
        setSP(context, "is_before_cec", beforeCec);
    }

    public static void clearAllSP(Context context) {
        // Removes every key, the stored user included, so isLogin returns false afterwards.
        sp(context).edit().clear().apply();
    }
}
