/*
 * Pages through the meeting's experts, either unfiltered via getData or by name via toSearch, and
 * both fill one adapter. The two loaders share the page counter: page 1 replaces the rows, any
 * later page is appended, and a failed request steps page back so the next load-more asks for it
 * again. Refresh and load-more pick the loader from the trimmed search text. The search button
 * restarts a filtered search at page 1, and clearing the box restarts the unfiltered list at page
 * 1.
 */
package com.gallarex.cec.view.main.cec;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.ListBean;
import com.gallarex.cec.bean.cec.ExpertsBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.view.main.cec.adapter.ExpertsListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;

import java.util.List;

import retrofit2.Response;

@Page(name = "ExpertsListFragment")
public class ExpertsListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, ViewTreeObserver.OnScrollChangedListener, View.OnClickListener {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    private EditText edit;
    private TextView toSearch;

    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private ExpertsListAdapter adapter;
    /**
     * Holds only the most recent page returned; the accumulated rows live in the adapter.
     */
    private List<ExpertsBean> list;
    /**
     * Page number, starting at 1, used by the current request; set to 1 before a reload and
     * incremented before a load-more.
     */
    private int page = 1;

    public ExpertsListFragment() {
        // Required empty public constructor
    }


    public static ExpertsListFragment newInstance(String param1, String param2) {
        ExpertsListFragment fragment = new ExpertsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayout() {
        return R.layout.fragment_experts_list;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // initView runs before getData so that refresh and adapter exist when the callback
        // arrives.
        setToolbar("", true);
        initView();
        getData();
    }

    private void getData() {
        HttpClient.getIns().createService(UserService.class).getMeetExperts(HttpParams.getIns().getMeetExperts(page)).enqueue(new MyCallback<BaseBean<ListBean<ExpertsBean>>>() {
            @Override
            public void onSuccess(Response<BaseBean<ListBean<ExpertsBean>>> response) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // Example: a load-more from page 1 sets page to 2, so this branch appends page 2
                // below the first rows; a refresh sets page back to 1 and the rows are replaced.
                list = response.body().data.getData();
                if (page == 1) {
                    adapter.setList(list);
                } else {
                    adapter.addList(list);
                }
            }

            @Override
            public void onFail(String message) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // The failed page is asked for again by the next load-more.
                if (page > 1) page--;
            }
        });
    }

    private void initView() {
        refresh = findViewById(R.id.refresh);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        recyclerView = findViewById(R.id.recycler_experts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ExpertsListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        edit = findViewById(R.id.edit_medical_search);
        toSearch = findViewById(R.id.tv_go_search_medical);
        toSearch.setOnClickListener(this);

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box reloads; typing does not search until the search button is
                // tapped. The raw text is tested here, so a box left holding spaces does not
                // trigger this reload, even though refresh and load-more treat it as empty.
                if (TextUtils.isEmpty(s)) {
                    page = 1;
                    getData();
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        // Whitespace-only text counts as empty and gives the unfiltered list.
        if (TextUtils.isEmpty(edit.getText().toString().trim())) {
            getData();
        } else {
            toSearch(edit.getText().toString().trim());
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The counter moves before the request, so getData or toSearch asks for the next page;
        // onFail moves it back if that request fails.
        page++;
        if (TextUtils.isEmpty(edit.getText().toString().trim())) {
            getData();
        } else {
            toSearch(edit.getText().toString().trim());
        }
    }

    @Override
    public void onScrollChanged() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_search_medical:
                // Resetting page makes the search results replace the current rows instead of
                // being appended.
                page = 1;
                toSearch(edit.getText().toString().trim());
                break;
        }
    }

    private void toSearch(String name) {
        // Same request method as getData, with the name added to the parameters. The page handling
        // and failure rollback mirror getData's, so keep the two in step when changing either.
        HttpClient.getIns().createService(UserService.class).getMeetExperts(HttpParams.getIns().getMeetExpertsSearch(name, page)).enqueue(new MyCallback<BaseBean<ListBean<ExpertsBean>>>() {
            @Override
            public void onSuccess(Response<BaseBean<ListBean<ExpertsBean>>> response) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                list = response.body().data.getData();
                if (page == 1) {
                    adapter.setList(list);
                } else {
                    adapter.addList(list);
                }
            }

            @Override
            public void onFail(String message) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                if (page > 1) page--;
            }
        });
    }


}
