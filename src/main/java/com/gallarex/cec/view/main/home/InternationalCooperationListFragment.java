/*
 * Shows one paged list of cooperation entries inside a pull-to-refresh layout, with the list kind
 * chosen by the argument "1" or "2". Each load runs as two chained requests: getTabLayout fetches
 * a category tree for the fixed id "38", and its success picks a sub-category name and calls
 * getData, which fetches one page of entries for it. The shared page field decides whether getData
 * replaces or extends the adapter's list, and onRefresh and onLoadMore only change page before
 * restarting the chain. initView must run before the first request, because both callbacks use the
 * refresh layout and an adapter.
 */
package com.gallarex.cec.view.main.home;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.train.SonBean;
import com.gallarex.cec.bean.train.TrainCaseBean;
import com.gallarex.cec.bean.train.TrainCaseListBean;
import com.gallarex.cec.bean.train.TrainTabBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.view.main.home.internationalcooperation.BottomAdapter;
import com.gallarex.cec.view.main.home.internationalcooperation.TopAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Response;

/**
 * @ClassName InternationalCooperationListFragment
 * @describe 国际合作列表
 */
public class InternationalCooperationListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Bundle key under which newInstance stores the list kind and onCreateFragment reads it back.
     */
    private static final String ARG_PARAM1 = "PARAM_1";

    private String mParam1;
    private RecyclerView recyclerTop;
    private SmartRefreshLayout refreshLayout;
    private TopAdapter topAdapter;
    private BottomAdapter bottomAdapter;

    public static InternationalCooperationListFragment newInstance(String param1) {
        InternationalCooperationListFragment fragment = new InternationalCooperationListFragment();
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
        initView();
        getTabLayout("38");
    }

    private void initView() {
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerTop = findViewById(R.id.recycler_top);
        recyclerTop.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only one of the two adapters is created: "1" binds TopAdapter, and any other value,
        // including a missing argument, binds BottomAdapter.
        if ("1".equals(mParam1)) {
            topAdapter = new TopAdapter(getContext());
            recyclerTop.setAdapter(topAdapter);
        } else {
            bottomAdapter = new BottomAdapter(getContext());
            recyclerTop.setAdapter(bottomAdapter);
        }
    }

    /**
     * Holds only the page last received, not the accumulated rows; the adapter keeps the full
     * data.
     */
    private List<TrainCaseBean> list;
    /**
     * Category tree from the most recent getTabLayout reply, read right away to pick the
     * sub-category name.
     */
    private List<TrainTabBean> tablist;
    /**
     * When page is 1 the adapter's list is replaced; higher pages are appended. onRefresh resets
     * page to 1, and onLoadMore increments it before asking for more (a failure takes it back).
     */
    private int page = 1;

    /**
     * Sends diyname with the current page, and isTop selects which adapter receives the rows.
     * Example: with page 1 and isTop true, the reply replaces TopAdapter's list; after one load
     * more, page is 2 and the reply is appended to it.
     */
    private void getData(String diyname, boolean isTop) {
        HttpClient.getIns().createService(UserService.class).trainDataList(HttpParams.getIns().trainDataList(diyname, page)).enqueue(new MyCallback<BaseBean<TrainCaseListBean>>(getContext()) {
            @Override
            public void onFail(String msg) {
                // Both indicators are stopped on failure and success; a failed later page is
                // asked for again by the next load more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(Response<BaseBean<TrainCaseListBean>> response) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                list = response.body().data.getPageList().getData();
                if (isTop) {
                    if (page == 1) {
                        topAdapter.setList(list);
                    } else {
                        topAdapter.addList(list);
                    }
                } else {
                    if (page == 1) {
                        bottomAdapter.setList(list);
                    } else {
                        bottomAdapter.addList(list);
                    }
                }
            }
        });
    }

    private void getTabLayout(String id) {
        HttpClient.getIns().createService(UserService.class).trainTabLayout(HttpParams.getIns().trainTabLayout(id)).enqueue(new MyCallback<BaseBean<List<TrainTabBean>>>(getContext()) {
            @Override
            public void onFail(String msg) {
                // A failed category request also ends both indicators and undoes the load-more
                // increment, since getData is never reached for that page. Example: page 3 fails
                // here, page drops to 2, and the next load more asks for 3 again.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(Response<BaseBean<List<TrainTabBean>>> response) {
                tablist = response.body().data;
                // 参数为1时取第一个分类下的第二个子分类，否则取第一个子分类
                if ("1".equals(mParam1)) {
                    // isTop is true only when the sub-category name is a suffix of
                    // "international", for instance the name "international" itself.
                    getData(tablist.get(0).getSon().get(1).getDiyname(), "international".endsWith(tablist.get(0).getSon().get(1).getDiyname()));
                } else {
                    getData(tablist.get(0).getSon().get(0).getDiyname(), "international".endsWith(tablist.get(0).getSon().get(0).getDiyname()));
                }

            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to the first page makes the success path replace the list instead of
        // appending; the category tree is fetched again before the data.
        page = 1;
        getTabLayout("38");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is raised before the request so that getData sends the next page number; both
        // request failure paths lower it again.
        page++;
        getTabLayout("38");
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_international_cooperation_list;
    }
}
