/*
 * Lists the user's own released posts for one channel id, which arrives in the start Intent, in a
 * pull-to-refresh list paged through the user service. The channel id decides the toolbar title,
 * which of the two adapters is built and which adapter each reply is sent to: "6" uses the article
 * adapter, and any other id uses the video adapter. page holds the page to request next and
 * changes with refresh, load-more and failed loads. onCreateActivity must read the channel id
 * before it calls initView, because initView picks the adapter from that id.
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
import com.gallarex.cec.bean.me.MyArticleBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.view.main.me.adapter.MyArticleAdapter;
import com.gallarex.cec.view.main.me.adapter.MyVideoAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import retrofit2.Response;

public class MyReleaseArticleActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh;
    private MyArticleAdapter adapter;
    /**
     * Only one of adapter and videoAdapter is created, chosen in initView; the other one stays
     * null.
     */
    private MyVideoAdapter videoAdapter;
    private TextView nullMore;
    private int page = 1;
    /**
     * Read once from the Intent; if the extra is absent it is null, which fails every "6" test and
     * so takes the video branches.
     */
    private String channel_id;
    public static final String CHANNEL_ID = "channel_id";
    public static void start(Activity activity,String channel_id) {
        Intent intent = new Intent(activity, MyReleaseArticleActivity.class);
        intent.putExtra(CHANNEL_ID,channel_id);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_my_release_article;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        channel_id = getIntent().getStringExtra(CHANNEL_ID);
        // Only "6" and "5" set a title; any other id skips setToolbar here.
        if ("6".equals(channel_id)) {
            setToolbar("文章", true);

        }else if ("5".equals(channel_id)) {
            setToolbar("视频", true);
        }
        initView();
        getData(channel_id);
    }

    private void getData(String channel_id) {
        HttpClient.getIns().createService(UserService.class)
                .myArticle(HttpParams.getIns().myArticle(channel_id, page))
                .enqueue(new MyCallback<BaseBean<MyArticleBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<MyArticleBean>> response) {
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        // Uses the same branch test as initView, so each reply goes to the adapter
                        // that is attached to the RecyclerView.
                        if (page == 1) {
                            if ("6".equals(channel_id)) {
                                adapter.setList(response.body().data.getArchivesList().getData());
                            } else {
                                videoAdapter.setList(response.body().data.getArchivesList().getData());
                            }

                        } else {
                            if ("6".equals(channel_id)) {
                                adapter.addList(response.body().data.getArchivesList().getData());
                            } else {
                                videoAdapter.addList(response.body().data.getArchivesList().getData());
                            }
                        }
                        // The empty label follows the size of whichever page just arrived, on
                        // later pages as well as page 1.
                        if (response.body().data.getArchivesList().getData().size() == 0) {
                            nullMore.setVisibility(View.VISIBLE);
                        } else {
                            nullMore.setVisibility(View.GONE);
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

    private void initView() {
        nullMore = findViewById(R.id.tv_null_more);
        recyclerView = findViewById(R.id.recycler_article);
        refresh = findViewById(R.id.refresh);
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Example: channel "6" builds MyArticleAdapter, while "5" or any other id builds
        // MyVideoAdapter.
        if ("6".equals(channel_id)) {
            adapter = new MyArticleAdapter(getContext());
            recyclerView.setAdapter(adapter);
        }else {
            videoAdapter = new MyVideoAdapter(getContext());
            recyclerView.setAdapter(videoAdapter);
        }

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: from page 1 this requests page 2 and appends it; if the request fails, page
        // drops back to 1.
        page++;
        getData(channel_id);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarting at page 1 makes the reply replace the current rows in the chosen adapter.
        page = 1;
        getData(channel_id);
    }
}
