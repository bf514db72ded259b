package com.gallarex.cec.util;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gallarex.cec.view.WebActivity;

/**
 * HTML content in a WebView.
 */
public class HtmlAnalysis {

    /**
     * Fits the page's images to the width of the view.
     */
    public static void imgReset(WebView webView) {
        webView.loadUrl("javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){imgs[i].style.maxWidth='100%';imgs[i].style.height='auto';}})()");
    }

    /**
     * Fits the images once a page is loaded; links open in WebActivity.
     */
    public static class MyWebViewClient extends WebViewClient {

        private final Context context;

        public MyWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            imgReset(view);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebActivity.start((Activity) context, url);
            return true;
        }
    }
}
