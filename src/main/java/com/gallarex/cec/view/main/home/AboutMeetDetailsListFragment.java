/*
 * Lists meetings for one category, with a horizontal row of category chips above, pull-to-refresh
 * and load more. newInstance stores the category in the arguments, and onCreateFragment takes it
 * as the current category and asks for page 1. Each reply replaces the chip list with the first
 * filter group's content, then either replaces the meeting list (page 1) or appends to it. Tapping
 * a chip, refreshing and loading more all go through getData and share the category and page
 * fields, so a chosen chip's category stays in force for later pages.
 */
package com.gallarex.cec.view.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.AboutMeetBean;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.FilterListBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.i.BaseCallBack;
import com.gallarex.cec.view.main.home.adapter.AboutMeetContentAdapter;
import com.gallarex.cec.view.main.home.adapter.AboutMeetSortAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AboutMeetDetailsListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private static final String ARG_PARAM1 = "param1";

    private String mParam1;

    private SmartRefreshLayout refresh;

    private RecyclerView recyclerViewSort;
    private RecyclerView recyclerView;
    private AboutMeetSortAdapter sortAdapter;
    private AboutMeetContentAdapter contentAdapter;

    private TextView noMore;
    /**
     * Last page requested; load more advances it and a failed request takes it back.
     */
    private int page = 1;
    private AboutMeetBean aboutMeetBean;
    /**
     * Chips shown in the row; replaced by each reply, so a chip's position indexes the latest
     * list.
     */
    private List<FilterListBean.ContentBean> list = new ArrayList<>();
    private String category = "";

    public AboutMeetDetailsListFragment() {
        // Required empty public constructor
    }

    public static AboutMeetDetailsListFragment newInstance(String param1) {
        AboutMeetDetailsListFragment fragment = new AboutMeetDetailsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
        // Without arguments mParam1 stays null, and that is what the first request sends as its
        // category.
        category = mParam1;
        initView();
        getData(category, page);
    }

    private BaseCallBack callBack = new BaseCallBack() {
        @Override
        public void onCallBack(int position) {
            // A chip's category replaces the tab's own, for refresh and load more too.
            category = list.get(position).getValue();
            page = 1;
            getData(category, page);
        }
    };

    private void initView() {
        noMore = findViewById(R.id.tv_null_more);
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);

        recyclerViewSort = findViewById(R.id.recycler_sort);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewSort.setLayoutManager(linearLayoutManager);
        sortAdapter = new AboutMeetSortAdapter(getContext(), callBack);
        recyclerViewSort.setAdapter(sortAdapter);

        recyclerView = findViewById(R.id.recycler_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentAdapter = new AboutMeetContentAdapter(getContext());
        recyclerView.setAdapter(contentAdapter);
    }

    private void getData(String category, int page) {
        // The page parameter shadows the field, so the callbacks see the value this request was
        // made with, even if the field has moved on.
        HttpClient.getIns().createService(UserService.class).getAboutMeet(HttpParams.getIns().getAboutMeet(category, "", page)).enqueue(new MyCallback<BaseBean<AboutMeetBean>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean<AboutMeetBean>> response) {
                // Both indicators are finished, whichever one started the request.
                refresh.finishRefresh();
                refresh.finishLoadMore();
                aboutMeetBean = response.body().data;
                list = aboutMeetBean.getFilterList().get(0).getContent();
                sortAdapter.setList(list);
                // Example: a refresh (page 1) replaces the list and shows the empty text if there
                // are no items; page 3 appends and leaves the empty text as it was.
                if (page == 1) {
                    if (aboutMeetBean.getPageList().getData().size() == 0) {
                        noMore.setVisibility(View.VISIBLE);
                    } else {
                        noMore.setVisibility(View.GONE);
                    }
                    contentAdapter.setList(aboutMeetBean.getPageList().getData());
                } else {
                    contentAdapter.addList(aboutMeetBean.getPageList().getData());
                }
            }

            @Override
            public void onFail(String msg) {
                // Finishing both indicators on failure stops the spinner; the list is left
                // unchanged, and a failed later page is asked for again by the next load more.
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // Example: the field is 3 after a load more; the failed page-3 request sets it
                // back to 2, so the next load more asks for 3 again. A failed page 1 leaves it at
                // 1.
                if (page > 1) {
                    AboutMeetDetailsListFragment.this.page = page - 1;
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_about_meet_details_list;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh keeps the current category, including one picked from a chip, and starts again
        // from page 1.
        page = 1;
        getData(category, 1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The field is advanced before the request (onFail takes it back), and onSuccess branches
        // on the value passed in.
        page++;
        getData(category, page);
    }
}
