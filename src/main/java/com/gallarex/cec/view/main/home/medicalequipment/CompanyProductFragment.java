/*
 * Shows one company's products in a two-column grid, with a horizontal strip of category filters
 * above it, and pages through them by pull-to-refresh and load-more. The company arrives as JSON
 * in the fragment arguments and is decoded once in onCreateFragment. Its identifier, the current
 * category and the page number together make up each request in getData. Refresh, load more and a
 * category tap each change page or category first and then call getData. On success, getData hands
 * the response to setView: page 1 replaces the grid and offers the category strip, and any later
 * page is appended.
 */
package com.gallarex.cec.view.main.home.medicalequipment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.medicalequipment.CompanyBean;
import com.gallarex.cec.bean.medicalequipment.CompanyProductBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.i.BaseCallBack;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.view.main.home.medicalequipment.adapter.ProductAdapter;
import com.gallarex.cec.view.main.home.medicalequipment.adapter.ProductTopAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;

import retrofit2.Response;

@Page(name = "CompanyProductFragment")
public class CompanyProductFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Bundle key under which newInstance stores the company JSON that onCreateFragment reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView recyclerTop;
    /**
     * 1-based page of the next request. Load more raises it before fetching, refresh and a
     * category tap reset it to 1, and setView tests for 1 to choose between replacing and
     * appending.
     */
    private int page = 1;
    /**
     * Category id sent with every request. It stays 0 until a category tap picks one, and 0 is
     * also the id ProductTopAdapter gives its leading entry.
     */
    private int category = 0;
    private CompanyBean companyBean;
    private ProductAdapter adapter;
    private ProductTopAdapter productTopAdapter;
    /**
     * Payload of the latest successful response, overwritten each time and read only by setView.
     */
    private CompanyProductBean bean;

    public CompanyProductFragment() {
    }

    public static CompanyProductFragment newInstance(String param1) {
        CompanyProductFragment fragment = new CompanyProductFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        // getData reads companyBean's identifier, so the fragment needs the arguments that
        // newInstance sets.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            companyBean = JsonUtil.fromJson(mParam1, CompanyBean.class);
        }
        // Views must be found and adapters attached before getData runs, because its callback
        // finishes the refresh layout and fills both adapters.
        initView();
        getData();

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_company_product;
    }


    private void initView() {

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.recycler_company_product);
        adapter = new ProductAdapter(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);

        recyclerTop = findViewById(R.id.reycler_search_medical_top);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerTop.setLayoutManager(linearLayoutManager);
        productTopAdapter = new ProductTopAdapter(getContext(), topCallBack);
        recyclerTop.setAdapter(productTopAdapter);
    }

    private void getData() {

        // Both callbacks end the refresh and load-more animations, since either gesture, a
        // category tap or the first load may have started this request.
        HttpClient.getIns().createService(UserService.class).getCompanyProductData(HttpParams.getIns().getCompanyProductData(companyBean.getIdentifier(), category, page)).enqueue(new MyCallback<BaseBean<CompanyProductBean>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean<CompanyProductBean>> response) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                bean = response.body().data;
                setView();
            }

            @Override
            public void onFail(String msg) {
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

        // For example, after two load-mores page is 3, so the new items are appended. A refresh or
        // a category tap sets page back to 1, and the grid is replaced. Categories are offered
        // only on page 1, and ProductTopAdapter keeps only the first list it gets.
        if (page == 1) {
            adapter.setList(bean.getProduct().getData());
            productTopAdapter.setList(bean.getCategory());
        } else {
            adapter.addList(bean.getProduct().getData());
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request so getData asks for the next page; onFail steps it back if
        // that request fails.
        page++;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getData();
    }

    /**
     * Runs after ProductTopAdapter has already marked the tapped entry as selected. position
     * indexes that adapter's list, where 0 is its added entry with id 0, so tapping it sends
     * category 0.
     */
    private BaseCallBack topCallBack = new BaseCallBack() {
        @Override
        public void onCallBack(int position) {
            category = productTopAdapter.getList().get(position).getId();
            // A new category restarts at page 1, so setView replaces the grid instead of appending
            // to the previous category's items.
            page = 1;
            getData();
        }
    };
}
