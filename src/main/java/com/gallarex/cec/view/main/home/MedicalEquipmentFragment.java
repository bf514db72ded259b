/*
 * Searches medical products or companies over two paged HTTP requests and shows the results in one
 * refreshable list. onCreateFragment builds the views in initView and then asks for the first
 * product page. Tab and search clicks, hot-word taps, category taps, pull-to-refresh and load-more
 * all adjust the shared page, isCompany, category or search text, then call getProduct or
 * getCompanyData. Their callbacks fill the adapters and store the response in probean or combean,
 * which the hot-word callback later reads. initView must run before any request, because every
 * callback uses refresh and the adapters.
 */
package com.gallarex.cec.view.main.home;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.ListBean;
import com.gallarex.cec.bean.medicalequipment.CompanyBean;
import com.gallarex.cec.bean.medicalequipment.ProductBean;
import com.gallarex.cec.bean.medicalequipment.SearchKeyBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.i.BaseCallBack;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.StatusBarUtil;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.view.main.home.medicalequipment.adapter.CompanyAdapter;
import com.gallarex.cec.view.main.home.medicalequipment.adapter.ProductAdapter;
import com.gallarex.cec.view.main.home.medicalequipment.adapter.ProductTopAdapter;
import com.gallarex.cec.view.main.home.medicalequipment.adapter.SearchKeyAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;

