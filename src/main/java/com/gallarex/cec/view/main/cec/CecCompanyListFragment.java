/*
 * Shows the exhibitor directory: an image banner above a list of companies, with pull-to-refresh.
 * initView binds the refresh layout, the list and its CecCompanySortAdapter. getData then fetches
 * the directory. On success the response's type list goes to the adapter and the banner is rebuilt
 * from the response's banner URLs. A pull gesture runs getData again, and both the success and
 * failure paths stop the refresh animation.
 */
package com.gallarex.cec.view.main.cec;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.cec.CecCompanyBean;
import com.gallarex.cec.bean.cec.CecCompanyListBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.view.main.cec.adapter.CecCompanySortAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link CecCompanyListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Page(name = "CecCompanyListFragment")
public class CecCompanyListFragment extends BaseFragment implements OnRefreshListener {
    /**
     * Bundle keys that newInstance writes and onCreateFragment reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Argument values copied from the bundle in onCreateFragment.
     */
    private String mParam1;
    private String mParam2;
    private Banner banner;
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private CecCompanyListBean bean;
    private CecCompanySortAdapter adapter;
    /**
     * Starts empty and is replaced, not appended to, by each successful response, so a refresh
     * swaps out the whole list.
     */
    private List<CecCompanyBean> list = new ArrayList<>();


    public CecCompanyListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CecCompanyListFragment.
     */
    public static CecCompanyListFragment newInstance(String param1, String param2) {
        CecCompanyListFragment fragment = new CecCompanyListFragment();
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
        setToolbar("展商名录",true);
        initView();
        getData();
    }

    private void initView() {
        banner = findViewById(R.id.banner_cec_company);
        refresh = findViewById(R.id.refresh);
        // The fragment itself implements OnRefreshListener, so a pull gesture lands in onRefresh
        // below.
        refresh.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recycler_cec_company);
        //设置RecyclerView的显示方向
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //创建适配器
        adapter=new CecCompanySortAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_cec_company_list;
    }

    private void setBanner(){
        // A new adapter is built for each successful load. Each banner item is an image URL string
        // from bean.getBanner().
        banner.setAdapter(new BannerImageAdapter<String>(bean.getBanner()) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // FIT_XY stretches each image to fill the banner, whatever its aspect ratio.
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getIns(CecCompanyListFragment.this.getContext()).load(data ,holder.imageView);
            }
        });
    }

    private void getData(){
        HttpClient.getIns().createService(UserService.class).getMeetCompanyList(HttpParams.getIns().getMeetCompanyList()).enqueue(new MyCallback<BaseBean<CecCompanyListBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<CecCompanyListBean>> response) {
                // Ends the pull-to-refresh animation before the data is handled. onFail does the
                // same, so the spinner stops either way.
                refresh.finishRefresh();
                bean = response.body().data;
                list = bean.getType();
                LogUtils.e("CecCompanyListFragment131",list.toString());
                adapter.setList(list);
                // Runs after bean is assigned, because setBanner reads bean.getBanner().
                setBanner();
            }

            @Override
            public void onFail(String message) {
                refresh.finishRefresh();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh repeats the initial request, and its result replaces the list and the banner.
        getData();
    }
}
