/*
 * Parses the company handed in as JSON, builds a list backed by CompanyAboutAdapter, and requests
 * one page of introduction data for that company's identifier. The page field is state shared by
 * the listeners and the callback. Refresh sets it to 1, load more raises it by one, and the
 * callback reads it when the reply lands to choose between replacing and appending. initView has
 * to run before getData, because the callbacks end the refresh layout's animations and fill the
 * adapter.
 */
package com.gallarex.cec.view.main.home.medicalequipment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.medicalequipment.CompanyBean;
import com.gallarex.cec.bean.medicalequipment.CompanyIntroductionBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.view.main.home.medicalequipment.adapter.CompanyAboutAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;

import retrofit2.Response;

/**
 * Company introduction tab. Fetches the company's data for the current page and lists its
 * products, with pull-to-refresh and load more.
 */
@Page(name = "CompanyIntroductionFragment")
public class CompanyIntroductionFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Argument key under which newInstance stores the company JSON and onCreateFragment reads it
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based number of the page last asked for.
     */
    private int page =1;
    private CompanyBean companyBean;
    private CompanyIntroductionBean bean;
    private CompanyAboutAdapter adapter;
    public CompanyIntroductionFragment() {
    }

    /**
     * param1 must be a CompanyBean serialized as JSON. CompanyListActivity passes JsonUtil.toJson
     * of its company.
     */
    public static CompanyIntroductionFragment newInstance(String param1) {
        CompanyIntroductionFragment fragment = new CompanyIntroductionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        if (getArguments() != null) {
            companyBean=JsonUtil.fromJson(getArguments().getString(ARG_PARAM1),CompanyBean.class);
        }
        initView();
        getData();
    }

    private void initView() {
        refreshLayout=findViewById(R.id.refresh);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        recyclerView=findViewById(R.id.recycler_company_product);
        adapter=new CompanyAboutAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        // The request parameters come from the same getCompanyNewsData helper the news tab uses,
        // built from the company identifier and the current page.
        HttpClient.getIns().createService(UserService.class).getCompanyIntroductionData(HttpParams.getIns().getCompanyNewsData(companyBean.getIdentifier(),page)).enqueue(new MyCallback<BaseBean<CompanyIntroductionBean>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean<CompanyIntroductionBean>> response) {
                // One callback serves the first load, pull-to-refresh and load more, so both
                // indicators are ended on success and on failure alike.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                bean=response.body().data;
                setView();
            }

            @Override
            public void onFail(String message) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // A failed later page is asked for again by the next load more.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private void setView() {
        // Page 1 replaces the shown list and later pages append to it.
        if (page == 1) {
            adapter.setList(bean.getProduct());
        } else {
            adapter.addList(bean.getProduct());
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, from page 2 this asks for page 3; if that request fails, onFail moves back
        // to 2.
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 makes setView replace the list rather than append to it.
        page=1;
        getData();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_company_product;
    }
}
