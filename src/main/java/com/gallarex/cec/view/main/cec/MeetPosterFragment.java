/*
 * Shows the poster list page by page, with pull-to-refresh and pull-up load-more. The page field
 * is the shared state: onRefresh resets it to 1 and onLoadMore increments it, and both then call
 * getData. getData requests that page and either replaces or appends the adapter's list. Each
 * reply, success or failure, ends both the refresh and the load-more animations so the layout can
 * accept the next pull.
 */
package com.gallarex.cec.view.main.cec;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.ListBean;
import com.gallarex.cec.bean.cec.PosterBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.view.main.cec.adapter.MeetPosterAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;

import retrofit2.Response;

/**
 * 电子壁报列表，下拉刷新、上拉加载更多
 */
@Page(name = "MeetPosterFragment")
public class MeetPosterFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout refresh;
    private MeetPosterAdapter adapter;
    /**
     * Page to request; it starts at 1 for the first load from onCreateFragment.
     */
    private int page = 1;

    @Override
    public int getLayout() {
        return R.layout.fragment_meet_poster;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        setToolbar("电子壁报", true);
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_meet_poster);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MeetPosterAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // First load with page 1, so its result replaces the empty list.
        getData();
    }

    /**
     * 第 1 页替换列表，之后的页追加
     */
    private void getData() {
        HttpClient.getIns().createService(UserService.class).getMeetPoster(HttpParams.getIns().getMeetPoster(page))
                .enqueue(new MyCallback<BaseBean<ListBean<PosterBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ListBean<PosterBean>>> response) {
                        // Both animations are ended because either gesture may have started this
                        // request.
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        // Example: a refresh sets page to 1 and its result replaces the list; two
                        // load-mores then fetch pages 2 and 3 and append each.
                        if (page == 1) {
                            adapter.setList(response.body().data.getData());
                        } else {
                            adapter.addList(response.body().data.getData());
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        // Only the animations stop; the list keeps what it showed.
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Back to the first page, so the reply replaces rather than appends.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request, so getData asks for the next page and takes the append
        // branch.
        page++;
        getData();
    }
}
