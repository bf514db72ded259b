/*
 * Shows one cooperation item: the id from the fragment arguments drives a single details request,
 * and its reply fills a title view and a WebView with HTML. onCreateFragment reads the arguments
 * and runs initView before getData, so the views are already bound when the asynchronous success
 * callback calls setView. The title argument is stored, but the visible title comes from the
 * server reply.
 */
package com.gallarex.cec.view.main.home;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.train.TrainDetailsBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.HtmlAnalysis;
import com.gallarex.cec.util.LogUtils;
import com.xuexiang.xpage.annotation.Page;

import retrofit2.Response;

/**
 * @ClassName InternationalCooperationDetailsFragment
 * @describe 国际合作具体内容
 */
@Page(name = "InternationalCooperationDetailsFragment")
public class InternationalCooperationDetailsFragment extends BaseFragment{

    /**
     * Both views are bound in initView and written only in setView, after the details reply
     * arrives.
     */
    private WebView webView;
    private TextView mTvTitle;
    private String title;
    /**
     * Holds the last successful details reply; setView reads its archives info for both the title
     * and the HTML body.
     */
    private TrainDetailsBean bean;
    private String id;
    private String name;

    /**
     * Packs the item id and a title under the two fixed keys that onCreateFragment reads back; the
     * data argument is the id that getData sends.
     */
    public static InternationalCooperationDetailsFragment newInstance(String data,String title) {
        InternationalCooperationDetailsFragment fragment = new InternationalCooperationDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("456132", data);
        bundle.putString("8741532", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        if (getArguments() != null) {
            id = getArguments().getString("456132");
            title = getArguments().getString("8741532");
        }
        initView();
        getData();
    }

    private void getData() {
        // onFail is empty, so after a failed request the title and WebView keep the state the
        // layout gave them.
        HttpClient.getIns().createService(UserService.class).getTrainDetails(HttpParams.getIns().getTrainDetails(id)).enqueue(new MyCallback<BaseBean<TrainDetailsBean>>(getContext()) {
            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onSuccess(Response<BaseBean<TrainDetailsBean>>  response) {
                bean = response.body().data;
                LogUtils.e("internationalcooperation85",bean.toString());
                setView();
            }
        });
    }

    private void setView() {
        mTvTitle.setText(bean.getArchivesInfo().getTitle());
        // With a null base URL the content is loaded as a UTF-8 text/html document, so relative
        // links or image paths in it have no page to resolve against.
        webView.loadDataWithBaseURL(null,bean.getArchivesInfo().getContent(), "text/html", "utf-8",null);
    }

    private void initView() {
        mTvTitle = findViewById(R.id.tv_guojihezuo_details_title);
        //初始化webView
        webView = findViewById(R.id.webview_guojihezuo_details);
        // The settings are applied before any content is loaded, so the first render already uses
        // single-column layout and JavaScript.
        WebSettings seting = webView.getSettings();
        //设置图片自适应屏幕
        seting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //设置允许使用js
        seting.setJavaScriptEnabled(true);
        webView.setWebViewClient(new HtmlAnalysis.MyWebViewClient(getContext()));
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_international_cooperation_details;
    }
}
