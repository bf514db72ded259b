/*
 * Builds the home page from one init payload: a banner, a fixed 2x2 entry grid, a middle section
 * with a list and a horizontal image strip, a meetings list, a three-column history grid and a
 * one-line news link. initView first reads the payload from SPUtils storage. If building the page
 * from it throws, getInitData fetches the payload from the server through splashInit, saves it to
 * SPUtils and runs initView again. Pull-to-refresh also goes through getInitData, so each refresh
 * rebuilds every section from a fresh payload. After a build that succeeds, upDate checks the
 * payload's version info and may show an update dialog.
 */
package com.gallarex.cec.view.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.App;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.DebugBean;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.bean.InitBean;
import com.gallarex.cec.bean.cec.ReportsBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.DimenUtils;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JumpUtils;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.StatusBarUtil;
import com.gallarex.cec.view.main.home.SearchActivity;
import com.gallarex.cec.view.main.home.adapter.AboutMeetContentAdapter;
import com.gallarex.cec.view.main.home.adapter.HomeHorizontalAdapter;
import com.gallarex.cec.view.main.home.adapter.HomeListAdapter;
import com.gallarex.cec.view.main.home.adapter.HomeMiddleAdapter;
import com.gallarex.cec.view.main.home.adapter.HomeMiddleHorizontalAdapter;
import com.gallarex.cec.view.main.home.train.TrainDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 首页
 */
