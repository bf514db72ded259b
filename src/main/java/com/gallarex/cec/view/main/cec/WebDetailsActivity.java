/*
 * Shows a report or article: a toolbar with its type name, the title, the date with read count, an
 * optional author row and the HTML body, plus a share button when asked. start packs ten strings
 * into one array extra in a fixed order, and onCreateActivity reads them back by index, so the two
 * must change together. The author arrives as a JSON string. Whether it parses into a user decides
 * both the author row and which share dialog is used.
 */
package com.gallarex.cec.view.main.cec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.UserBean;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.HtmlAnalysis;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;

/**
 * 报道 / 文章详情：标题、日期、阅读量、作者和 HTML 正文，标题栏为类型名（如“会议报道”），可分享
 */
public class WebDetailsActivity extends BaseActivity {
    /**
     * title, content, typeTitle, time, views, description, shareicon, fullurl, user, image
     */
    private static final String WEB_DETAILS = "web_details";
    /**
     * A separate boolean extra, since the array carries strings only.
     */
    private static final String WEB_DETAILS_SHARE = "web_details_share";

    public static void start(Activity activity, String title, String content, String typeTitle, String time,
                             String views, String description, String shareicon, String fullurl,
                             String user, String image, boolean share) {
        Intent intent = new Intent(activity, WebDetailsActivity.class);
        // Position in this array is the index read below, e.g. typeTitle at 2 becomes the toolbar
        // title and user at 8 is the author JSON.
        intent.putExtra(WEB_DETAILS, new String[]{title, content, typeTitle, time, views, description, shareicon, fullurl, user, image});
        intent.putExtra(WEB_DETAILS_SHARE, share);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web_details;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        String[] details = getIntent().getStringArrayExtra(WEB_DETAILS);
        setToolbar(details[2], true);
        ((TextView) findViewById(R.id.tv_web_details_title)).setText(details[0]);
        ((TextView) findViewById(R.id.tv_web_details_time)).setText(details[3] + "    阅读量:" + details[4]);
        // user 为空串或 "null" 时没有作者
        UserBean.Userinfo user = TextUtils.isEmpty(details[8]) ? null : JsonUtil.fromJson(details[8], UserBean.Userinfo.class);
        // The avatar and nickname row is made visible only for a parsed user.
        if (user != null) {
            findViewById(R.id.linear_web_details_user).setVisibility(View.VISIBLE);
            ImageLoader.getIns(getContext()).loadCircle(user.getAvatar(), findViewById(R.id.iv_web_details_avatar));
            ((TextView) findViewById(R.id.tv_web_details_nickname)).setText(user.getNickname());
        }
        WebView webView = findViewById(R.id.webview_web_details);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new HtmlAnalysis.MyWebViewClient(getContext()));
        // The body at index 1 is loaded as UTF-8 HTML with a null base URL.
        webView.loadDataWithBaseURL(null, details[1], "text/html", "utf-8", null);
        if (getIntent().getBooleanExtra(WEB_DETAILS_SHARE, false)) {
            // The lambda captures user, so the dialog chosen on tap matches what the page shows.
            initEnd1(R.mipmap.ic_share_black, v -> {
                if (user != null) {
                    // With an author, the raw JSON at index 8 and the image at index 9 also go to
                    // the dialog; otherwise only title, URL, description and icon at 0, 7, 5 and 6
                    // are shared.
                    DialogUtils.showShareDialogWithAuthor(getContext(), details[0], details[7], details[5], details[6], details[8], details[9]);
                } else {
                    DialogUtils.showShareDialog(getContext(), details[0], details[7], details[5], details[6]);
                }
            });
        }
    }
}
