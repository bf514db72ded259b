/*
 * Shows the tasks returned for the stored "cec_is_cec_id" in a vertical list and reloads them on
 * pull-to-refresh. getData is the only loader: it is called once at creation and again by
 * onRefresh. Each success replaces the whole content of list and hands it to the adapter.
 */
package com.gallarex.cec.view.main.cec;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.cec.MyTaskBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.view.main.cec.adapter.MyTaskAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 我的任务
 *
 */
@Page(name = "CecMyTaskFragment")
public class CecMyTaskFragment extends BaseFragment implements OnRefreshListener {

    private String id;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyTaskAdapter adapter;
    /**
     * Reused across loads; it is cleared and refilled on each success, so repeated refreshes never
     * duplicate rows.
     */
    private List<MyTaskBean> list = new ArrayList<>();

    public CecMyTaskFragment() {
        // Required empty public constructor
    }

    public static CecMyTaskFragment newInstance() {
        return new CecMyTaskFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_cec_my_task;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        // newInstance() sets no arguments. The request below keys on the stored "cec_is_cec_id",
        // not on this argument.
        if (getArguments() != null) {
            id=getArguments().getString("8741532");
        }
        setToolbar("我的任务", true);
        // initView must run first, because getData's callback uses refreshLayout and adapter.
        initView();
        getData();
    }

    private void initView() {
        refreshLayout=findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView=findViewById(R.id.recycler_my_task);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new MyTaskAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        HttpClient.getIns().createService(UserService.class).getMyTask(HttpParams.getIns().getMyTask(SPUtils.getSP(getContext(),"cec_is_cec_id","").toString())).enqueue(new MyCallback<BaseBean<List<MyTaskBean>>>() {
            @Override
            public void onSuccess(Response<BaseBean<List<MyTaskBean>>> response) {
                // The refresh spinner is stopped on both outcomes, so a failed request does not
                // leave it running.
                refreshLayout.finishRefresh();
                list.clear();
                list.addAll(response.body().data);
                // An empty result still goes to setList, which clears rows from an earlier load,
                // and a toast explains the blank screen.
                if (list.size()==0){
                    ToastUtils.show(getContext(), "未找到您的相关任务");
                }
                adapter.setList(list);
            }

            @Override
            public void onFail(String message) {
                // On failure the rows from the last good load stay on screen.
                refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getData();
    }
}
