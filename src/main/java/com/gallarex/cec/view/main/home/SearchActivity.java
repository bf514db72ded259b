/*
 * Searches by keyword with paging. The keyboard's search action starts a search at page 1, but
 * only when the trimmed text is non-empty. Pull to refresh and load more re-read the edit box each
 * time. Page 1 replaces the result list and later pages append to it, while a failed later page
 * lowers `page` again.
 */
package com.gallarex.cec.view.main.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.SearchResultBean;
import com.gallarex.cec.bean.me.PersonalDetailsBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.view.main.home.adapter.SearchAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import retrofit2.Response;

public class SearchActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private ImageView back;
    private EditText editText;
    /**
     * One-based page number. It is reset to 1 by a new search or a refresh.
     */
    private int page=1;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refresh;
    private SearchAdapter adapter;
    /**
     * Holds only the items of the last page received, not the accumulated results.
     */
    private List<PersonalDetailsBean> list;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        back=findViewById(R.id.iv_search_back);
        back.setOnClickListener(this);
        editText=findViewById(R.id.edit_searche);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false leaves the event unconsumed,
                // so default handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only input counts as empty: it shows a toast and sends no
                    // request.
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        ToastUtils.show(getContext(), "搜索关键词不能为空");
                    } else {
                        hideKeyboard(v.getWindowToken());
                        page = 1;
                        getData();
                    }
                }
                return false;
            }
        });
        refresh=findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);

        recyclerView=findViewById(R.id.recycler_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter=new SearchAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    private void getData() {
        LogUtils.e("sssssssssss", editText.getText().toString().trim());
        // The keyword is read from the edit box at call time. Refresh and load more therefore
        // search whatever text is there now, which may be empty or edited since the last search.
        HttpClient.getIns().createService(UserService.class).search(HttpParams.getIns().search(editText.getText().toString().trim(),page)).enqueue(new MyCallback<BaseBean<SearchResultBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<SearchResultBean>> response) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
                list=response.body().data.getPageList().getData();
                if (page == 1) {
                    adapter.setList(list);
                } else {
                    // A later page is appended after the rows already shown.
                    adapter.addList(list);
                }
            }

            @Override
            public void onFail(String message) {
                refresh.finishLoadMore();
                refresh.finishRefresh();
                // A failed later page is asked for again by the next load more.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page=1;
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page is raised before the request; `onFail` takes it back if this page fails.
        page++;
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the back icon is handled; it closes the screen.
            case R.id.iv_search_back:
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search;
    }
}
