/*
 * Shows the paged comment list for the id passed in the intent. The first page loads on create,
 * pull to refresh reloads page 1 and load more asks for the next page. Every success hands the
 * whole accumulated list to the adapter. A toolbar button shows a dialog with the report address.
 */
package com.gallarex.cec.view.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.CommentBean;
import com.gallarex.cec.bean.ListBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.view.main.home.adapter.CommentAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class TrainCommentListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Intent extra key under which `start` passes `aid`.
     */
    private static final String TRAIN_COMMENT_LIST_AID = "train_comment_list_aid";
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private int page = 1;
    private CommentAdapter adapter;
    private String aid;
    /**
     * Accumulated comments. Page 1 replaces it with the response's own list object, and later
     * pages are added to that object.
     */
    private List<CommentBean> list = new ArrayList<>();

    public static void start(Activity activity, String aid) {
        Intent intent = new Intent(activity, TrainCommentListActivity.class);
        intent.putExtra(TRAIN_COMMENT_LIST_AID, aid);
        activity.startActivity(intent);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        getData();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_train_comment_list;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // `getStringExtra` gives null if the activity was started without the extra; that value is
        // then sent as is.
        aid = getIntent().getStringExtra(TRAIN_COMMENT_LIST_AID);
        setToolbar("评论", true);
        // The end button shows a dialog with the report address text.
        initEnd1("举报", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showDIYSubmitDialog(getContext(), "举报信息请提交至：report@mail.example", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

            }
        });

        initView();
        // Runs after `initView`, because the callback finishes the `refresh` indicators.
        getData();
    }

    /**
     * Loads the current page for aid. Page 1 replaces the adapter contents, a higher page is
     * appended to them.
     */
    private void getData() {
        HttpClient.getIns().createService(UserService.class).getCommentList(HttpParams.getIns().getCommentList(aid, page)).enqueue(new MyCallback<BaseBean<ListBean<CommentBean>>>() {
            @Override
            public void onSuccess(Response<BaseBean<ListBean<CommentBean>>> response) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                if (page == 1) {
                    list = response.body().data.getData();
                } else {
                    // `addAll` grows the list object that page 1 returned. `setList` then receives
                    // all pages so far, for example pages 1 to 3 together.
                    list.addAll(response.body().data.getData());
                }
                adapter.setList(list);
            }

            @Override
            public void onFail(String message) {
                // Shows the failure message as a toast.
                ToastUtils.show(getContext(), message);
            }
        });
    }

    private void initView() {
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);

        recyclerView = findViewById(R.id.recycler_comment_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CommentAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

}
