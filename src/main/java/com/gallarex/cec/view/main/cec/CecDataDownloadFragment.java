/*
 * Lists downloadable documents for one item, with pull-to-refresh. onCreateFragment reads an id
 * from the arguments bundle and binds the refresh layout and the list. getData then asks the
 * server for that id's downloads and passes the returned list to CecDownloadAdapter. A pull
 * gesture repeats the request, and both outcomes stop the refresh animation.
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
import com.gallarex.cec.bean.cec.DownLoadBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.view.main.cec.adapter.CecDownloadAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;

import java.util.List;

import retrofit2.Response;

@Page(name = "CecDataDownloadFragment")
public class CecDataDownloadFragment extends BaseFragment implements OnRefreshListener{

    /**
     * Sets no arguments, yet onCreateFragment reads the id from getArguments(), so the fragment
     * expects an arguments bundle holding that key.
     */
    public static CecDataDownloadFragment newInstance() {
        return new CecDataDownloadFragment();
    }

    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private CecDownloadAdapter adapter;
    private List<DownLoadBean> list;
    private String id;

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        // Uses the same key string that CecMeetDetailsActivity uses for its title extra.
        id = getArguments().getString("8741532");
        setToolbar("资料下载",true);
        initView();
        getData();
    }

    private void initView() {
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recycler_download);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CecDownloadAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_cec_data_download;
    }

    private void getData(){
        // The id is built into the request parameters. The list sits inside a ListBean wrapper,
        // hence data.getData() below.
        HttpClient.getIns().createService(UserService.class).getCecDownLoad(HttpParams.getIns().getCecDownLoad(id)).enqueue(new MyCallback<BaseBean<ListBean<DownLoadBean>>>() {
            @Override
            public void onSuccess(Response<BaseBean<ListBean<DownLoadBean>>> response) {
                // Stops the refresh animation on success; onFail does the same on failure.
                refresh.finishRefresh();
                list = response.body().data.getData();
                adapter.setList(list);
            }

            @Override
            public void onFail(String message) {
                refresh.finishRefresh();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull gesture reloads the list for the same id.
        getData();
    }
}
