/*
 * Shows a CEC content list in a refreshable RecyclerView under a top bar with sign-in scanning,
 * language toggle, back and share buttons. initView picks the content ID from the arguments or
 * from the stored init data. getData then fetches that ID's content, fills CECListAdapter, and
 * stores the ID on success. getData runs again on creation, on resume, when the fragment is shown
 * again and on pull-to-refresh. Sign-in asks for storage and camera permissions and launches an
 * HMS QR scan, and onFragmentResult opens the scanned address in WebActivity.
 */
package com.gallarex.cec.view.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.AppConfig;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.App;
import com.gallarex.cec.base.BaseFragment;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.bean.cec.CecContentBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.MPermissionUtils;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.StatusBarUtil;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.util.UserUtils;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.cec.adapter.CECListAdapter;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xuexiang.xpage.annotation.Page;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * CEC主页面
 */
@Page(name = "CecFragment")
public class CecFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener {
    private RecyclerView mXRecyclerCEC;
    private LinearLayout mLinearCecSignIn;
    private TextView mTvToggle;
    /**
     * Starts as the negation of SPUtils.getIsEnglish, and the toggle keeps it opposite to the flag
     * it writes.
     */
    private boolean isEnglish = true;
    private CECListAdapter adapter;
    /**
     * Default content ID, used until initView replaces it from the arguments or the stored init
     * data.
     */
    private String cecID = "10";
    private SmartRefreshLayout refreshLayout;
    /**
     * Last fetched content, null until the first successful response; the share button reads its
     * config.
     */
    private CecContentBean bean;
    private ImageView icShare, icLeft, icLeftTwo;
    /**
     * Argument key; a nonempty value opens a specific content page with a back arrow instead of
     * the top-level bar.
     */
    public static final String CEC_ID = "before_cec_id";

