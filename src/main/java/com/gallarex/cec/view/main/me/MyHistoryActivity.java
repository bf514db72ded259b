/*
 * Lists the user's browsing history in a pull-to-refresh list, fetching one page per request from
 * the user service together with the stored user token. page tracks which page the next request
 * asks for: refresh resets it to 1, load-more raises it, and a failed load-more lowers it again.
 * Page-1 replies replace the adapter's rows and decide whether the empty label shows; later pages
 * are appended. initView has to run before the first getData, because the callback uses the views
 * it finds.
 */
package com.gallarex.cec.view.main.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.ListBean;
import com.gallarex.cec.bean.me.MyHistoryBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.UserUtils;
import com.gallarex.cec.view.main.me.adapter.MyHistoryListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MyHistoryActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private RecyclerView recyclerView;
    private MyHistoryListAdapter adapter;
    private SmartRefreshLayout refresh;
    private TextView nullMore;
    /**
     * Next page to request; a value of 1 means start over and replace the list.
     */
    private int page = 1;
    /**
     * Replaced by each reply, so it holds only the latest page's entries.
     */
    private List<MyHistoryBean> list = new ArrayList<>();

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyHistoryActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_history;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setToolbar("我的足迹", true);
        initView();
        getData();
    }

    private void initView() {
        nullMore = findViewById(R.id.tv_null_more);
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        recyclerView = findViewById(R.id.recycler_me_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyHistoryListAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        HttpClient.getIns()
                .createService(UserService.class)
                .getHistoryList(HttpParams.getIns().getHistoryList(UserUtils.getToken(), page))
                .enqueue(new MyCallback<BaseBean<ListBean<MyHistoryBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ListBean<MyHistoryBean>>> response) {
                        // Both indicators are closed, since either a refresh or a load-more may
                        // have started this call.
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        list = response.body().data.getData();
                        LogUtils.e("mycollect72",list.toString());

                        // Only a page-1 reply sets the empty label: zero items shows it and any
                        // items hide it, while appended pages leave it as it is.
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
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh always restarts at page 1, so the reply replaces the rows instead of adding to
        // them.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: after pages 1 and 2 have loaded, this asks for page 3; on failure page goes
        // back to 2, so the next pull asks for page 3 again.
        page++;
        getData();
    }

}
