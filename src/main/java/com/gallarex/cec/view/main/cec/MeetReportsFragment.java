/*
 * Shows a vertical list of meeting reports loaded from the server, and pulling down reloads it.
 * onCreateFragment sets the toolbar, wires the views in initView and then makes the first request.
 * Each pull calls onRefresh, which repeats the same request. The request callback stops the
 * refresh indicator whether the request succeeds or fails. On success it replaces the stored list
 * and hands it to the adapter.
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
import com.gallarex.cec.bean.cec.ReportsBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.view.main.cec.adapter.MeetReportsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * NAME:会议报道
 * DESC:展示会议报道列表，支持下拉刷新
 */
@Page(name = "MeetReportsFragment")
public class MeetReportsFragment extends BaseFragment implements OnRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private MeetReportsAdapter adapter;
    /**
     * Holds the last list received. Each successful response replaces it outright rather than
     * appending, so repeated refreshes never duplicate entries.
     */
    private List<ReportsBean> list = new ArrayList<>();

    public MeetReportsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MeetReportsFragment.
     */
    public static MeetReportsFragment newInstance(String param1, String param2) {
        // Packs both strings into the arguments Bundle so they survive when the fragment is
        // recreated; onCreateFragment reads them back under the same keys.
        MeetReportsFragment fragment = new MeetReportsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_meet_reports;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        setToolbar("会议报道",true);

        // initView must run before getData, because the request callback uses refresh and adapter,
        // and only initView assigns them.
        initView();
        getData();
    }

    private void initView() {
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recycler_reports);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MeetReportsAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull reloads the whole list by sending the same request again; the list on screen is
        // swapped only when the response arrives.
        getData();
    }

    private void getData() {
        // The request is sent with Retrofit's enqueue, so this method returns at once and the
        // callback below runs later on completion.
        HttpClient.getIns().createService(UserService.class)
                .getMeetReports(HttpParams.getIns().getMeetReports(1))
                .enqueue(new MyCallback<BaseBean<ListBean<ReportsBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ListBean<ReportsBean>>> response) {
                        // finishRefresh is called in both branches, so the pull indicator stops
                        // however the request ends.
                        refresh.finishRefresh();
                        list = response.body().data.getData();
                        adapter.setList(list);
                    }

                    @Override
                    public void onFail(String s) {
                        // On failure the list already on screen is left unchanged; only the
                        // indicator is stopped.
                        refresh.finishRefresh();
                    }
                });
    }



}
