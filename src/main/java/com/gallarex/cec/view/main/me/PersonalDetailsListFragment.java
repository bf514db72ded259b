/*
 * Loads and lists one tab of a user's posts. newInstance stores the user id and a type filter in
 * the fragment arguments, and onCreateFragment reads them back, sets up the RecyclerView and sends
 * one request. The same profile endpoint the activity uses for its header returns the posts under
 * data.list.data. When page is 1 the result replaces the adapter's rows; otherwise it is appended.
 * Both success and failure end any running refresh or load-more on the SmartRefreshLayout.
 */
package com.gallarex.cec.view.main.me;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.me.PersonalDataBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.view.main.me.adapter.PersonalMainAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import retrofit2.Response;

/**
 * Use the {@link PersonalDetailsListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PersonalDetailsListFragment extends BaseFragment {
    /**
     * Argument keys: PARAM1 holds the user id and PARAM2 the type filter.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String id;
    private String diyname;
    private RecyclerView recyclerView;
    private PersonalMainAdapter adapter;
    private PersonalDataBean bean;
    /**
     * Page sent with each request; it also chooses setList or addList in the callback. It starts
     * at 1 and nothing in this class changes it.
     */
    private int page = 1;
    private SmartRefreshLayout refresh;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param id      user id.
     * @param diyname content type filter.
     * @return A new instance of fragment PersonalDetailsListFragment.
     */
    public static PersonalDetailsListFragment newInstance(String id, String diyname) {
        PersonalDetailsListFragment fragment = new PersonalDetailsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, id);
        args.putString(ARG_PARAM2, diyname);
        fragment.setArguments(args);
        return fragment;
    }

    public PersonalDetailsListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        // Without arguments, id and diyname stay null and the request is still sent with those
        // nulls.
        if (getArguments() != null) {
            id = getArguments().getString(ARG_PARAM1);
            diyname = getArguments().getString(ARG_PARAM2);
        }
        initView();
        getDta(diyname);
    }

    private void initView() {
        refresh = findViewById(R.id.refresh);
        recyclerView = findViewById(R.id.recycler_personal_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter starts empty and receives rows only from getDta's success callback.
        adapter = new PersonalMainAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests this tab's content with the given filter and the current page.
     */
    private void getDta(String diyname) {
        HttpClient.getIns().createService(UserService.class).personalInfo(HttpParams.getIns().personalInfo(id, diyname, page)).enqueue(new MyCallback<BaseBean<PersonalDataBean>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseBean<PersonalDataBean>> response) {
                // Both indicators are stopped before the body is read, so they stop even when the
                // data turns out to be missing.
                refresh.finishLoadMore();
                refresh.finishRefresh();
                bean = response.body().data;
                LogUtils.e("personaldetailslist",String.valueOf(bean));
                // A null data, list or inner data raises a NullPointerException, which is caught
                // so the adapter keeps its previous rows.
                try {
                    if (page == 1) {
                        adapter.setList(bean.getList().getData());
                    } else {
                        adapter.addList(bean.getList().getData());
                    }
                } catch (NullPointerException e) {

                }
            }

            @Override
            public void onFail(String message) {
                // On failure the indicators are stopped the same way, the message is shown, and
                // the list is left unchanged.
                refresh.finishLoadMore();
                refresh.finishRefresh();
                ToastUtils.show(PersonalDetailsListFragment.this.getContext(), message);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_personal_details_list;
    }
}
