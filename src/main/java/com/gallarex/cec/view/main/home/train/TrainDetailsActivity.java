/*
 * Shows one training article by id. It fetches the article's details, then fills in the title, the
 * author row, the HTML body in a WebView and the first comments, and sets the collect and like
 * icons. start puts the id into the intent, and onCreateActivity reads it back before the request
 * is sent. bean stays null until the details arrive, so the share and click handlers check it
 * before use. Collect and like each send a request and set their icon from the message the server
 * returns.
 */
package com.gallarex.cec.view.main.home.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.GiveLikeBean;
import com.gallarex.cec.bean.train.TrainDetailsBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.HtmlAnalysis;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.view.AddCommentActivity;
import com.gallarex.cec.view.main.home.TrainCommentListActivity;
import com.gallarex.cec.view.main.home.adapter.CommentAdapter;
import com.gallarex.cec.view.main.me.PersonalDetailsActivity;

import retrofit2.Response;

public class TrainDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key shared by start and onCreateActivity.
     */
    private static final String TRAIN_DETAILS_ID = "train_details_id";
    private ImageView iconGood;
    private TextView tvGood;
    private ImageView iconCollect;
    private TextView tvCollect;
    private LinearLayout like;
    private LinearLayout collect;
    private TextView nullComment;
    private LinearLayout addComment;
    private LinearLayout linearUser;
    private TextView title, time, nickname, unit, skipauthor;
    private ImageView avatar, tag;
    private WebView webView;
    private CommentAdapter adapter;
    private RecyclerView recyclerView;
    private TextView tvCommentMore;

    private TextView tvReport;
    /**
     * Details from the last successful request, or null before one succeeds. setView and the click
     * handlers read it.
     */
    private TrainDetailsBean bean;
    /**
     * Article id taken from the intent. It is sent as the parameter of the details request.
     */
    private String id;

    public static final void start(Activity activity, String id) {
        Intent intent = new Intent(activity, TrainDetailsActivity.class);
        intent.putExtra(TRAIN_DETAILS_ID, id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_train_deatils;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The id must be read before getData, because the request is built from it.
        id = getIntent().getStringExtra(TRAIN_DETAILS_ID);
        setToolbar("详情", true);
        initEnd1(R.mipmap.ic_share_black, new View.OnClickListener() {
            // Reads bean, which is assigned only when the details request succeeds; until then it
            // does nothing.
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                DialogUtils.showShareDialogWithAuthor(getContext(), bean.getArchivesInfo().getTitle(), bean.getArchivesInfo().getFullurl(),
                        bean.getArchivesInfo().getDescription(), bean.getArchivesInfo().getShareicon(), JsonUtil.toJson(bean.getArchivesInfo().getUser()), bean.getArchivesInfo().getImage());
            }
        });
        // initView must run before getData, since setView writes into the views and the comment
        // adapter it creates.
        initView();
        getData();
    }

    private void getData() {
        HttpClient.getIns().createService(UserService.class).getTrainDetails(HttpParams.getIns().getTrainDetails(id))
                .enqueue(new MyCallback<BaseBean<TrainDetailsBean>>(getContext()) {
                    @Override
                    public void onSuccess(Response<BaseBean<TrainDetailsBean>> response) {
                        // Assigned before setView, which reads every displayed value from it; this
                        // also enables the share button and the click handlers.
                        bean = response.body().data;
                        LogUtils.e("traindetails91", bean.toString());
                        setView();
                    }

                    @Override
                    public void onFail(String message) {

                    }
                });
    }

    private void setView() {
        title.setText(bean.getArchivesInfo().getTitle());
        time.setText(bean.getArchivesInfo().getCreate_date() + " · " + bean.getArchivesInfo().getViews() + "阅读");
        // When the article has no user, or a null user field is dereferenced, the
        // NullPointerException is caught and the whole author row is hidden instead.
        try {
            ImageLoader.getIns(getContext()).load(bean.getArchivesInfo().getUser().getAvatar(), avatar);
            nickname.setText(bean.getArchivesInfo().getUser().getNickname());
            unit.setText(bean.getArchivesInfo().getUser().getBio());
        } catch (NullPointerException e) {
            linearUser.setVisibility(View.GONE);
        }
        adapter.setList(bean.getCommentList());
        // Wraps the body HTML in a full document with a UTF-8 meta tag and an 80px bottom margin,
        // and stores the result back into the bean's content.
        bean.getArchivesInfo().setContent("<!DOCTYPE html>\n" +
                "<html>\n" +
                "\t<head>\n" +
                "\t\t<meta charset=\"utf-8\">\n" +
                "\t</head>\n" +
                "\t<body style=\"margin: 0 0 80px 0;padding: 0;\">" + bean.getArchivesInfo().getContent() + "</body>\n" +
                "</html>");
        // A null base URL and an explicit utf-8 encoding are passed, so the wrapped document is
        // rendered exactly as it was built above.
        webView.loadDataWithBaseURL(null, bean.getArchivesInfo().getContent(), "text/html", "utf-8", null);
        // The "more comments" link shows only when exactly 10 comments came back; 9 or 11 hide it.
        if (bean.getCommentList().size() == 10) {
            tvCommentMore.setVisibility(View.VISIBLE);
        } else {
            tvCommentMore.setVisibility(View.GONE);
        }
        if (bean.getCommentList().size() == 0) {
            nullComment.setVisibility(View.VISIBLE);
        } else {
            nullComment.setVisibility(View.GONE);
        }
        // Only the string "0" shows the unselected state; any other value, including null, shows
        // the icon as selected. The like flag below follows the same rule.
        if ("0".equals(bean.getArchivesInfo().getIscollection())) {
            setCollectNormal();
        } else {
            setCollectSelect();
        }
        if ("0".equals(bean.getArchivesInfo().getIslike())) {
            setGoodNormal();
        } else {
            setGoodSelect();
        }
    }

    /**
     * Finds every view and routes report, add-comment, more-comments, like, collect and author
     * clicks to onClick. It also sets up the comment list and the WebView.
     */
    private void initView() {
        tvReport = findViewById(R.id.tv_report);
        tvReport.setOnClickListener(this);
        nullComment = findViewById(R.id.tv_null_comment);
        iconGood = findViewById(R.id.iv_icon_good);
        tvGood = findViewById(R.id.tv_icon_good);
        iconCollect = findViewById(R.id.iv_icon_collect);
        tvCollect = findViewById(R.id.tv_icon_collect);
        addComment = findViewById(R.id.linear_add_comment_train_details);
        addComment.setOnClickListener(this);
        tvCommentMore = findViewById(R.id.tv_comment_more_train_details);
        tvCommentMore.setOnClickListener(this);
        like = findViewById(R.id.linear_like_train_details);
        like.setOnClickListener(this);
        collect = findViewById(R.id.linear_collect_train_details);
        collect.setOnClickListener(this);
        linearUser = findViewById(R.id.linear_train_details_user_details);
        title = findViewById(R.id.tv_train_details_title);
        time = findViewById(R.id.tv_train_details_time_view);
        nickname = findViewById(R.id.tv_train_details_name);
        unit = findViewById(R.id.tv_train_details_unit);
        skipauthor = findViewById(R.id.tv_train_details_my_details);
        skipauthor.setOnClickListener(this);
        avatar = findViewById(R.id.iv_train_details_avatar);
        tag = findViewById(R.id.iv_train_details_tag);
        webView = findViewById(R.id.webview_train_details);
        recyclerView = findViewById(R.id.recycler_train_details_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Turns off the list's own nested scrolling, so the comments move with the page instead of
        // scrolling separately.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CommentAdapter(getContext());
        recyclerView.setAdapter(adapter);
        WebSettings ws = webView.getSettings();
        // The WebView lays content out in a single column, runs JavaScript, and uses the
        // HtmlAnalysis client for page navigation.
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setJavaScriptEnabled(true);
        webView.setWebViewClient(new HtmlAnalysis.MyWebViewClient(getContext()));
    }

    @Override
    public void onClick(View v) {
        // Every case except the report dialog reads bean, so these clicks do nothing until the
        // details have loaded. Comment, collect and like also require a login.
        switch (v.getId()) {
            case R.id.linear_add_comment_train_details:
                if (SPUtils.isLogin(getContext())) {
                    if (bean != null) {
                        // Passes the article id as a string, the token from the details response,
                        // and an empty string.
                        AddCommentActivity.start(getActivity(), bean.getArchivesInfo().getId() + "", bean.get__token__(), "");
                    }
                } else {
                    ToastUtils.show(getContext(), "请先登录");
                }
                break;
            case R.id.linear_collect_train_details:
                if (SPUtils.isLogin(getContext())) {
                    if (bean != null) {
                        setCollect();
                    }
                } else {
                    ToastUtils.show(getContext(), "请先登录");
                }
                break;
            case R.id.linear_like_train_details:
                if (SPUtils.isLogin(getContext())) {
                    if (bean != null) {
                        giveLike();
                    }
                } else {
                    ToastUtils.show(getContext(), "请先登录");
                }
                break;
            case R.id.tv_comment_more_train_details:
                if (bean != null) {
                    TrainCommentListActivity.start(getActivity(), bean.getArchivesInfo().getId() + "");
                }
                break;
            case R.id.tv_report:
                // The report dialog shows a contact notice with a no-op confirm handler. It is the
                // only action here that works before the details load.
                DialogUtils.showDIYSubmitDialog(getContext(), "举报信息请提交至：report@contact.example", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.tv_train_details_my_details:
                if (bean != null) {
                    PersonalDetailsActivity.start(getActivity(), bean.getArchivesInfo().getUser().getId() + "");
                }
                break;
        }
    }

    /**
     * Sends a collect request with the type "archives" and the article id. The reply message is
     * shown as a toast. The icon turns selected if that message contains 成功 and normal otherwise,
     * so it follows the server's reply rather than its previous state.
     */
    private void setCollect() {
        HttpClient.getIns().createService(UserService.class).addCollect(HttpParams.getIns().addCollect("archives", bean.getArchivesInfo().getId() + ""))
                .enqueue(new MyCallback<BaseBean>(getContext()) {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        ToastUtils.show(getContext(), response.body().msg);
                        if (response.body().msg.contains("成功")) {
                            setCollectSelect();
                        } else {
                            setCollectNormal();
                        }
                    }

                    @Override
                    public void onFail(String message) {

                    }
                });
    }

    /**
     * Sends a like request for the article id. Like collect, it sets the icon from whether the
     * reply message contains 成功, and a failure message is shown as a toast.
     */
    private void giveLike() {
        HttpClient.getIns().createService(UserService.class).giveLike(HttpParams.getIns().giveLike(bean.getArchivesInfo().getId() + ""))
                .enqueue(new MyCallback<BaseBean<GiveLikeBean>>(getContext()) {
                    @Override
                    public void onSuccess(Response<BaseBean<GiveLikeBean>> response) {
                        ToastUtils.show(getContext(), response.body().msg);
                        if (response.body().msg.contains("成功")) {
                            setGoodSelect();
                        } else {
                            setGoodNormal();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.show(getContext(), message);
                    }
                });
    }

    /**
     * These four setters only swap the icon drawable and the label color. setView and the collect
     * and like responses both use them.
     */
    private void setCollectSelect() {
        iconCollect.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_details_collect_true));
        tvCollect.setTextColor(UiUtils.getColor(R.color.bg_select_good_color));
    }

    private void setCollectNormal() {
        iconCollect.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_details_collect));
        tvCollect.setTextColor(UiUtils.getColor(R.color.text_hint));
    }

    private void setGoodSelect() {
        iconGood.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_train_case_good_true));
        tvGood.setTextColor(UiUtils.getColor(R.color.bg_select_good_color));
    }

    private void setGoodNormal() {
        iconGood.setImageDrawable(UiUtils.getDrawable(R.mipmap.ic_train_case_good));
        tvGood.setTextColor(UiUtils.getColor(R.color.text_hint));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks DialogUtils to dismiss its dialog while the activity is being destroyed; share or
        // report may have opened one.
        DialogUtils.dissmissDialog();
    }
}
