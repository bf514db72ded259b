/*
 * Base class for every fragment built on XPageFragment. onCreateView inflates getLayout into mView
 * and returns it. The overridden findViewById and all toolbar and status helpers search only
 * mView, so they work only after onCreateView has run. onActivityCreated then calls the subclass's
 * onCreateFragment, so views already exist there. EventBus registration happens in onCreate and is
 * undone in onDestroy, both only when isRegisterEventBus returns true.
 */
package com.gallarex.cec.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.widget.MultiStatusLayout;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xpage.utils.TitleBar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基Fragment
 */
public abstract class BaseFragment extends XPageFragment {


    /**
     * xml布局view
     */
    private View mView;

    /**
     * fragment toolbar返回图片
     */
    private ImageView mIvBack;

    /**
     * fragment toolbar结束图片
     */
    private ImageView mIvEnd;

    /**
     * fragment toolbar标题
     */
    private TextView mTvTitle;

    /**
     * fragment toolbar linearLayout
     */
    private LinearLayout linearToolbar;

    /**
     * Context
     */
    protected Context mContext;

    /**
     * inflater
     */
    protected LayoutInflater mLayoutInflater;

    /**
     * Falls back to the host activity when the framework context is null.
     */
    @Override
    public Context getContext() {
        Context context = super.getContext();
        if (context == null){
            context = getActivity();
        }
        return context;
    }

    /**
     * 获取全局的applicationContext
     *
     * @return
     */
    public Context getAppContext() {
        return App.getContext();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mLayoutInflater = inflater;
        mView = inflater.inflate(getLayout(), container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCreateFragment(savedInstanceState);
    }

    /**
     * Runs on the main thread. A null event never reaches onReceiveEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {
        if (event != null) {
            onReceiveEvent(event);
        }
    }

    /**
     * 处理接收到的事件
     *
     * @param event
     */
    protected void onReceiveEvent(EventBean event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(isRegisterEventBus()){
            EventBusUtil.unregister(this);
        }
    }

    /**
     * 是否需要注册EventBus
     *
     * @return
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 设置layout（重写该方法实现布局切换）
     *
     * @return
     */
    public abstract int getLayout();

    /**
     * 在这里实现Fragment数据的初始化和加载
     *
     * @param savedInstanceState
     */
    public abstract void onCreateFragment(@Nullable Bundle savedInstanceState);

    /**
     * 初始化设置toolbar
     *
     * @param title
     * @param isShowBack
     * @return ImageView
     */
    protected ImageView setToolbar(String title, boolean isShowBack) {
        try{
            linearToolbar = mView.findViewById(R.id.linear_toolbar);
            linearToolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            });
        }catch (NullPointerException e){
            //某些fragment的布局中没有toolbar linearlayout
        }
        mIvBack = mView.findViewById(R.id.iv_fragment_toolbar_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing back calls onHiddenChanged(false) on this fragment and posts an
                // EventBean with code 6349 and text "back" for whichever subscribers handle it.
                onHiddenChanged(false);
                EventBusUtil.sendEvent(new EventBean(6349,"back"));
            }
        });
        if (!TextUtils.isEmpty(title)){
            mTvTitle = mView.findViewById(R.id.tv_fragment_toolbar_title);
            mTvTitle.setText(title);
        }
        if (isShowBack) {
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the back button's space, so the title does not
            // shift.
            mIvBack.setVisibility(View.INVISIBLE);
        }
        return mIvBack;
    }

    /**
     * 初始化设置toolbar上的最右边的ImageView
     *
     * @param EndRes
     * @param listener
     * @return ImageView mIvEnd
     */
    protected ImageView initEnd(int EndRes, View.OnClickListener listener) {
        mIvEnd = mView.findViewById(R.id.iv_fragment_toolbar_end);
        mIvEnd.setImageResource(EndRes);
        mIvEnd.setOnClickListener(listener);
        return mIvEnd;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected TitleBar initTitleBar() {
        return super.initTitleBar();
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected <T extends View> T findViewById(int id) {
        return mView.findViewById(id);
    }

    /**
     * 显示正在加载的页面
     */
    public void showLoading() {
        MultiStatusLayout layout_multi_status = findViewById(R.id.layout_multi_status);
        if (layout_multi_status != null) {
            layout_multi_status.setStatus(1);
        }
    }

    /**
     * 网络访问失败时显示的视图
     */
    public void showFail(View.OnClickListener onClickListener) {
        MultiStatusLayout layout_multi_status = findViewById(R.id.layout_multi_status);
        if (layout_multi_status != null) {
            layout_multi_status.setStatus(4, onClickListener);
        }
    }

    /**
     * 内容界面显示的视图
     */
    public void showContent() {
        MultiStatusLayout layout_multi_status = findViewById(R.id.layout_multi_status);
        if (layout_multi_status != null) {
            layout_multi_status.setStatus(5);
        }
    }

    /**
     * 没有数据的界面
     */
    public void showNoData(String content) {
        MultiStatusLayout layout_multi_status = findViewById(R.id.layout_multi_status);
        if (layout_multi_status != null) {
            layout_multi_status.setNoData(content);
        }
    }
}