import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MedicalEquipmentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Page(name = "MedicalEquipmentFragment")
public class MedicalEquipmentFragment extends BaseFragment implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * Bundle keys written by newInstance and read back by onCreateFragment.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Hold the two strings passed to newInstance, copied from the arguments in onCreateFragment.
     */
    private String mParam1;
    private String mParam2;

    /**
     * Reapplies the dark-text status bar each time the fragment is shown again after being hidden,
     * matching what onCreateFragment does on first creation.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            StatusBarUtil.setLightStyleTitleBar(getActivity());
        }
    }

    /**
     * View references, all assigned in initView; the request callbacks depend on them being set.
     */
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerSearchKey;
    private SearchKeyAdapter searchKeyAdapter;
    private EditText edit;
    private TextView product;
    private TextView company;
    private TextView toSearch;
    private RecyclerView recyclerView;
    private RecyclerView recyclerTop;

    private CompanyAdapter companyAdapter;
    private ProductAdapter productAdapter;
    private ProductTopAdapter productTopAdapter;
    /**
     * isCompany picks the endpoint, the list layout and the hot-word list for every handler below.
     * page is shared by both modes, so each mode switch, search, refresh and category pick sets it
     * back to 1.
     */
    private boolean isCompany = false;
    private int page = 1;
    /**
     * Id of the product category picked in the top strip, sent with every product search; it
     * starts at 0 and is not reset by tab switches, refresh or searches, so a picked category
     * stays until another is tapped.
     */
    private int category = 0;
    /**
     * Stays true until the first page of products has come back, so an empty initial load from
     * onCreateFragment shows no "no results" toast.
     */
    private boolean isFirst = true;
    /**
     * Last response data for each mode; baseCallBack reads hot words from the one matching
     * isCompany, so a hot-word tap needs an earlier successful load in that mode.
     */
    private SearchKeyBean<ListBean<CompanyBean>> combean;
    private SearchKeyBean<ListBean<ProductBean>> probean;


    public MedicalEquipmentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MedicalEquipmentFragment.
     */
    public static MedicalEquipmentFragment newInstance(String param1, String param2) {
        MedicalEquipmentFragment fragment = new MedicalEquipmentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        //设置状态栏黑色字体
        StatusBarUtil.setLightStyleTitleBar(getActivity());
        // Arguments are absent when the no-argument constructor is used directly, so the fields
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        setToolbar("药械百科", true);
        // Views must exist before getProduct, whose callback touches refresh and the adapters; the
        // first load uses category 0 and page 1.
        initView();
        getProduct();
    }

    private void initView() {
        refresh = findViewById(R.id.refresh);

        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);

        recyclerSearchKey = findViewById(R.id.recycler_search_key);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerSearchKey.setLayoutManager(linearLayoutManager);
        // The hot-word strip reports taps through baseCallBack, which subtracts one from the
        // position it receives before indexing the hot-word list.
        searchKeyAdapter = new SearchKeyAdapter(getContext(), baseCallBack);
        recyclerSearchKey.setAdapter(searchKeyAdapter);


        edit = findViewById(R.id.edit_medical_search);
        product = findViewById(R.id.tv_product_search);
        product.setOnClickListener(this);
        company = findViewById(R.id.tv_company_search);
        company.setOnClickListener(this);
        toSearch = findViewById(R.id.tv_go_search_medical);
        toSearch.setOnClickListener(this);


        // No layout manager or adapter is set here; each success callback sets both, because
        // products use a two-column grid and companies a single column in this same list.
        recyclerView = findViewById(R.id.reycler_search_medical);

        recyclerTop = findViewById(R.id.reycler_search_medical_top);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerTop.setLayoutManager(manager);

        // Category taps come back through topCallBack, which uses the position without any offset.
        productTopAdapter = new ProductTopAdapter(getContext(), topCallBack);
        recyclerTop.setAdapter(productTopAdapter);

        // Both result adapters are built once and swapped onto recyclerView per response, so their
        // rows survive a mode switch.
        companyAdapter = new CompanyAdapter(getContext());
        productAdapter = new ProductAdapter(getContext());

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_medical_equipment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Company tab: clears the keyword, highlights the company label and hides the category
            // strip, which only product requests use, then loads company page 1.
            case R.id.tv_company_search:
                page = 1;
                edit.setText("");
                company.setTextColor(UiUtils.getColor(R.color.text_white));
                company.setBackground(UiUtils.getDrawable(R.mipmap.ic_medical_equipment_top_right));
                product.setTextColor(UiUtils.getColor(R.color.color_A16F3D));
                product.setBackground(null);
                edit.setHint("输入公司名称");
                isCompany = true;
                recyclerTop.setVisibility(View.GONE);
                if (isCompany) {
                    getCompanyData();

                } else {
                    getProduct();
                }
                break;
            // Product tab: mirror of the company case, showing the category strip again and
            // loading product page 1 with the current category.
            case R.id.tv_product_search:
                page = 1;
                edit.setText("");
                product.setTextColor(UiUtils.getColor(R.color.text_white));
                product.setBackground(UiUtils.getDrawable(R.mipmap.ic_medical_equipment_top_left));
                company.setTextColor(UiUtils.getColor(R.color.color_A16F3D));
                company.setBackground(null);
                edit.setHint("输入产品名称");
                isCompany = false;
                recyclerTop.setVisibility(View.VISIBLE);
                if (isCompany) {
                    getCompanyData();

                } else {
                    getProduct();
                }
                break;


            // Search button keeps the current mode and typed keyword and restarts from page 1.
            case R.id.tv_go_search_medical:
                page = 1;
                if (isCompany) {
                    getCompanyData();

                } else {
                    getProduct();
                }
                break;
        }
    }

    private void getProduct() {
        // Sends the trimmed keyword, category and page; the same request serves first loads,
        // refreshes and load-more, told apart only by page.
        HttpClient
                .getIns()
                .createService(UserService.class)
                .searchProduct(HttpParams.getIns().searchProduct(edit.getText().toString().trim(), category, page))
                .enqueue(new MyCallback<BaseBean<SearchKeyBean<ListBean<ProductBean>>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean<SearchKeyBean<ListBean<ProductBean>>>> response) {
                        // Both spinners are stopped because this callback answers either a
                        // pull-to-refresh or a load-more.
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        probean = response.body().data;
                        LogUtils.e("medicalequipment240", probean.toString());
                        try {
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                            recyclerView.setAdapter(productAdapter);
                            if (page == 1) {
                                // A new list may page again, also after an earlier "already at
                                // the bottom" in the other mode or for another keyword.
                                refresh.setEnableLoadMore(true);
                                // An empty first page shows a toast but does not call setList, so
                                // the adapter keeps the rows it already had.
                                if (response.body().data.getList().getData().size() == 0) {
                                    if (!isFirst) {
                                        ToastUtils.show(getContext(), "没有搜到相关结果");
                                    }
                                } else {


                                    productAdapter.setList(probean.getList().getData());

                                }
                                isFirst = false;
                                // Each first page refills the category strip from the response.
                                productTopAdapter.setList(probean.getCategory());
                            } else {
                                // For example, after page 1 a load-more raises page to 2; if that
                                // page is empty the user sees the bottom toast, and a later
                                // refresh resets page to 1 and enables load-more again.
                                if (probean.getList().getData().size() == 0) {
                                    ToastUtils.show(getContext(), "已经到底了");
                                    // Load more stays off until a new first page turns it back on.
                                    refresh.setEnableLoadMore(false);
                                } else {

                                    productAdapter.addList(probean.getList().getData());
                                }
                            }
                        } catch (NullPointerException e) {
                        }
                        // The hot-word strip follows the current mode, taking company or product
                        // hot words from this product response.
                        searchKeyAdapter.setList(isCompany ? probean.getHot().getCompany() : probean.getHot().getProduct());

                    }

                    @Override
                    public void onFail(String message) {
                        // Stop the spinner; a failed later page is asked for again next time.
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Company search sends only keyword and page; category is not used.
     */
    private void getCompanyData() {
        HttpClient
                .getIns()
                .createService(UserService.class)
                .searchCompany(HttpParams.getIns().searchCompany(edit.getText().toString().trim(), page))
                .enqueue(new MyCallback<BaseBean<SearchKeyBean<ListBean<CompanyBean>>>>(getActivity()) {
                    @Override
                    public void onSuccess(Response<BaseBean<SearchKeyBean<ListBean<CompanyBean>>>> response) {
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        combean = response.body().data;
                        try {
                            // Switches the shared list to a single column with the company
                            // adapter, replacing the product grid.
                            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                            recyclerView.setAdapter(companyAdapter);

                            if (page == 1) {
                                refresh.setEnableLoadMore(true);
                                // Unlike the product path, an empty first page here always shows
                                // the toast, since isFirst is neither checked nor cleared.
                                if (response.body().data.getList().getData().size() == 0) {

                                    ToastUtils.show(getContext(), "没有搜到相关结果");

                                } else {


                                    companyAdapter.setList(response.body().data.getList().getData());
                                }
                            } else {
                                if (combean.getList().getData().size() == 0) {
                                    ToastUtils.show(getContext(), "已经到底了");
                                    refresh.setEnableLoadMore(false);
                                } else {

                                    companyAdapter.addList(response.body().data.getList().getData());
                                }
                            }
                        } catch (NullPointerException e) {

                        }

                        // Same mode-based hot-word refresh as the product callback, read from the
                        // company response.
                        searchKeyAdapter.setList(isCompany ? combean.getHot().getCompany() : combean.getHot().getProduct());
                    }

                    @Override
                    public void onFail(String message) {
                        refresh.finishRefresh();
                        refresh.finishLoadMore();
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }


    /**
     * Fills the search field with the tapped hot word and runs a page-1 search in the current
     * mode; position 1 picks list element 0, following the one-based positions this adapter
     * reports.
     */
    private BaseCallBack baseCallBack = new BaseCallBack() {
        @Override
        public void onCallBack(int position) {
            edit.setText(isCompany ? combean.getHot().getCompany().get(position - 1) : probean.getHot().getProduct().get(position - 1));
            page = 1;
            if (isCompany) {
                getCompanyData();
            } else {
                getProduct();
            }
        }
    };

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // The page is raised before the request; onFail takes it back.
        page++;
        if (isCompany) {
            getCompanyData();
        } else {
            getProduct();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Page and load-more are reset before the request so a refresh after reaching the bottom
        // can page again.
        page = 1;
        refresh.setEnableLoadMore(true);
        if (isCompany) {
            getCompanyData();
        } else {
            getProduct();
        }

    }

    /**
     * Applies the tapped category and reloads product page 1 with the current keyword; the id
     * comes from the adapter's own list, which the last product first page filled.
     */
    private BaseCallBack topCallBack = new BaseCallBack() {
        @Override
        public void onCallBack(int position) {
            category = productTopAdapter.getList().get(position).getId();
            page = 1;
            getProduct();
        }
    };
}
