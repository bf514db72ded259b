/*
 * Shows one training video with its details, author row and comments, and lets a logged-in user
 * comment on, like or collect it. start passes the video id as an extra, and onCreateActivity
 * reads it, adds the toolbar share button, binds the views in initView and then calls getData.
 * When the details arrive they are stored in bean, and setView fills the player, the text, the
 * comment list and the like and collect icons. The comment, like, collect and author clicks all
 * read bean and do nothing until it is set. Like and collect send their own requests and recolour
 * their icons from the server's message.
 */
package com.gallarex.cec.view.main.home.train;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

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
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.view.AddCommentActivity;
import com.gallarex.cec.view.main.home.adapter.CommentAdapter;
import com.gallarex.cec.view.main.me.PersonalDetailsActivity;

import retrofit2.Response;

/**
 * 视频 详情
 */
public class TrainVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key shared by start and onCreateActivity. Both must use it for the id to arrive.
     */
    private static final String TRAIN_VIDEO_ID = "train_video_id";
    private String id;
    private JzvdStd jzvdStd;
    private TextView title, time, nickname, unit, skipauthor;
    private LinearLayout userLinear;
    private ImageView avatar, tag;
    private RecyclerView recyclerView;
    private ImageView iconGood, iconCollect;
    private TextView tvGood, tvCollect, tvReport;
    private TextView moreComment, nullComment;
    private LinearLayout addComment, like, collect;
    private CommentAdapter adapter;
    /**
     * Details of the loaded video. It stays null until getData succeeds, and the click handlers
     * check for that.
     */
    private TrainDetailsBean bean;


    public static void start(Activity activity, String id) {
        Intent intent = new Intent(activity, TrainVideoActivity.class);
        intent.putExtra(TRAIN_VIDEO_ID, id);
        activity.startActivity(intent);

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_train_video;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        id = getIntent().getStringExtra(TRAIN_VIDEO_ID);
        setToolbar("视频", true);
        // bean stays null until getData succeeds, so share does nothing before the details load.
        initEnd1(R.mipmap.ic_share_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean == null) {
                    return;
                }
                LogUtils.e("showShareDialogWithAuthor75", JsonUtil.toJson(bean.getArchivesInfo().getUser()));
                LogUtils.e("showShareDialogWithAuthor76", bean.toString());
                DialogUtils.showShareDialogWithAuthor(getContext(), bean.getArchivesInfo().getTitle(), bean.getArchivesInfo().getFullurl(), bean.getArchivesInfo().getDescription(), bean.getArchivesInfo().getShareicon(), JsonUtil.toJson(bean.getArchivesInfo().getUser()),bean.getArchivesInfo().getImage());
            }
        });
        // initView runs first because setView, called from the asynchronous callback, writes to
        // the views it binds.
        initView();
        getData();
    }

    private void getData() {
        // Failure is silent. The views keep their layout defaults and bean stays null, and every
        // click handler that reads bean does nothing until a successful load.
        HttpClient.getIns().createService(UserService.class).getTrainDetails(HttpParams.getIns().getTrainDetails(id)).enqueue(new MyCallback<BaseBean<TrainDetailsBean>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean<TrainDetailsBean>> response) {
                bean = response.body().data;
                setView();
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void setView() {
        // Gives the player the video URL with an empty title. The cover image is loaded into the
        // player's own poster view.
        jzvdStd.setUp(bean.getArchivesInfo().getVideourl(), "");
        ImageLoader.getIns(getContext()).load(bean.getArchivesInfo().getImage(), jzvdStd.posterImageView);
        title.setText(bean.getArchivesInfo().getTitle());
        // Joins the date, a middle dot and the view count. With 120 views the line reads
        // "<create_date> · 120阅读".
        time.setText(bean.getArchivesInfo().getCreate_date() + " · " + bean.getArchivesInfo().getViews() + "阅读");
        // Any NullPointerException while reading the author, for example when there is no user,
        // hides the whole author row. Fields filled before the throw are hidden along with the
        // row.
        try {
            ImageLoader.getIns(getContext()).load(bean.getArchivesInfo().getUser().getAvatar(), avatar);
            nickname.setText(bean.getArchivesInfo().getUser().getNickname());
            unit.setText(bean.getArchivesInfo().getUser().getBio());
        } catch (NullPointerException e) {
            userLinear.setVisibility(View.GONE);
        }
        
        adapter.setList(bean.getCommentList());
        // The "more" link shows only when exactly 10 comments come back. With 10 comments it
        // shows, and with 9 or 11 it stays hidden.
        if (bean.getCommentList().size() == 10) {
            moreComment.setVisibility(View.VISIBLE);
        } else {
            moreComment.setVisibility(View.GONE);
        }
        // An empty comment list shows the placeholder text instead of the list.
        if (bean.getCommentList().size() == 0) {
            nullComment.setVisibility(View.VISIBLE);
        } else {
            nullComment.setVisibility(View.GONE);
        }
        // Only the string "0" counts as not collected. Any other value, null included, shows the
        // selected icon. The like check below follows the same rule.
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

    private void initView() {
        tvReport = findViewById(R.id.tv_report);
        tvReport.setOnClickListener(this);
        moreComment = findViewById(R.id.tv_comment_more_train_details);
        nullComment = findViewById(R.id.tv_null_comment);
        iconGood = findViewById(R.id.iv_icon_good);
        tvGood = findViewById(R.id.tv_icon_good);
        iconCollect = findViewById(R.id.iv_icon_collect);
        tvCollect = findViewById(R.id.tv_icon_collect);
        userLinear = findViewById(R.id.linear_me_user_video);
        addComment = findViewById(R.id.linear_add_comment_train_video);
        addComment.setOnClickListener(this);
        like = findViewById(R.id.linear_like_train_video);
        collect = findViewById(R.id.linear_collect_train_video);
        like.setOnClickListener(this);
        collect.setOnClickListener(this);
        jzvdStd = findViewById(R.id.player_train_video);
        title = findViewById(R.id.tv_train_video_title);
        time = findViewById(R.id.tv_train_video_time_view);
        nickname = findViewById(R.id.tv_train_video_name);
        unit = findViewById(R.id.tv_train_video_unit);
        skipauthor = findViewById(R.id.tv_train_video_my_video);
        skipauthor.setOnClickListener(this);
        avatar = findViewById(R.id.iv_train_video_avatar);
        tag = findViewById(R.id.iv_train_video_tag);
        recyclerView = findViewById(R.id.recycler_train_video_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the comment list moves with the page around it rather than
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts empty, and setView replaces its list once the details load.
        adapter = new CommentAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player has handled the press itself, for example to
        // leave full screen. The activity then stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the activity leaves the foreground, so playback does not go
        // on in the background.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks DialogUtils to dismiss its dialog, such as the share dialog, so that it does not
        // outlive the activity.
        DialogUtils.dissmissDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_add_comment_train_video:
                // The comment, collect and like actions each check login first and show a toast if
                // the user is not logged in. A logged-in click before the details have loaded does
                // nothing.
                if (SPUtils.isLogin(getContext())) {
                    if (bean != null) {
                        // Passes the archive id as a string, the token that came with the details,
                        // and an empty last argument.
                        AddCommentActivity.start(getActivity(), bean.getArchivesInfo().getId() + "", bean.get__token__(), "");
                    }
                } else {
                    ToastUtils.show(getContext(), "请先登录");
                }

                break;

            case R.id.linear_collect_train_video:
                if (SPUtils.isLogin(getContext())) {
                    if (bean != null) {
                        setCollect();
                    }
                } else {
                    ToastUtils.show(getContext(), "请先登录");
                }

                break;
            case R.id.linear_like_train_video:
                if (SPUtils.isLogin(getContext())) {
                    if (bean != null) {
                        giveLike();
                    }
                } else {
                    ToastUtils.show(getContext(), "请先登录");
                }

                break;
            case R.id.tv_report://举报
                DialogUtils.showDIYSubmitDialog(getContext(), "举报信息请提交至：report@mail.example", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.tv_train_video_my_video:
                // A missing author hides the row with this link (setView).
                if (bean != null) {
                    // Opens the author's page using the user id from the details, turned into a
                    // string.
                    PersonalDetailsActivity.start(getActivity(), bean.getArchivesInfo().getUser().getId() + "");
                }
                break;
        }
    }

    private void setCollect() {
        // Sends the collect request with the type "archives" and this video's id.
        HttpClient.getIns().createService(UserService.class).addCollect(HttpParams.getIns().addCollect("archives", bean.getArchivesInfo().getId() + "")).enqueue(new MyCallback<BaseBean>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                ToastUtils.show(getContext(), response.body().msg);
                // The icon follows the server's message. Any message containing "成功" marks the
                // video collected, and any other message resets the icon. A failed request leaves
                // the icon as it is and shows nothing.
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

    private void giveLike() {
        HttpClient.getIns().createService(UserService.class).giveLike(HttpParams.getIns().giveLike(bean.getArchivesInfo().getId() + "")).enqueue(new MyCallback<BaseBean<GiveLikeBean>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean<GiveLikeBean>> response) {
                ToastUtils.show(getContext(), response.body().msg);
                // Same rule as for collecting, except that a failed request here shows its message
                // in a toast.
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
     * Each selected or normal state sets both the icon and the label colour. Like and collect use
     * the same two colours.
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
}
