/*
 * Shows a paged, pull-to-refresh list of training videos for one category. newInstance stores the
 * category in the arguments, and TrainFragment passes an entry's diyname there. onCreateFragment
 * reads it back, binds the views and loads page 1. Refresh and load-more change page and then call
 * getData. Its callback replaces the adapter's list for page 1 and appends to it for any later
 * page.
 */
package com.gallarex.cec.view.main.home.train;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.train.TrainCaseBean;
import com.gallarex.cec.bean.train.TrainCaseListBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.view.main.home.train.adapter.TrainVideoAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 培训 视频
 */
public class TrainVideoFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;//培训学院 tab
    private String mParam2;
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private TrainVideoAdapter adapter;
    private TextView nullMore;

    private List<TrainCaseBean> list = new ArrayList<>();
    /**
     * The page number is 1-based. Refresh resets it to 1, and load-more increments it before
     * requesting; a failed load-more takes it back.
     */
    private int page = 1;


    public TrainVideoFragment() {
    }

    public static TrainVideoFragment newInstance(String param1, String param2) {
        TrainVideoFragment fragment = new TrainVideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The views are bound before the first request because the callback uses refresh, adapter
        // and nullMore.
        initView();
        getData();
    }

    private void getData() {
        // Sends mParam1 as the category together with the current page. The response's page list
        // holds only that page's items.
        HttpClient.getIns().createService(UserService.class).trainDataList(HttpParams.getIns().trainDataList(mParam1, page)).enqueue(new MyCallback<BaseBean<TrainCaseListBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<TrainCaseListBean>> response) {
                // Both are finished because either a refresh or a load-more may have started this
                // request, and finishing the other one too does no harm.
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // list now holds just this page's items, not everything loaded so far.
                list = response.body().data.getPageList().getData();
                LogUtils.e("trainvideofragment103", list.toString());

                // Page 1 replaces the items on screen, as after a pull to refresh. Later pages
                // append, so loading page 3 after page 2 adds its items to the end.
                if (page == 1) {
                    adapter.setList(list);
                    // The empty-state text changes only on page 1. An empty later page leaves it
                    // as it was.
                    if (list.size() == 0) {
                        nullMore.setVisibility(View.VISIBLE);
                    } else {
                        nullMore.setVisibility(View.GONE);
                    }
                } else {
                    adapter.addList(list);
                }

            }

            @Override
            public void onFail(String message) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // The next load-more asks for the failed page again.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private void initView() {
        nullMore = findViewById(R.id.tv_null_more);
        refresh = findViewById(R.id.refresh);
        // This fragment handles both gestures itself. onRefresh and onLoadMore below only change
        // page and call getData.
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        recyclerView = findViewById(R.id.recycler_train_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TrainVideoAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_train_video;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always starts again from the first page, which makes getData replace the list
        // rather than append to it.
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        getData();
    }
}
