/*
 * Signs a user in with a phone number and SMS verification code, or through WeChat authorization,
 * and both paths require the privacy checkbox to be ticked first. Phone login posts the number and
 * code through UserService. A WeChat tap sends an authorization request through the WeChat SDK,
 * and the returned code comes back as an event-bus event that drives weChatLogin. A login that
 * returns a user saves it with SPUtils, posts event 10193 when the screen was opened with the
 * is_to_me flag, opens MainActivity and finishes. After a code is sent, a Handler runnable counts
 * down the resend button, and onDestroy removes it.
 */
package com.gallarex.cec.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.bean.ThirdLoginBean;
import com.gallarex.cec.bean.UserBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DimenUtils;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.LoadingUtils;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.SpannableStringUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.view.MainActivity;
import com.gallarex.cec.view.WebActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    /**
     * Intent extra key read in onCreateActivity. When the extra is absent, which is the case with
     * the one-argument start, it reads as false.
     */
    private static final String IS_TO_ME = "is_to_me";

    public static void start(Activity activityContext) {
        activityContext.startActivity(new Intent(activityContext, LoginActivity.class));
    }

    public static void start(Activity activityContext, boolean isToMe) {
        Intent intent = new Intent(activityContext, LoginActivity.class);
        intent.putExtra(IS_TO_ME, isToMe);
        activityContext.startActivity(intent);
    }

    /**
     * Seconds shown on the resend button. It is set back to 59 both when a send succeeds and when
     * the countdown reaches zero, so each new countdown starts from 59.
     */
    private int countdown = 59;

    private EditText mEditPhoneNumber;
    private EditText mEditVerifyCode;
    private TextView mTvSendCode;
    private String mPhoneNumber;
    private TextView tvAreaCode;
    private CheckBox mCb;

    private Spinner spinner;
    private IWXAPI api;
    /**
     * When true, each successful login posts event 10193 with "MeFragment" before MainActivity is
     * opened.
     */
    private boolean isToMe;

    private TextView mTvPrivacy;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_login;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        isToMe = getIntent().getBooleanExtra(IS_TO_ME, false);
        setToolbar("", true);

        initView();
    }

    private void initView() {
        mCb = findViewById(R.id.login_check_privacy);
        mTvSendCode = findViewById(R.id.login_tv_send_code);
        mEditPhoneNumber = findViewById(R.id.login_phonenumber);
        mEditVerifyCode = findViewById(R.id.login_verifycode);

        spinner = findViewById(R.id.login_spinner);
        tvAreaCode = findViewById(R.id.login_areacode);
        // The drop-down is shifted down 40dp, converted to pixels, so it opens below the spinner
        // row rather than over it.
        spinner.setDropDownVerticalOffset(DimenUtils.dp2px(40));
        final String[] mItems = getResources().getStringArray(R.array.countries);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, mItems);

        spinner.setAdapter(adapter); //设置适配器
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The adapter is built from the same mItems array, so pos indexes it directly and
                // the chosen row's text becomes the area-code label.
                tvAreaCode.setText(mItems[pos]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        mTvPrivacy = findViewById(R.id.login_tv_privacy);
        // A transparent highlight colour stops a tapped link span from leaving a coloured
        // background behind.
        mTvPrivacy.setHighlightColor(UiUtils.getColor(R.color.bgtransparent));

        SpannableStringUtils.TextDescRedAndOnClick mPrivacyUsers = new SpannableStringUtils.TextDescRedAndOnClick() {
            @Override
            public void onClick(View view) {
                WebActivity.start(getActivity(), "https://www.app-portal.example/cms/p/agreement.html");
            }
        };

        SpannableStringUtils.TextDescRedAndOnClick mPrivacyPrivate = new SpannableStringUtils.TextDescRedAndOnClick() {
            @Override
            public void onClick(View view) {
                WebActivity.start(getActivity(), "https://www.app-portal.example/cms/p/privacypolicy.html");
            }
        };

        SpannableString pp = new SpannableString(mTvPrivacy.getText().toString());
        // The spans use fixed character offsets (7 to 15 and 16 to 22) into the layout's privacy
        // text. If that text changes, the offsets must change with it, and a text shorter than 22
        // characters makes setSpan throw IndexOutOfBoundsException.
        pp.setSpan(mPrivacyUsers, 7, 15, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        pp.setSpan(mPrivacyPrivate, 16, 22, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvPrivacy.setText(pp);
        // LinkMovementMethod routes taps on clickable spans to their onClick. Without it, the two
        // links would not respond.
        mTvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onReceiveEvent(EventBean eventBean) {
        super.onReceiveEvent(eventBean);
        // Event 957451 closes this screen. Event 987451 carries the WeChat authorization code in
        // its data and passes it to weChatLogin; other codes are ignored here.
        switch (eventBean.getCode()) {
            case 957451:
                finish();
                break;
            case 987451:    //微信后台返回
                weChatLogin(eventBean.getData());
                break;
        }
    }

    public void onLoginClicked(View view) {
        // The checks run in order: the agreement checkbox, then the one special number, then empty
        // fields. So "13800138000" with an empty code field still reaches passWordLogin.
        if (!mCb.isChecked()) {
            ToastUtils.show(getContext(), "请勾选同意协议");
            return;
        }
        // Only this exact trimmed number is sent to the TestLogin endpoint instead of the
        // verification-code login.
        if ("13800138000".equals(mEditPhoneNumber.getText().toString().trim())) {
            passWordLogin();
            return;
        }
        if (TextUtils.isEmpty(mEditPhoneNumber.getText().toString().trim())
            || TextUtils.isEmpty(mEditVerifyCode.getText().toString().trim())) {
            ToastUtils.show(getContext(), "请输入手机号或者验证码");
            return;
        }

        // Both fields are trimmed again when the request is built, so the values sent match the
        // ones just checked as non-empty.
        HttpClient.getIns().createService(UserService.class)
                .Login(HttpParams.getIns().longin(mEditPhoneNumber.getText().toString().trim(), mEditVerifyCode.getText().toString().trim()))
                .enqueue(new MyCallback<BaseBean<UserBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<UserBean>> response) {
                        ToastUtils.show(getContext(), response.body().msg);
                        // The user info is saved before MainActivity starts, so the next screen
                        // can read it from shared preferences.
                        SPUtils.setUser(getContext(), response.body().data.getUserinfo());
                        if(isToMe){
                            EventBusUtil.sendEvent(new EventBean(10193, "MeFragment"));
                        }

                        MainActivity.start(getActivity());
                        // Finishing removes the login screen from the back stack, so pressing back
                        // from MainActivity does not return here.
                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.show(getContext(), message);
                    }
                });
    }

    /**
     * Same success and failure handling as the code login, but against the TestLogin endpoint. The
     * code field is sent as typed and may be empty.
     */
    private void passWordLogin() {
        HttpClient.getIns().createService(UserService.class)
                .TestLogin(HttpParams.getIns().testlongin(mEditPhoneNumber.getText().toString().trim(), mEditVerifyCode.getText().toString().trim()))
                .enqueue(new MyCallback<BaseBean<UserBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<UserBean>> response) {
                        ToastUtils.show(getContext(), response.body().msg);
                        SPUtils.setUser(getContext(), response.body().data.getUserinfo());
                        if(isToMe){
                            EventBusUtil.sendEvent(new EventBean(10193, "MeFragment"));
                        }

                        MainActivity.start(getActivity());
                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.show(getContext(), message);
                    }
                });
    }

    /*
     * 微信登录
     * */
    public void onWeChatLoginClicked(View view) {
        // The agreement check comes before any SDK call, so no authorization request goes out
        // while the checkbox is unticked.
        if (!mCb.isChecked()) {
            ToastUtils.show(getContext(), "请勾选同意协议");
            return;
        }
        LoadingUtils.isShowing();
        // A new API instance is created and registered on each tap, using the same app id for both
        // calls.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope asks for the user's profile. The SDK hands the state string
        // back with the response.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    /**
     * Exchanges the WeChat authorization code with the server. A null userinfo in the reply means
     * the WeChat account has no linked phone user yet.
     */
    private void weChatLogin(String code) {
        HttpClient.getIns().createService(UserService.class)
            .setLoginWeChat(HttpParams.getIns().setLoginWeChat(code))
            .enqueue(new MyCallback<BaseBean<ThirdLoginBean>>() {
                @Override
                public void onSuccess(Response<BaseBean<ThirdLoginBean>> response) {
                    LogUtils.e("weChatLogin246", response.body().toString());
                    //第一次登录忙忙根据接口判断是否绑定
                    if (response.body().data.getUserinfo() == null) {//未绑定：前往绑定手机号页面
                        // The nickname, avatar and third-party id from thirdinfo go to the
                        // phone-binding screen. This screen stays open in that case.
                        BindMobileActivity.start(getActivity(),
                                response.body().data.getThirdinfo().getUserinfo().getNickname(),
                                response.body().data.getThirdinfo().getUserinfo().getAvatar(),
                                response.body().data.getThirdinfo().getId());
                    } else {
                        // The account is already bound, so it follows the same save, event and
                        // navigation steps as the phone login.
                        SPUtils.setUser(getContext(), response.body().data.getUserinfo());
                        if(isToMe){
                            EventBusUtil.sendEvent(new EventBean(10193, "MeFragment"));
                        }

                        MainActivity.start(getActivity());
                        finish();
                    }
                }

                @Override
                public void onFail(String message) {
                    LogUtils.e("weChatLogin22", message);
                    ToastUtils.show(getContext(), message);
                }
            });
    }

    public void onAreaCodeClicked(View view) {
        // Tapping the area-code label opens the spinner's drop-down, so the label acts as the
        // picker.
        spinner.performClick();
    }

    public void onSendVerifyCodeClicked(View view) {
        // Only the length is checked. For example, the 10-character "1380013800" is rejected,
        // while any 11 characters pass.
        if (mEditPhoneNumber.getText().toString().trim().length() != 11) {
            ToastUtils.show(getContext(), "请输入正确的手机号码");
            return;
        }
        HttpClient.getIns().createService(UserService.class)
                .sendCode(HttpParams.getIns().sendCode(mEditPhoneNumber.getText().toString().trim(), "mobilelogin"))
                .enqueue(new MyCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        LogUtils.e("onSendVerifyCodeClicked", "onSuccess");
                        countdown = 59;
                        mTvSendCode.setTextColor(UiUtils.getColor(R.color.text_hint));
                        // The button is disabled before the countdown starts, so another send
                        // cannot be requested until the runnable enables it again.
                        mTvSendCode.setEnabled(false);
                        timer.post(mRunnable);
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.show(getContext(), message);
                    }
                });
    }

    /**
     * Created on the UI thread as a field initializer, so mRunnable runs on the main thread and
     * may update views.
     */
    private Handler timer = new Handler();
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Worked example: the first run at 0s shows "59s", and each later run shows one less.
            // The run at 58s shows "1s" and sets countdown to 0. The run at 59s re-enables the
            // button, resets the text and colour, and posts nothing further.
            if (countdown <= 0) {
                timer.removeCallbacks(mRunnable);
                mTvSendCode.setEnabled(true);
                mTvSendCode.setTextColor(UiUtils.getColor(R.color.text_red));
                mTvSendCode.setText("获取验证码");
                countdown = 59;
            } else {
                mTvSendCode.setText("重新获取" + countdown + "s");
                countdown--;
                timer.postDelayed(mRunnable, 1000);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending runnable stops it from touching the views after the activity is
        // destroyed.
        timer.removeCallbacks(mRunnable);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }
}
