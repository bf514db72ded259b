/*
 * Renders an HTML string passed in through newInstance inside a WebView with JavaScript on. The
 * string is loaded as UTF-8 text/html with a null base URL, and link handling goes through
 * HtmlAnalysis.MyWebViewClient.
 */
package com.gallarex.cec.view.main.cec;

import android.os.Bundle;
import android.webkit.WebView;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.util.HtmlAnalysis;

/**
 * 会议介绍：HTML 内容
 */
public class MeetingIntroducedDetailsFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The HTML is stored under ARG_PARAM1, the key onCreateFragment reads.
     */
    public static MeetingIntroducedDetailsFragment newInstance(String html, String param2) {
        MeetingIntroducedDetailsFragment fragment = new MeetingIntroducedDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, html);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_meeting_introduced_details;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.webview_meeting_introduced);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new HtmlAnalysis.MyWebViewClient(getContext()));
        webView.loadDataWithBaseURL(null, getArguments().getString(ARG_PARAM1), "text/html", "utf-8", null);
    }
}
