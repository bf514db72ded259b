/*
 * Shows a titled HTML page from bundle arguments, with JavaScript on and links handled by
 * HtmlAnalysis.MyWebViewClient. Whether a header is given decides the layout. Without one, the
 * title goes into the toolbar; with one, the header takes the toolbar and the title moves into the
 * title view above the body. The author line appears only when an author string is present.
 */
package com.gallarex.cec.view.main.cec;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.util.HtmlAnalysis;
import com.xuexiang.xpage.annotation.Page;

/**
 * HTML 详情页：bundle "8741532" 标题，"456132" HTML；电子壁报另带 "455642" 页头（作标题栏，
 * 此时 "8741532" 作正文标题）和 "8974517" 作者
 */
@Page(name = "WebDetailsFragment")
public class WebDetailsFragment extends BaseFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_web_details;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String header = args.getString("455642");
        String author = args.getString("8974517");
        TextView tvTitle = findViewById(R.id.tv_web_details_title);
        TextView tvAuthor = findViewById(R.id.tv_web_details_author);
        // A missing or empty header puts the title in the toolbar and leaves the title view as the
        // layout has it.
        if (TextUtils.isEmpty(header)) {
            setToolbar(args.getString("8741532"), true);
        } else {
            setToolbar(header, true);
            tvTitle.setText(args.getString("8741532"));
            tvTitle.setVisibility(View.VISIBLE);
        }
        // A missing or empty author leaves the author view untouched.
        if (!TextUtils.isEmpty(author)) {
            tvAuthor.setText(author);
            tvAuthor.setVisibility(View.VISIBLE);
        }
        WebView webView = findViewById(R.id.webview_web_details);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new HtmlAnalysis.MyWebViewClient(getContext()));
        webView.loadDataWithBaseURL(null, args.getString("456132"), "text/html", "utf-8", null);
    }
}
