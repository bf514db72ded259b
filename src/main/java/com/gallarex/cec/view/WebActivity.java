/*
 * Opens a URL under a toolbar titled from the intent, with JavaScript on and links followed inside
 * the same WebView. The three start overloads end in the last one, which writes the extras that
 * onCreateActivity reads back. The shorter overloads pass an empty title, description and share
 * icon, and turn sharing off. The back key steps through the WebView's history before closing the
 * page.
 */
package com.gallarex.cec.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.util.DialogUtils;

/**
 * 网页：标题栏 + WebView，链接在本页打开；share 为 true 时标题栏右侧可分享
 */
public class WebActivity extends BaseActivity {
    /**
     * Extra keys shared by start and onCreateActivity; both sides must use the same names.
     */
    private static final String WEB_TITLE = "web_title";
    private static final String WEB_URL = "web_url";
    private static final String WEB_DESCRIPTION = "web_description";
    private static final String WEB_SHAREICON = "web_shareicon";
    private static final String WEB_SHARE = "web_share";
    private WebView webView;

    public static void start(Activity activity, String url) {
        start(activity, "", url);
    }

    public static void start(Activity activity, String title, String url) {
        start(activity, title, url, "", "", false);
    }

    public static void start(Activity activity, String title, String url, String description, String shareicon, boolean share) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(WEB_TITLE, title);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(WEB_DESCRIPTION, description);
        intent.putExtra(WEB_SHAREICON, shareicon);
        intent.putExtra(WEB_SHARE, share);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_web;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String title = intent.getStringExtra(WEB_TITLE);
        String url = intent.getStringExtra(WEB_URL);
        setToolbar(title, true);
        if (intent.getBooleanExtra(WEB_SHARE, false)) {
            // The share button sends the title and URL the page was opened with, plus the
            // description and icon from the intent, read when it is tapped.
            initEnd1(R.mipmap.ic_share_black, v -> DialogUtils.showShareDialog(getContext(), title, url,
                    intent.getStringExtra(WEB_DESCRIPTION), intent.getStringExtra(WEB_SHAREICON)));
        }
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation in this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // 先在网页内后退
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
