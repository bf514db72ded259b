/*
 * Lists a company's news with pull-to-refresh and load more, reusing the fragment_company_product
 * layout and its recycler_company_product list. It parses the company from its JSON argument,
 * wires CompanyNewsAdapter into the list, then asks for one page of news keyed by the company
 * identifier and the page number. The page field is shared by the listeners and the callback.
 * Refresh sets it to 1, load more raises it, and the callback checks it on arrival to replace or
 * append. initView has to run first, because the callbacks use the refresh layout and the adapter.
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
import com.gallarex.cec.bean.medicalequipment.CompanyNewsBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.JsonUtil;
import com.gallarex.cec.view.main.home.medicalequipment.adapter.CompanyNewsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;

import retrofit2.Response;

@Page(name = "CompanyNewsFragment")
public class CompanyNewsFragment extends BaseFragment implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Key under which newInstance stores the company JSON for onCreateFragment to read.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * 1-based number of the page last requested.
     */
    private int page =1;
    private String mParam1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private CompanyBean companyBean;
    private CompanyNewsBean bean;
    private CompanyNewsAdapter adapter;

    public CompanyNewsFragment() {
    }

    /**
     * param1 must be a CompanyBean in JSON form, which is what CompanyListActivity passes.
     */
    public static CompanyNewsFragment newInstance(String param1) {
        CompanyNewsFragment fragment = new CompanyNewsFragment();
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
        adapter=new CompanyNewsAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        HttpClient.getIns().createService(UserService.class).getCompanyNewsData(HttpParams.getIns().getCompanyNewsData(companyBean.getIdentifier(),page)).enqueue(new MyCallback<BaseBean<CompanyNewsBean>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean<CompanyNewsBean>> response) {
                // Both indicators are ended because this one callback answers the first load,
                // refresh and load more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Kept in bean so setView can read the nested list from it.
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
        // The news entries are the data list nested inside the product field. Page 1 replaces the
        // shown list and later pages append to it.
        if (page == 1) {
            adapter.setList(bean.getProduct().getData());
        } else {
            adapter.addList(bean.getProduct().getData());
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, page 1 becomes 2 and page 2 is requested; if that fails, onFail steps back
        // to 1.
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With page at 1, the reply replaces the list rather than extending it.
        page=1;
        getData();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_company_product;
    }
}
