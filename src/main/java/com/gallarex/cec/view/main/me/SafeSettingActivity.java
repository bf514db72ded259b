/*
 * Security settings screen with entries for WeChat binding, phone change, LogOutActivity, sign-out
 * and two agreement web pages. Both the bind label and the choice between binding and unbinding
 * follow the isThird flag of the user from UserUtils. Binding takes two steps:
 * onWeChatLoginClicked sends an auth request through the WeChat SDK, and the code that comes back
 * as an EventBus event is passed by onReceiveEvent to weChatbind. The bind and unbind callbacks
 * flip isThird, save the user with SPUtils and refresh the label. Sign-out asks for confirmation,
 * then clears stored preferences and opens MainActivity.
 */
package com.gallarex.cec.view.main.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.bean.UserBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.LoadingUtils;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UserUtils;
import com.gallarex.cec.view.MainActivity;
import com.gallarex.cec.view.WebActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Response;

public class SafeSettingActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout linearBindWeChat;
    private LinearLayout linearLogOut;
    private LinearLayout linearChangePhone;
    private IWXAPI api;
    /**
     * Read once in initView and changed by the bind and unbind callbacks. setView reads
     * UserUtils.getUser() rather than this field, and the callbacks save the user through SPUtils
     * before calling setView.
     */
    private UserBean.Userinfo userBean;
    private TextView mTvBindWechat;
    private TextView mTvLogOut;
    private TextView mTvAgreementPrivacy;
    private TextView mTvAgreementUser;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SafeSettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setToolbar("安全设置", true);
        initView();
        setView();
    }

    private void setView() {
        // isThird true shows "解除微信绑定" (unbind), and false shows "绑定微信" (bind).
        mTvBindWechat.setText(UserUtils.getUser().isThird() ? "解除微信绑定" : "绑定微信");
    }

    private void initView() {
        mTvBindWechat = findViewById(R.id.tv_safe_bind_wechat);
        linearBindWeChat = findViewById(R.id.linear_safe_bind_wechat);
        linearBindWeChat.setOnClickListener(this);
        linearLogOut = findViewById(R.id.linear_safe_log_out);
        linearLogOut.setOnClickListener(this);
        linearChangePhone = findViewById(R.id.linear_safe_change_phone);
        linearChangePhone.setOnClickListener(this);
        mTvLogOut = findViewById(R.id.logout_btn);
        mTvLogOut.setOnClickListener(this);
        mTvAgreementPrivacy = findViewById(R.id.tv_agreement_privacy);
        mTvAgreementPrivacy.setOnClickListener(this);
        mTvAgreementUser = findViewById(R.id.tv_agreement_user);
        mTvAgreementUser.setOnClickListener(this);
        userBean = UserUtils.getUser();
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_safe_bind_wechat: {
                // The action is chosen from the cached userBean flag. The callbacks update that
                // flag, so after a success the next tap picks the opposite action.
                if (userBean.isThird()) {
                    weChatUnbind();
                } else {
                    onWeChatLoginClicked();
                }
            }
            break;
            case R.id.linear_safe_change_phone:
                ChangePhoneActivity.start(getActivity());
                break;
            case R.id.linear_safe_log_out:
                LogOutActivity.start(getActivity());
                break;
            case R.id.logout_btn:
                logOut();
                break;
            case R.id.tv_agreement_privacy:
                WebActivity.start(getActivity(), "https://www.site.example/cms/p/privacypolicy.html");
                break;
            case R.id.tv_agreement_user:
                WebActivity.start(getActivity(), "https://www.site.example/cms/p/agreement.html");
                break;
        }
    }

    private void logOut() {
        // Only the confirm listener acts; the second listener has an empty body.
        DialogUtils.showDIYDialog(getContext(), "提示", "确认退出登录吗？", "确认", true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLogOut();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * On success it clears stored preferences through SPUtils, posts event 10193 tagged
     * "HomeFragment", and then starts MainActivity. A failure does nothing, so local data is left
     * as it is.
     */
    private void setLogOut() {
        HttpClient.getIns().createService(UserService.class).setLogOut(HttpParams.getIns().setLogOut()).enqueue(new MyCallback<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                SPUtils.clearAllSP(SafeSettingActivity.this.getContext());
                EventBusUtil.sendEvent(new EventBean(10193, "HomeFragment"));
                MainActivity.start(SafeSettingActivity.this.getActivity());
            }

            @Override
            public void onFail(String message) {

            }
        });
    }

    @Override
    protected void onReceiveEvent(EventBean event) {
        super.onReceiveEvent(event);
        // WeChat auth code delivered back from the login callback
        if (event.getCode() == 987451) {
            // Only this event code is handled here; its data string is the auth code passed to
            // weChatbind.
            String code = event.getData();
            weChatbind(code);
        }
    }

    /**
     * Creates and registers an IWXAPI with the app id, then sends a SendAuth request with scope
     * "snsapi_userinfo". The auth code does not come back to this method; it arrives as an event
     * in onReceiveEvent.
     */
    public void onWeChatLoginClicked() {
        LoadingUtils.isShowing();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_safe_setting;
    }

    /**
     * Sends the auth code to the WeChat-code endpoint. On success the returned UserBean is only
     * logged; the cached userBean is marked as bound, saved and used to refresh the label. On
     * failure the message is shown and the flag is kept.
     */
    private void weChatbind(String code) {
        HttpClient.getIns().createService(UserService.class).getWeChatCode(HttpParams.getIns().getWeChatCode(code)).enqueue(new MyCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(Response<BaseBean<UserBean>> response) {
                LogUtils.e("weChatLogin246", response.body().toString());
                userBean.setThird(true);
                SPUtils.setUser(SafeSettingActivity.this.getContext(), userBean);
                setView();
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(SafeSettingActivity.this.getContext(), message);
            }
        });
    }

    /**
     * Unbinding needs no auth step. On success it clears isThird on the cached user, saves it and
     * refreshes the label; on failure it shows the message and leaves the flag set.
     */
    private void weChatUnbind() {
        HttpClient.getIns().createService(UserService.class).getWeChatUnBind(HttpParams.getIns().getWeChatUnBind()).enqueue(new MyCallback<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
                LogUtils.e("weChatLogin246", response.body().toString());
                userBean.setThird(false);
                SPUtils.setUser(SafeSettingActivity.this.getContext(), userBean);
                setView();
            }

            @Override
            public void onFail(String message) {
                ToastUtils.show(SafeSettingActivity.this.getContext(), message);
            }
        });
    }
}
