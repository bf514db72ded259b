/*
 * Shows a paged, pull-to-refresh list of training cases for the category passed in as param1. The
 * refresh and load-more listeners set page and call getData, whose callback either replaces or
 * appends the adapter's items. In the "handbook_consensus" category a radio group is shown, and
 * loaded items are filtered by channel diyname into listAfter before they are displayed. Every
 * other category shows each page directly. initView must run before getData, because the response
 * callback uses the refresh layout, radio buttons, empty hint and adapter that it sets up.
 */
package com.gallarex.cec.view.main.home.train;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.train.TrainCaseBean;
import com.gallarex.cec.bean.train.TrainCaseListBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.view.main.home.train.adapter.TrainCaseAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CaseLiteratureFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Bundle keys written by newInstance and read back in onCreateFragment.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Category key from the arguments. It is sent with every list request and chooses between the
     * filtered and the direct display mode.
     */
    private String mParam1;
    private String mParam2;
    private RecyclerView recycler;
    private TrainCaseAdapter adapter;
    /**
     * Holds the most recently received page; each response replaces it, except that in the
     * "handbook_consensus" mode later pages are appended, so the filter sees every loaded item.
     */
    private List<TrainCaseBean> list = new ArrayList<>();
    /**
     * Subset of list whose channel diyname equals checkedDiyname. The same instance is cleared and
     * refilled on each filter pass and then handed to the adapter.
     */
    private List<TrainCaseBean> listAfter = new ArrayList<>();
    /**
     * Channel diyname of the checked filter, applied again to each response.
     */
    private String checkedDiyname = "handbookCN";
    /**
     * One-based page number: reset to 1 on refresh, incremented before each load-more request and
     * taken back when that request fails.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;

    private RadioGroup mRadioGroup;
    private RadioButton oneButton;
    private RadioButton twoButton;
    private RadioButton threeButton;
    private RadioButton fourButton;
    private TextView nullMore;

    @Override
    public int getLayout() {
        return R.layout.fragment_case;
    }

    public CaseLiteratureFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the arguments bundle, so they are available again when the fragment is
     * recreated.
     */
    public static CaseLiteratureFragment newInstance(String param1, String param2) {
        CaseLiteratureFragment fragment = new CaseLiteratureFragment();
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
        // initView must come first, since the request callback touches refreshLayout, mRadioGroup,
        // nullMore and adapter.
        initView();
        getData();
    }

    private void initView() {
        nullMore = findViewById(R.id.tv_null_more);
        mRadioGroup = findViewById(R.id.train_radiogroup);
        oneButton = findViewById(R.id.radio_tv_1);
        twoButton = findViewById(R.id.radio_tv_2);
        threeButton = findViewById(R.id.radio_tv_3);
        fourButton = findViewById(R.id.radio_tv_4);

        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        recycler = findViewById(R.id.recycler_train_case);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TrainCaseAdapter(getContext());
        recycler.setAdapter(adapter);
        // mParam1 must have been supplied through the arguments, because equals is called on it
        // directly.
        if (mParam1.equals("handbook_consensus")) {
            mRadioGroup.setVisibility(View.VISIBLE);
        } else {
            mRadioGroup.setVisibility(View.GONE);
        }
        // Each of the four buttons maps to one diyname. Checking a button only refilters items
        // that are already loaded and sends no new request.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_tv_1:
                        getListAfter("handbookCN");
                        break;
                    case R.id.radio_tv_2:
                        getListAfter("consensusCN");
                        break;
                    case R.id.radio_tv_3:
                        getListAfter("handbookEN");
                        break;
                    case R.id.radio_tv_4:
                        getListAfter("consensusEN");
                        break;
                }
            }
        });
    }

    /**
     * Scans list linearly and keeps items whose channel diyname equals diyname exactly; each
     * item's channel must be non-null. For example, items with diynames handbookCN, consensusCN,
     * handbookCN and handbookEN, filtered by "handbookCN", leave 2 items. An empty result shows
     * the empty hint.
     */
    private void getListAfter(String diyname) {
        checkedDiyname = diyname;
        listAfter.clear();
        for (int i = 0; i < list.size(); i++) {
            if (diyname.equals(list.get(i).getChannel().getDiyname())) {
                listAfter.add(list.get(i));
            }
        }
        if (listAfter.size() == 0) {
            nullMore.setVisibility(View.VISIBLE);
        } else {
            nullMore.setVisibility(View.GONE);
        }
        adapter.setList(listAfter);
    }

    private void getData() {
        // The request carries the category and the current page, so onLoadMore and onRefresh must
        // update page before calling this.
        HttpClient.getIns().createService(UserService.class).trainDataList(HttpParams.getIns().trainDataList(mParam1, page))
                .enqueue(new MyCallback<BaseBean<TrainCaseListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<TrainCaseListBean>> response) {
                        // Both indicators are finished because the callback cannot tell whether a
                        // refresh or a load-more started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (page > 1 && mParam1.equals("handbook_consensus")) {
                            list.addAll(response.body().data.getPageList().getData());
                        } else {
                            list = response.body().data.getPageList().getData();
                        }
                        if (mParam1.equals("handbook_consensus")) {
                            // The first response checks the first filter, which fires the listener;
                            // later ones keep the user's filter, which the direct getListAfter call
                            // applies to the new items.
                            if (mRadioGroup.getCheckedRadioButtonId() == View.NO_ID) {
                                oneButton.setChecked(true);
                            }
                            getListAfter(checkedDiyname);
                        } else {
                            // list holds only the page just received here. Page 1 therefore
                            // replaces the adapter's items and sets the empty hint, and later
                            // pages are appended. After a refresh and two load-mores, the adapter
                            // shows pages 1, 2 and 3 in order.
                            if (page == 1) {
                                adapter.setList(list);
                                if (list.size() == 0) {
                                    nullMore.setVisibility(View.VISIBLE);
                                } else {
                                    nullMore.setVisibility(View.GONE);
                                }
                            } else {
                                adapter.addList(list);
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // The next load-more asks for the failed page again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Incremented before the request; onFail takes it back if the request fails.
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Going back to page 1 makes the next success replace list, which in filtered mode also
        // drops any pages appended earlier.
        page = 1;
        getData();
    }
}
