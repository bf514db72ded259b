/*
 * Shows a conference schedule as a strip of days above a list of that day's items.
 * onCreateFragment reads two string arguments and binds the views. It hides the top header when
 * the first argument is non-empty, then requests the schedule over HTTP. When the response
 * arrives, getData keeps it in bean, marks the first day selected and calls setView, which fills
 * both lists for the day at topPositon. Tapping a day in the strip goes through callBack, which
 * moves topPositon and runs setView again on the cached bean without a new request.
 */
package com.gallarex.cec.view.main.cec;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.cec.MeetScheduleBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.i.BaseCallBack;
import com.gallarex.cec.view.main.cec.adapter.ScheduleAdapter;
import com.gallarex.cec.view.main.cec.adapter.ScheduleTopAdapter;
import com.xuexiang.xpage.annotation.Page;

import retrofit2.Response;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link CecAgendaFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Page(name = "CecAgendaFragment")
public class CecAgendaFragment extends BaseFragment {
    /**
     * Bundle keys that newInstance writes and onCreateFragment reads back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * First argument; when it is non-empty the top header is hidden.
     */
    private String tag;
    private String cecID;

    private RecyclerView recyclerView,topRecycler;
    private ScheduleAdapter adapter;
    private ScheduleTopAdapter topAdapter;
    private MeetScheduleBean bean;
    private RelativeLayout relativeLayout;
    /**
     * Index into bean.getDay() of the day whose items are listed; it starts at 0 to match the day
     * that getData marks selected.
     */
    private int topPositon = 0;
    private TextView mTvYear, noMore;
    /**
     * Handed to ScheduleTopAdapter; on a day tap it stores the position and redraws both lists
     * from the already loaded bean.
     */
    private BaseCallBack callBack = new BaseCallBack() {
        @Override
        public void onCallBack(int position) {
            topPositon = position;
            setView();
        }
    };

    public CecAgendaFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CecAgendaFragment.
     */
    public static CecAgendaFragment newInstance(String param1, String param2) {
        // The values go into the arguments bundle rather than fields, so onCreateFragment reads
        // them from getArguments().
        CecAgendaFragment fragment = new CecAgendaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateFragment(Bundle savedInstanceState) {
        // Without arguments tag stays null, so the header below is shown.
        if (getArguments() != null) {
            tag = getArguments().getString(ARG_PARAM1);
            cecID = getArguments().getString(ARG_PARAM2);
        }

        setToolbar("会议日程",true);
        // initView must run before the visibility switch, because relativeLayout is only assigned
        // there.
        initView();
        // For example, CecMeetDetailsActivity passes "asd" as the first argument, so the header is
        // GONE in that tab.
        if (!TextUtils.isEmpty(tag)) {
            relativeLayout.setVisibility(View.GONE);

        }else {
            relativeLayout.setVisibility(View.VISIBLE);

        }
        getData();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_agenda_cec;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true consumes every touch that reaches the root view, so it is not passed on
        // to views lying underneath this fragment.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    private void getData(){
        // A failed call leaves bean unset and the views empty, because onFail does nothing.
        HttpClient.getIns().createService(UserService.class).getMeetSchedule(HttpParams.getIns().getMeetSchedule()).enqueue(new MyCallback<BaseBean<MeetScheduleBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<MeetScheduleBean>> response) {
                bean = response.body().data;
                // Marks day 0 selected so the strip's highlight agrees with topPositon's starting
                // value.
                bean.getDay().get(0).setSelect(true);
                setView();
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    private void setView(){
        // A day with no items shows the noMore text instead of an empty list.
        if (bean.getDay().get(topPositon).getList().size()==0){
            noMore.setVisibility(View.VISIBLE);
        }else {
            noMore.setVisibility(View.GONE);

        }
        mTvYear.setText(bean.getYear());
        // With fewer than five days they sit in a four-column grid, so 3 or 4 days fit in one row.
        // With 5 or more days they scroll in a horizontal list.
        if (bean.getDay().size()<5){
            topRecycler.setLayoutManager(new GridLayoutManager(getContext(),4));
        }else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topRecycler.setLayoutManager(linearLayoutManager);
        }
        // A spacing of 0 gives every item and the parent zero offsets and zero padding.
        topRecycler.addItemDecoration(new SpacesItemDecoration(0));
        topRecycler.setAdapter(topAdapter);
        topAdapter.setList(bean.getDay());
        // The lower list always shows the items of the day at topPositon.
        adapter.setList(bean.getDay().get(topPositon).getList());
    }

    private void initView() {
        noMore = findViewById(R.id.tv_null_more);
        relativeLayout = findViewById(R.id.relative_agenda_top);
        mTvYear = findViewById(R.id.tv_year);
        recyclerView = findViewById(R.id.recycler_content);
        /** 创建垂直布局对象 */
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        /** 加载设置的适配器 */
        adapter = new ScheduleAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // No layout manager is set here; setView chooses one once it knows how many days there
        // are.
        topRecycler = findViewById(R.id.recycler_top);
        /** 加载设置的适配器 */
        topAdapter = new ScheduleTopAdapter(getContext(),callBack);
    }

    /**
     * Gives each item halfSpace on every side and pads the parent by the same amount, so outer
     * gaps match inner ones. For example, a space of 10 gives 5 per item side: two neighbours are
     * 5+5=10 apart, and an edge item gets 5 of padding plus 5 of offset.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int halfSpace;

        public SpacesItemDecoration(int space) {
            this.halfSpace=space/2;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The parent's padding is only reset when its left padding differs, so the padding is
            // not set again for every item on every layout pass.
            if(parent.getPaddingLeft()!= halfSpace){
                parent.setPadding(halfSpace, halfSpace, halfSpace, halfSpace);
                // Lets items scroll into the padded area instead of being cut off at the padding
                // edge.
                parent.setClipToPadding(false);
            }

            outRect.top= halfSpace;
            outRect.bottom= halfSpace;
            outRect.left= halfSpace;
            outRect.right= halfSpace;
        }
    }
}
