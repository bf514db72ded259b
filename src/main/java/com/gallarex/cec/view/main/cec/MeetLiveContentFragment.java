/*
 * Lists conference live entries fetched from the server in a vertical RecyclerView. Through
 * newInstance with a date argument it runs inside another screen and hides its own toolbar;
 * without a date it is a page of its own with a back toolbar. The request starts in
 * onCreateFragment, and its reply fills the adapter.
 */
package com.gallarex.cec.view.main.cec;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.cec.MeetBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.view.main.cec.adapter.MeetLiveContentAdapter;
import com.xuexiang.xpage.annotation.Page;

import java.util.List;

import retrofit2.Response;

/**
 * 会议直播列表：作为 MeetLiveFragment 的日期页（newInstance）或单独页面（带返回的标题栏）
 */
@Page(name = "MeetLiveContentFragment")
public class MeetLiveContentFragment extends BaseFragment {
    /**
     * Argument keys that newInstance writes and onCreateFragment reads.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private MeetLiveContentAdapter adapter;

    /**
     * The date goes under ARG_PARAM1, and whether it is empty decides the toolbar mode.
     */
    public static MeetLiveContentFragment newInstance(String date, String param2) {
        MeetLiveContentFragment fragment = new MeetLiveContentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, date);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_meet_live_content;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        // 没有日期：作为页面打开
        if (TextUtils.isEmpty(getArguments().getString(ARG_PARAM1))) {
            setToolbar("会议直播", true);
        } else {
            // Embedded mode: the host screen supplies the header, so this page's toolbar row is
            // hidden.
            findViewById(R.id.linear_toolbar).setVisibility(View.GONE);
        }
        RecyclerView recyclerView = findViewById(R.id.recycler_meet_live);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MeetLiveContentAdapter(getContext());
        recyclerView.setAdapter(adapter);
        HttpClient.getIns().createService(UserService.class).getMeetLive(HttpParams.getIns().getMeetLive())
                .enqueue(new MyCallback<BaseBean<List<MeetBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<List<MeetBean>>> response) {
                        // The reply's data list replaces the adapter's content.
                        adapter.setList(response.body().data);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                    }
                });
    }
}
