/*
 * Shows one meeting's details, fetched by the id passed through start: title, time range, address,
 * an HTML body in a WebView, and an enter button when the meeting has an outside link.
 * onCreateActivity reads the extras, adds the share action, lets initView bind and set up the
 * views, then getData requests the details. Its reply stores bean and setView fills the screen, so
 * share and enter depend on that reply having arrived. Fullscreen video runs through
 * CustomWebViewChromeClient, which calls showCustomView and hideCustomView to lay a black holder
 * over the window and take it away. onDestroy blanks, destroys and nulls the WebView, and late
 * replies check for that.
 */
package com.gallarex.cec.view.main.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.train.TrainDetailsBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.HtmlAnalysis;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.StatusBarUtil;
import com.gallarex.cec.view.WebActivity;

import retrofit2.Response;

public class AboutMeetContentDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by start and onCreateActivity; both sides must use the same strings.
     */
    private static final String ABOUT_MEET_CONTENT_TITLE = "about_meet_content_title";
    private static final String ABOUT_MEET_CONTENT_ID = "about_meet_content_id";

    public static void start(Activity activity, String title, String id) {
        Intent intent = new Intent(activity, AboutMeetContentDetailsActivity.class);
        intent.putExtra(ABOUT_MEET_CONTENT_TITLE, title);
        intent.putExtra(ABOUT_MEET_CONTENT_ID, id);
        activity.startActivity(intent);
    }

    private String title;
    private String id;
    private String data;
    private FrameLayout fullscreenContainer;
    /**
     * Fill-parent params, used both for the video view inside its holder and for the holder inside
     * the window's decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Set by showCustomView and cleared by hideCustomView, so it is non-null while a fullscreen
     * video is shown; both methods use it as their guard.
     */
    private View customView;
    private ImageView btnEnterInto;

    /**
     * Kept from onShowCustomView so that hideCustomView can report back to the WebView.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;
    private WebView webView;//视频播放控件

    private TextView mTvTitle, mTvTime, mTvAdress;
    /**
     * Null until the details reply arrives; the share action, setView and the enter button all
     * read it.
     */
    private TrainDetailsBean bean;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        StatusBarUtil.setLightStyleTitleBar(getActivity());
        title = getIntent().getStringExtra(ABOUT_MEET_CONTENT_TITLE);
        id = getIntent().getStringExtra(ABOUT_MEET_CONTENT_ID);
        setToolbar("", true);
        initEnd1(R.mipmap.ic_share_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share until the details have loaded.
                if (bean == null) {
                    return;
                }
                DialogUtils.showShareDialog(getContext(), bean.getArchivesInfo().getTitle(), bean.getArchivesInfo().getFullurl(), bean.getArchivesInfo().getDescription(), bean.getArchivesInfo().getShareicon());
            }
        });
        initView();
        getData();
    }

    private void initView() {
        btnEnterInto = findViewById(R.id.btn_enter_into);
        btnEnterInto.setOnClickListener(this);
        mTvTitle = findViewById(R.id.tv_about_meet_content_details_title);
        mTvTime = findViewById(R.id.tv_about_meet_content_details_time);
        mTvAdress = findViewById(R.id.tv_about_meet_content_details_address);

        webView = findViewById(R.id.webview_aboutmeetcontent_details);
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        // JavaScript is enabled for the loaded HTML, and single-column layout fits it to the
        // screen width; page loading is handled by HtmlAnalysis.MyWebViewClient.
        webView.setWebViewClient(new HtmlAnalysis.MyWebViewClient(getContext()));
    }


    private void getData() {
        HttpClient.getIns().createService(UserService.class).getTrainDetails(HttpParams.getIns().getTrainDetails(id)).enqueue(new MyCallback<BaseBean<TrainDetailsBean>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean<TrainDetailsBean>> response) {
                // A reply that lands after the user left finds the WebView destroyed.
                if (webView == null) {
                    return;
                }
                // The details sit in the body's data field; setView then reads its archives info
                // for every widget.
                bean = response.body().data;
                LogUtils.e("aboutmeetcontentdetails109", bean.toString());
                setView();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void setView() {

        mTvTitle.setText(bean.getArchivesInfo().getTitle());
        // Shows the begin time, the separator, then the end time from index 5 onward; a
        // 10-character end time keeps only its last 5 characters.
        mTvTime.setText(bean.getArchivesInfo().getBegintime() + " 至 " + bean.getArchivesInfo().getEndtime().substring(5, bean.getArchivesInfo().getEndtime().length()));
        mTvAdress.setText(bean.getArchivesInfo().getAddress());
        // The chrome client is set here, so fullscreen video handling starts only once content is
        // loaded.
        webView.setWebChromeClient(new CustomWebViewChromeClient());
        // Wrapping the content in a body with no margin or padding lets it sit flush with the
        // WebView edges; it is loaded with a null base URL.
        data = "<body style=\"margin: 0;padding: 0;\">" + bean.getArchivesInfo().getContent() + "</body>";
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);

        // The enter button is shown only when there is an outside link for onClick to open.
        if (TextUtils.isEmpty(bean.getArchivesInfo().getOutlink())) {
            btnEnterInto.setVisibility(View.GONE);
        } else {
            btnEnterInto.setVisibility(View.VISIBLE);
        }

    }

    private class CustomWebViewChromeClient extends WebChromeClient {

        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame stands in while the video loads.
            FrameLayout container = new FrameLayout(getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return container;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Entering fullscreen turns the screen to landscape before the video view is attached;
            // leaving turns it back to portrait.
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            showCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            hideCustomView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter_into:
                WebActivity.start(getActivity(), bean.getArchivesInfo().getTitle(), bean.getArchivesInfo().getOutlink());
                break;
        }
    }

    /**
     * Black backdrop for fullscreen video; returning true from onTouchEvent consumes touches its
     * children leave, so they never reach the page below.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    //播放网络视频全屏调用的方法
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        getActivity().getWindow().getDecorView();
        // The decor view is the window's top frame, so the holder added here covers the whole
        // activity, toolbar included.
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenContainer = new AboutMeetContentDetailsActivity.FullscreenHolder(getActivity());
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    //退出视频全屏
    private void hideCustomView() {
        // Does nothing when no fullscreen view is shown, so a stray hide call has no effect.
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // Reports through the callback saved by showCustomView, so the WebView learns that the
        // custom view is gone.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    //切换全屏标志
    private void setStatusBarVisibility(boolean visible) {
        // setFlags changes only the bits in the mask: passing 0 clears FLAG_FULLSCREEN, passing
        // the flag sets it, and other window flags stay as they are.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Resuming and pausing the WebView along with the activity pauses the page's work,
            // such as video, while the screen is away.
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.resumeTimers();
            // 先载入空内容，再销毁，避免后台仍播放视频
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            // Nulling the field is what the details callback checks before it touches any views.
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about_meet_content_details;
    }
}