    public static CecFragment newInstance(String cecID) {
        CecFragment fragment = new CecFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CEC_ID, cecID);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_cec;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return false;
    }


    @Override
    public void onCreateFragment(Bundle savedInstanceState) {

        StatusBarUtil.setDarkStyleTitleBar(getActivity());
        initView();

        getData();

    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Only on becoming visible again is the status bar style reapplied and the content
        // reloaded.
        if (!hidden) {
            StatusBarUtil.setDarkStyleTitleBar(getActivity());

            getData();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }

    private void initView() {

        icShare = findViewById(R.id.iv_cec_top_share);
        icShare.setOnClickListener(this);
        icLeftTwo = findViewById(R.id.iv_cec_top_left_two);
        icLeft = findViewById(R.id.iv_cec_top_left);
        icLeft.setOnClickListener(this);
        refreshLayout = findViewById(R.id.refresh);
        refreshLayout.setOnRefreshListener(this);

        isEnglish = !SPUtils.getIsEnglish(getContext());
        mLinearCecSignIn = findViewById(R.id.linear_cec_top_sign_in);
        mLinearCecSignIn.setOnClickListener(this);
        mTvToggle = findViewById(R.id.tv_cec_top_toggle);
        mTvToggle.setOnClickListener(this);
        // The label offers the other language, e.g. with the stored English flag set it shows the
        // switch-to-Chinese text.
        mTvToggle.setText(UiUtils.getString(SPUtils.isEnglish(getContext()) ? R.string.cec_top_toggle_chinese : R.string.cec_top_toggle_english));
        mXRecyclerCEC = findViewById(R.id.recycler_cec);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerCEC.setLayoutManager(manager);
        adapter = new CECListAdapter(getContext());
        mXRecyclerCEC.setAdapter(adapter);
        //初始化默认ID

        if (!TextUtils.isEmpty(getArguments().getString(CEC_ID))) {
            cecID = getArguments().getString(CEC_ID);
            mLinearCecSignIn.setVisibility(View.GONE);
            icLeftTwo.setVisibility(View.GONE);
            icLeft.setVisibility(View.VISIBLE);
        } else {
            // Without stored init data (its request has not succeeded yet) the default ID stays.
            if (SPUtils.getInitData(getContext()) != null) {
                cecID = SPUtils.getInitData(getContext()).getCec().getId();
            }
            // Top-level mode shows sign-in and the second left icon and hides the back arrow.
            mLinearCecSignIn.setVisibility(View.VISIBLE);
            icLeftTwo.setVisibility(View.VISIBLE);
            icLeft.setVisibility(View.GONE);
        }
    }
    private void getData() {

        // Requests content for the current cecID asynchronously; both callbacks end the refresh
        // animation.
        HttpClient.getIns().createService(UserService.class).getCecContent(HttpParams.getIns().getCecContent(cecID))
                .enqueue(new MyCallback<BaseBean<CecContentBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<CecContentBean>> response) {
                        // The ID is stored before the body is read, so it is recorded even if the
                        // parsing below stops early.
                        SPUtils.setSP(App.getContext(), "cec_is_cec_id", cecID);

                        try {
                            refreshLayout.finishRefresh();
                            bean = response.body().data;
                            LogUtils.e("getCecContent", bean.toString());
                            // Client entries replace the list, then expert, company and other
                            // entries are appended in that order. A null body, data or nav throws
                            // and is swallowed, which leaves whatever was set before the throw.
                            adapter.setList(bean.getNav().getClient());
                            adapter.addList(bean.getNav().getExpert());
                            adapter.addList(bean.getNav().getCompany());
                            adapter.addList(bean.getNav().getOther());
                            adapter.setBean(bean);
                        } catch (NullPointerException e) {

                        }
                    }

                    @Override
                    public void onFail(String message) {
                        try {
                            // Only the refresh animation is stopped; the list keeps its previous
                            // content.
                            refreshLayout.finishRefresh();
                        } catch (NullPointerException e) {

                        }
                    }
                });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBean event) {
        // Null events are dropped, and any other event goes to onReceiveEvent.
        if (event != null) {
            onReceiveEvent(event);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.linear_cec_top_sign_in:
                //签到，请求权限
                if (!SPUtils.isLogin(getContext())) {
                    ToastUtils.show(getContext(), "请登录后签到");
                    return;
                }
                //文件的读写权限与相机权限
                MPermissionUtils.requestPermissionsResult(getActivity(), 1, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // The scan is limited to QR codes, and its result comes back
                                // through onFragmentResult under REQUEST_CODE_SCAN_ONE.
                                ScanUtil.startScan(getActivity(), REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator()
                                        .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE)
                                        .create());
                            }

                            @Override
                            public void onPermissionDenied() {
                                MPermissionUtils.showTipsDialog(getActivity());
                            }
                        });

                break;
            case R.id.tv_cec_top_toggle:
                //界面的切换
                if (isEnglish) {
                    isEnglish = false;
                    SPUtils.setIsEnglish(getContext(), true);
                    mTvToggle.setText(UiUtils.getString(R.string.cec_top_toggle_chinese));
                    adapter.notifyDataSetChanged();
                } else {
                    isEnglish = true;
                    SPUtils.setIsEnglish(getContext(), false);
                    mTvToggle.setText(UiUtils.getString(R.string.cec_top_toggle_english));
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.iv_cec_top_left:
                // Posts an EventBean with code 6351 and tag beforececback through EventBusUtil;
                // nothing else happens in this fragment on back.
                EventBusUtil.sendEvent(new EventBean(6351, "beforececback"));
                break;
            case R.id.iv_cec_top_share:
                //数据未加载时无法分享
                if (bean == null) {
                    break;
                }
                // The share dialog takes the title, full URL, description and icon from the
                // fetched config.
                DialogUtils.showShareDialog(getContext(), bean.getConfig().getName(), bean.getConfig().getFullurl(), bean.getConfig().getDescription(), bean.getConfig().getShareicon());
                break;
            default:
                break;
        }
    }

    /**
     * Passed to ScanUtil.startScan and matched in onFragmentResult.
     */
    public static final int REQUEST_CODE_SCAN_ONE = 987441;
    /**
     * Raw text of the most recent scan.
     */
    private String QRContent;

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Intent data) {
        super.onFragmentResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            //处理扫描结果
            try {
                // A null data intent throws here and is swallowed, so nothing opens.
                HmsScan scan = data.getParcelableExtra(ScanUtil.RESULT);
                if (scan != null) {
                    //打开扫描到的地址，令牌只交给本应用自己的地址
                    QRContent = scan.originalValue;
                    // The token is appended with no separator. For example, a code reading
                    // BASE_URL plus "page?t=" opens that text followed by the token, while an
                    // address matching none of the three prefixes opens unchanged.
                    boolean own = QRContent.startsWith(AppConfig.BASE_URL) || QRContent.startsWith("https://www.conference-portal.example/")
                            || QRContent.startsWith("https://www.site.example/");
                    WebActivity.start(getActivity(), own ? QRContent + UserUtils.getToken() : QRContent);
                }
            } catch (NullPointerException e) {

            }

        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pull-to-refresh refetches the same cecID, and the success or fail callback ends the
        // animation.
        getData();
    }
}
