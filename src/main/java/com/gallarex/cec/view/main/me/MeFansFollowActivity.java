/*
 * One screen for two paged lists: the user's fans, or the accounts the user follows, chosen by the
 * start flag. In follow mode two tabs switch the followed type between "user" and "company"; in
 * fans mode the tabs are hidden. Refresh resets page to 1 and load-more raises it; getData routes
 * to getFans or getFollow. Each callback replaces the list when page is 1 and appends otherwise,
 * and a failed load-more lowers page again. page and type are shared by listeners and callbacks,
 * and page is read when the response arrives.
 */
package com.gallarex.cec.view.main.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.ListBean;
import com.gallarex.cec.bean.TabEntity;
import com.gallarex.cec.bean.me.FansFollowBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.UserUtils;
import com.gallarex.cec.view.main.me.adapter.FansFollowAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MeFansFollowActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private static final String IS_FANS_TAG = "is_fans_tag";
    private RecyclerView recyclerView;
    private FansFollowAdapter adapter;
    /**
     * Fixed from the intent extra in onCreateActivity; a missing extra means fans.
     */
    private boolean isFans = true;
    private SmartRefreshLayout refresh;
    private List<FansFollowBean> list = new ArrayList<>();
    private CommonTabLayout tabLayout;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Starts as "user", matching tab 0, which is shown first.
     */
    private String type = "user";
    /**
     * Pages count from 1; 1 means replace the list, higher means append.
     */
    private int page = 1;

    public static void start(Activity activity, boolean isFans) {
        Intent intent = new Intent(activity, MeFansFollowActivity.class);
        intent.putExtra(IS_FANS_TAG, isFans);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        isFans = getIntent().getBooleanExtra(IS_FANS_TAG, true);
        if (isFans) {
            setToolbar("粉丝列表", true);
        } else {
            setToolbar("关注列表", true);
        }
        // initView must run first, because setView needs tabLayout and getData needs refresh and
        // adapter.
        initView();
        setView();
        getData();
    }
    private void setView() {
        if (!isFans){
            tabLayout.setVisibility(View.VISIBLE);
        }else {
            tabLayout.setVisibility(View.GONE);
        }
    }


    private void initView() {
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        recyclerView = findViewById(R.id.recycler_fansfollow);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Created after isFans is read, so the adapter gets the real mode.
        adapter = new FansFollowAdapter(getContext(),isFans);

        recyclerView.setAdapter(adapter);
        tabLayout = findViewById(R.id.tab_fansfollow_list);
        // Selecting a tab restarts at page 1 and fetches that type directly. It only fires in
        // follow mode, where the tabs are visible.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                page = 1;
                if (position == 0) {
                    type = "user";
                } else {
                    type = "company";
                }
                getFollow(type);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Entry order is the tab position: 0 is "user", 1 is "company".
        mTabEntities.add(new TabEntity("用户", 0, 0));
        mTabEntities.add(new TabEntity("企业", 0, 0));
        tabLayout.setTabData(mTabEntities);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_me_fans_follow;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request. For example, with page 1 showing, load-more asks for page 2
        // and appends it; on failure page returns to 1.
        page++;
        getData();
    }

    private void getData() {
        if (isFans) {
            getFans();
        } else {
            getFollow(type);
        }
    }

    private void getFans() {
        HttpClient.getIns().createService(UserService.class)
                .getFansList(HttpParams.getIns().getFansList(UserUtils.getToken(), page))
                .enqueue(new MyCallback<BaseBean<ListBean<FansFollowBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ListBean<FansFollowBean>>> response) {
                        // Both calls stop whichever indicator, refresh or load-more, is running.
                        refresh.finishLoadMore();
                        refresh.finishRefresh();
                        if (page == 1) {
                            // response.body() and its data are read without a null check.
                            adapter.setList(response.body().data.getData());
                        } else {
                            adapter.addList(response.body().data.getData());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        refresh.finishLoadMore();
                        refresh.finishRefresh();
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * The parameter shadows the field; tab selection passes the new field value and getData passes
     * the current one.
     */
    private void getFollow(String type) {
        HttpClient.getIns().createService(UserService.class)
                .getFollowList(HttpParams.getIns().getFollowList(UserUtils.getToken(), type, page))
                .enqueue(new MyCallback<BaseBean<ListBean<FansFollowBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ListBean<FansFollowBean>>> response) {
                        refresh.finishLoadMore();
                        refresh.finishRefresh();
                        if (page == 1) {
                            // The company flag is given only when the list is replaced. Appended
                            // pages keep the flag from the last page-1 load.
                            adapter.setList(response.body().data.getData(),type.equals("company"));
                        } else {
                            adapter.addList(response.body().data.getData());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        refresh.finishLoadMore();
                        refresh.finishRefresh();
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }


}
