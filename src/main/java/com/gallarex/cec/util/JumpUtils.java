package com.gallarex.cec.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.home.BeforeCecActivity;

public class JumpUtils {

    public static void bannerJump(Context context, String url) {
        bannerJump(context, url, "");
    }

    /**
     * Opens the screen of a banner link: "app/cec/index/<id>" the conference, any other http(s)
     * link the web page titled title.
     */
    public static void bannerJump(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity activity = (Activity) context;
        String id = url.substring(url.lastIndexOf('/') + 1);
        if (url.contains("app/cec/index/")) {
            BeforeCecActivity.start(activity, id);
        } else if (url.startsWith("http")) {
            WebActivity.start(activity, title, url);
        }
    }
}
