/*
 * Shows the user's collected items in a pull-to-refresh list with two tabs, fetching one page at a
 * time from the user service. The selected tab sets type ("archives" for the first tab, "agenda"
 * for the second), and page holds the page to request next; getData sends both, and every load
 * path goes through it. A reply for page 1 replaces the adapter's rows and sets the empty label,
 * while later pages are appended. initView must run before getData, because the callback uses the
 * refresh layout, adapter and label that initView looks up.
 */
package com.gallarex.cec.view.main.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.CollectPageListBean;
import com.gallarex.cec.bean.TabEntity;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.view.main.me.adapter.MyCollectListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyCollectActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private MyCollectListAdapter adapter;
    private CommonTabLayout tabLayout;
    private TextView nullMore;
    /**
     * Page number sent with the next request: it starts at 1, goes back to 1 on refresh and on a
     * tab change, goes up on load-more, and drops again if that load fails.
     */
    private int page = 1;
    /**
     * Overwritten with the rows of each reply, so it holds only the latest page, not everything on
     * screen.
     */
    private List<CollectPageListBean.CollectionListBean.CollectListBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private CollectPageListBean bean;
    /**
     * Collection category sent to the server; the default matches tab 0, and the tab listener
     * switches it between the two values.
     */
    private String type = "archives";

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setToolbar("我的收藏", true);
        initView();
        getData();
    }

    private void getData() {

        HttpClient.getIns()
                .createService(UserService.class)
                .getCollectList(HttpParams.getIns().getCollectList(type, page))
                .enqueue(new MyCallback<BaseBean<CollectPageListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<CollectPageListBean>> response) {
                        // Both indicators are closed because this one callback serves both a
                        // pull-to-refresh and a load-more request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        bean = response.body().data;
                        list = bean.getCollectionList().getData();

                        LogUtils.e("mycollect72", bean.toString());

                        // Page 1 (first load, refresh or tab change) replaces the rows, so a tab
                        // switch drops the other tab's items; the empty label is set only here, so
                        // an empty later page leaves it unchanged.
                        if (page == 1){
                            adapter.setList(list);
                            if (list.size() == 0){
                                nullMore.setVisibility(View.VISIBLE);
                            }else {
                                nullMore.setVisibility(View.GONE);
                            }
                        }else {
                            adapter.addList(list);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });

    }

    /**
     * Order in this list fixes the positions onTabSelect receives: index 0 is the first tab
     * (archives), index 1 the second (agenda).
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    private void initView() {
        nullMore = findViewById(R.id.tv_null_more);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView = findViewById(R.id.recycler_collect);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyCollectListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        tabLayout = findViewById(R.id.tab_collect_list);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A new tab starts over at page 1, so its reply replaces the old tab's rows
                // instead of being appended to them.
                page = 1;
                if (position == 0){
                    type = "archives";
                }else {
                    type = "agenda";
                }
                getData();
            }

            // Left empty, so tapping the tab that is already selected does not reload.
            @Override
            public void onTabReselect(int position) {

            }
        });
        mTabEntities.add(new TabEntity("文章", 0, 0));
        mTabEntities.add(new TabEntity("会议", 0, 0));
        tabLayout.setTabData(mTabEntities);
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyCollectActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_collect;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads the current type from the first page.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with page 1 shown, this asks for page 2 and appends it; if that request fails,
        // onFail sets page back to 1.
        page ++;
        getData();
    }
}
