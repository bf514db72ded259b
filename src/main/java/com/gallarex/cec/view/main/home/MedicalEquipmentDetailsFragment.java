/*
 * Shows one product, news item or introduction decoded from a JSON bundle argument: its title,
 * creation date, cover image and HTML body. The date and body are filled only when the data has
 * them, so a zero creation time leaves the date view empty and empty content leaves the WebView
 * unloaded.
 */
package com.gallarex.cec.view.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.medicalequipment.ProductBean;
import com.gallarex.cec.util.DateUtil;
import com.gallarex.cec.util.HtmlAnalysis;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;
import com.xuexiang.xpage.annotation.Page;

/**
 * 产品 / 新闻 / 简介详情：标题、日期、封面、正文；bundle "456132" 为 ProductBean 的 JSON，"8741532" 为标题栏文字
 */
@Page(name = "MedicalEquipmentDetailsFragment")
public class MedicalEquipmentDetailsFragment extends BaseFragment {

    @Override
    public int getLayout() {
        return R.layout.fragment_medical_equipment_details;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        setToolbar(getArguments().getString("8741532"), true);
        ProductBean bean = JsonUtil.fromJson(getArguments().getString("456132"), ProductBean.class);
        ((TextView) findViewById(R.id.tv_medical_details_title)).setText(bean.getTitle());
        // A createtime of 0 or less means no date; a positive value is turned into a string and
        // formatted by DateUtil.timed.
        if (bean.getCreatetime() > 0) {
            ((TextView) findViewById(R.id.tv_medical_details_time)).setText(DateUtil.timed(bean.getCreatetime() + ""));
        }
        ImageLoader.getIns(getContext()).load(bean.getCover(), findViewById(R.id.iv_medical_details_cover));
        if (!TextUtils.isEmpty(bean.getContent())) {
            WebView webView = findViewById(R.id.webview_medical_details);
            webView.setWebViewClient(new HtmlAnalysis.MyWebViewClient(getContext()));
            // The body is loaded as UTF-8 HTML with a null base URL.
            webView.loadDataWithBaseURL(null, bean.getContent(), "text/html", "utf-8", null);
        }
    }
}
