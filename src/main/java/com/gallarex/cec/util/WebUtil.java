/*
 * A WebViewClient that runs HtmlAnalysis.imgReset on each finished page. Each URL navigation
 * offered to the client opens a new WebActivity instead of loading in the same WebView.
 */
package com.gallarex.cec.util;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallarex.cec.view.WebActivity;

public class WebUtil {

    /**
     * context: 上下文
     * webView: webView
     * linearContent: 内容布局
     * tvStatus: 状态显示
     */
    public static class ClassWebViewClient extends WebViewClient {
        private Context context;
        private WebView webView;
        private LinearLayout linearContent;
        private TextView tvStatus;

        private int dip = 60;
        private int milliseconds = 200;

        /**
         * Keeps the passed views and context; dip and milliseconds keep their defaults of 60 and
         * 200.
         */
        public ClassWebViewClient(Context context, WebView webView, LinearLayout linearContent, TextView tvStatus) {
            this.context = context;
            this.webView = webView;
            this.linearContent = linearContent;
            this.tvStatus = tvStatus;
        }

        public ClassWebViewClient(Context context, WebView webView, LinearLayout linearContent, TextView tvStatus, int dip, int milliseconds) {
            this.context = context;
            this.webView = webView;
            this.linearContent = linearContent;
            this.tvStatus = tvStatus;
            this.dip = dip;
        }

        /**
         * 加载完全
         */
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // Runs after the load completes, so HtmlAnalysis works on images already in the page.
            HtmlAnalysis.imgReset(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // context must be an Activity or the cast throws ClassCastException. Returning true
            // stops this WebView from loading the URL itself, and the new screen gets an empty
            // title.
            WebActivity.start((Activity) context, "", url);
            return true;
        }
    }

}