@Page(name = "HomeFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle keys that newInstance writes and onCreateFragment reads back into mParam1 and
     * mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private LinearLayout linearSearch;
    /**
     * The payload every section is built from. initView reloads it from SPUtils, so it holds the
     * last stored copy.
     */
    private InitBean initBean;
    private Banner banner;
    private RecyclerView mRecyclerHomeHorizontal;
    /**
     * Banner image paths, rebuilt in the same order as the ads list, so a banner position also
     * indexes the matching ad when it is clicked.
     */
    private List<String> bannerList = new ArrayList<>();
    private HomeHorizontalAdapter homeHorizontalAdapter;
    private List<DebugBean> horizontalList = new ArrayList<>();
    private RecyclerView mRecyclerHomeNewList;

    private AboutMeetContentAdapter homeNewListAdapter;
    private RecyclerView mRecyclerHomeList;
    private HomeListAdapter homeListAdapter;
    private boolean isTvSkip;
    /**
     * Set to the size of the middle list each time initView runs.
     */
    private int middleCount = 0;
    private TextView mTvToCecMiddle, mTvDescMiddle, mTvTitleMiddle, tvMiddleMore, mTvCecConsult;
    private RecyclerView recyclerMiddle, recyclerMiddleHorizontal;
    private HomeMiddleAdapter middleAdapter;
    private HomeMiddleHorizontalAdapter middleHorizontalAdapter;
    private List<ReportsBean> middleList = new ArrayList<>(),
            middleList2 = new ArrayList<>(), middleList3 = new ArrayList<>(), middleList4 = new ArrayList<>(),
            middleList5 = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private LinearLayout mLinearConsult;

    /**
     * Once started, mRunnable reposts itself on this handler every 1000 ms, so the loop keeps
     * going until onDestroy removes it.
     */
    private Handler timer = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The repost is the only statement in run, so nothing inside the loop ever ends it.
            timer.postDelayed(mRunnable, 1000L);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending posts of mRunnable so the self-rescheduling loop does not outlive the
        // fragment.
        timer.removeCallbacks(mRunnable);
    }

    /**
     * Sets isTvSkip, then after one second clears middleList and starts the one-second mRunnable
     * loop on timer.
     */
    private void runView() {
        isTvSkip = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                middleList.clear();
                timer.post(mRunnable);
            }
        }, 1000L);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            LogUtils.e("HomeFragment_onHiddenChanged_true", "ssssssss");
        } else {
            LogUtils.e("HomeFragment_onHiddenChanged_false", "ssssssss");
            // Reapplies the dark status bar style whenever the fragment is shown again, because
            // onCreateFragment sets it only once and a hide/show switch does not recreate the
            // fragment.
            StatusBarUtil.setDarkStyleTitleBar(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e("HomeFragment_onResume164", "ssssssss");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Passing the arguments through a Bundle lets them survive the system recreating the fragment;
     * either value may be null.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 页面创建的入口
     */
    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        StatusBarUtil.setDarkStyleTitleBar(getActivity());
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Any exception while building the page from stored data, such as a missing payload, sends
        // control to the network fetch. In that case upDate is skipped here and runs later from
        // getInitData's success path.
        try {
            initView();
            upDate();
        } catch (Exception e) {
            getInitData();
        }
    }

    private void upDate() {
        // If anything along the version chain is null, the check ends silently and no dialog
        // appears.
        try {
            // Compares the server's newest version string with the fixed string as exact text, so
            // any difference, older or newer, counts as an update.
            if (!initBean.getVersion().getNewversion().equals("1.2.0")) {
                // When enforce equals 1, the dialog is built with false cancel flags and its
                // button opens the download link. Any other value shows a dialog that can be
                // dismissed.
                if (initBean.getVersion().getEnforce() == 1) {
                    DialogUtils.showDIYSubmitDismissDialog(getContext(), "有新版本，请您更新", false, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            // The download link is read when the button is clicked, not when the
                            // dialog is shown.
                            intent.setData(Uri.parse(initBean.getVersion().getDownloadurl()));
                            startActivity(intent);
                        }
                    });
                } else {
                    DialogUtils.showDIYDialog(getContext(), "有新版本，建议您更新", true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(initBean.getVersion().getDownloadurl()));
                            startActivity(intent);
                        }
                    });
                }
            }

        } catch (NullPointerException ignored) {

        }
    }

    private void getInitData() {
        HttpClient.getIns().createService(UserService.class)
                .splashInit(HttpParams.getIns().splashInit()).enqueue(new MyCallback<BaseBean<InitBean>>(getContext()) {

            @Override
            public void onSuccess(Response<BaseBean<InitBean>> response) {
                // finishRefresh runs on both outcomes so the refresh spinner stops. refreshLayout
                // is already set here, because initView assigns it before reading any data, even
                // when initView later threw.
                refreshLayout.finishRefresh();
                initBean = response.body().data;
                // Saving has to come before initView, because initView replaces initBean with what
                // SPUtils returns. Reversing the order would rebuild the page from the old stored
                // copy.
                SPUtils.setInitData(getContext(), initBean);
                initView();
                upDate();
            }

            @Override
            public void onFail(String e) {
                refreshLayout.finishRefresh();

                // On failure, the dialog's button closes the host activity.
                DialogUtils.showDIYSubmitDialog(getContext(), "暂时没有网络，无法使用,请退出CEC后打开网络，重新启动。", false, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getActivity().finish();
                    }
                });
            }
        });
    }

    /**
     * 页面创建的初始化
     */
    private void initView() {
        // Assigned first so getInitData's callbacks can stop the refresh even if a later step in
        // this method throws.
        refreshLayout = findViewById(R.id.refresh);
        // Each pull calls getInitData, which reruns this whole method. Lists that get appended to
        // are cleared first, so repeated runs do not duplicate entries.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getInitData();
            }
        });
        linearSearch = findViewById(R.id.linear_search);
        linearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchActivity.start(getActivity());
            }
        });
        initBean = SPUtils.getInitData(getContext());
        banner = findViewById(R.id.banner_home);
        //设置图片地址
        bannerList.clear();
        // Adds one image per ad, in ad order. For example, three ads give three paths, and
        // clicking position 1 opens the second ad's link and title.
        for (int i = 0; i < initBean.getIndexfocus().getAdslist().size(); i++) {
            bannerList.add(initBean.getIndexfocus().getAdslist().get(i).getLocalimg());
        }
        // Each slide's image is stretched to fill the slide and loaded through ImageLoader. The
        // rectangle indicator is centered and sits 10dp above the bottom edge.
        banner.setAdapter(new BannerImageAdapter<String>(bannerList) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getIns(getContext()).load(data, holder.imageView);
            }
        }).setIndicator(new RectangleIndicator(getContext())).setIndicatorGravity(IndicatorConfig.Direction.CENTER).setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, DimenUtils.dp2px(10)));

        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // The ad is read from initBean at click time, so after a refresh a click follows
                // the newly loaded list.
                JumpUtils.bannerJump(getContext(), initBean.getIndexfocus().getAdslist().get(position).getClickhref(), initBean.getIndexfocus().getAdslist().get(position).getImgtitle());
            }
        });

        //第一个横幅
        mRecyclerHomeHorizontal = findViewById(R.id.recycler_home_horizontal);
        mRecyclerHomeHorizontal.setNestedScrollingEnabled(false);
        homeHorizontalAdapter = new HomeHorizontalAdapter(getContext());
        // newData only appends, so without this clear every refresh would add four more entries.
        horizontalList.clear();
        newData();
        homeHorizontalAdapter.setList(horizontalList);
        homeHorizontalAdapter.setSliding(false);
        // Two columns turn the four fixed entries into a 2x2 grid. The adapter is attached further
        // down, after the middle section is set up.
        mRecyclerHomeHorizontal.setLayoutManager(new GridLayoutManager(getContext(), 2));


        //中间一个
        mTvToCecMiddle = findViewById(R.id.tv_middle_to_cec);
        mTvToCecMiddle.setOnClickListener(this);
        mTvDescMiddle = findViewById(R.id.tv_middle_desc);
        mTvDescMiddle.setText(initBean.getCec().getDesc());
        mTvTitleMiddle = findViewById(R.id.tv_middle_title);
        mTvTitleMiddle.setText(initBean.getCec().getTitle());
        tvMiddleMore = findViewById(R.id.tv_middle_more);
        tvMiddleMore.setOnClickListener(this);
        recyclerMiddle = findViewById(R.id.recycler_middle);
        recyclerMiddle.setLayoutManager(new LinearLayoutManager(getContext()));
        middleAdapter = new HomeMiddleAdapter(getContext());
        recyclerMiddle.setAdapter(middleAdapter);
        ViewGroup.LayoutParams layoutParam = recyclerMiddle.getLayoutParams();
        // Fixes the middle list's height at 207dp converted to pixels, so a longer list scrolls
        // inside that box instead of growing the page.
        layoutParam.height = DimenUtils.dp2px(207);
        recyclerMiddle.setLayoutParams(layoutParam);
        recyclerMiddle.setScrollbarFadingEnabled(false);// 关闭或者打开滚动条拖动时候消失的效果
        // With fading turned off and a fade duration of zero, the scrollbar of the fixed-height
        // list stays visible.
        recyclerMiddle.setScrollBarFadeDuration(0);
        middleCount = initBean.getCec().getList_10().size();
        middleList.clear();
        middleAdapter.setList(initBean.getCec().getList_10());
        //中间二个
        recyclerMiddleHorizontal = findViewById(R.id.recycler_middle_horizontal);
        recyclerMiddleHorizontal.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation turns the image strip into a row that scrolls sideways.
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerMiddleHorizontal.setLayoutManager(linearLayoutManager);
        middleHorizontalAdapter = new HomeMiddleHorizontalAdapter(getContext());
        recyclerMiddleHorizontal.setAdapter(middleHorizontalAdapter);
        middleHorizontalAdapter.setList(initBean.getCec().getImg());
        mRecyclerHomeHorizontal.setAdapter(homeHorizontalAdapter);

        //相关会议
        mRecyclerHomeNewList = findViewById(R.id.recycler_home_new_list);
        mRecyclerHomeNewList.setNestedScrollingEnabled(false);
        mRecyclerHomeNewList.setLayoutManager(new LinearLayoutManager(getContext()));
        homeNewListAdapter = new AboutMeetContentAdapter(getContext(), false);
        mRecyclerHomeNewList.setAdapter(homeNewListAdapter);
        homeNewListAdapter.setList(initBean.getMeeting());

        mRecyclerHomeList = findViewById(R.id.recycler_home_list);
        mRecyclerHomeList.setNestedScrollingEnabled(false);
        // Lays out the history ads in a three-column grid.
        mRecyclerHomeList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        homeListAdapter = new HomeListAdapter(getContext());
        homeListAdapter.setList(initBean.getHistory().getAdslist());
        mRecyclerHomeList.setAdapter(homeListAdapter);

        //底部
        mTvCecConsult = findViewById(R.id.tv_home_cec_consult);
        mLinearConsult = findViewById(R.id.linear_home_cec_consult);
        // With no news items, the text keeps its layout default. The click handler checks the same
        // condition before opening anything.
        if (initBean.getNews().size() > 0) {
            mTvCecConsult.setText(initBean.getNews().get(0).getTitle());
        }
        mLinearConsult.setOnClickListener(this);
    }

    /**
     * Appends four fixed entries with empty image paths and fixed names. Callers must clear
     * horizontalList first.
     */
    private void newData() {
        DebugBean debugBean = new DebugBean();
        debugBean.setImgPatg("");
        debugBean.setName("培训学院");
        horizontalList.add(debugBean);
        DebugBean debugBean1 = new DebugBean();
        debugBean1.setImgPatg("");
        debugBean1.setName("相关会议");
        horizontalList.add(debugBean1);
        DebugBean debugBean2 = new DebugBean();
        debugBean2.setImgPatg("");
        debugBean2.setName("国际合作");
        horizontalList.add(debugBean2);
        DebugBean debugBean3 = new DebugBean();
        debugBean3.setImgPatg("");
        debugBean3.setName("药械百科");
        horizontalList.add(debugBean3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_home_cec_consult:
                if (initBean.getNews().size() > 0) {
                    // Opens the first news item's detail page, passing its id as a string. With an
                    // empty news list, the tap does nothing.
                    TrainDetailsActivity.start(getActivity(), "" + initBean.getNews().get(0).getId());
                }
                break;
            case R.id.tv_middle_to_cec:
                // Stores the middle section's id under the key "cec_is_cec_id", then posts an
                // EventBean with code 10193 and tag "CecFragment" through EventBusUtil for a
                // subscriber to act on.
                SPUtils.setSP(App.getContext(), "cec_is_cec_id", initBean.getCec().getId());
                EventBusUtil.sendEvent(new EventBean(10193, "CecFragment"));
                break;
            case R.id.tv_middle_more:
                // Opens the middle section's "more" link through the same jump helper the banner
                // uses, here without a title.
                JumpUtils.bannerJump(getContext(), initBean.getCec().getMore());
                break;
        }
    }

    @Override
    public int getLayout() {
        // Layout resource for this page; every id that initView looks up must exist in it.
        return R.layout.fragment_home;
    }

    /**
     * 是否注册事件分发
     *
     * @return true 注册
     */
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
