/*
 * Binds a phone number to a third-party login. The nickname, avatar and third-party id arrive as
 * Intent extras and are sent along with the phone number and SMS code. Sending a code first checks
 * that the number has 11 characters; on success it disables the send button and starts a
 * one-second countdown driven by a Handler and a self-reposting Runnable. Binding saves the
 * returned user through SPUtils, opens MainActivity, posts an EventBus event and closes this
 * screen. onDestroy removes any pending countdown tick.
 */
package com.gallarex.cec.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.gallarex.cec.util.DimenUtils;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.view.MainActivity;

import retrofit2.Response;

public class BindMobileActivity extends BaseActivity {
    /**
     * Intent extra keys shared by start and onCreateActivity.
     */
    private static String BIND_MOBILE_NICKNAME = "bind_mobile_nickname";
    private static String BIND_MOBILE_AVATAR = "bind_mobile_avatar";
    private static String BIND_MOBILE_THIRD_ID = "bind_mobile_third_id";
    private TextView mTvSendCode;
    private EditText mEditPhoneNumber;
    private EditText mEditVerifyCode;
    private String nickName;
    private String avatar;
    private String third_id;
    private Spinner spinner;
    private TextView tvAreaCode;
    /**
     * Seconds left before the send button is re-enabled; it is reset to 59 both when a code is
     * sent and when the countdown ends.
     */
    private int countdown = 59;
    /**
     * Created with the activity, so the countdown Runnable runs on the thread that owns the button
     * views.
     */
    private Handler timer = new Handler();
    /**
     * Each run shows the current value, decrements it and reposts itself after one second.
     * Starting from 59, the text reads "重新获取59s" at once and "重新获取1s" 58 seconds later; at 59
     * seconds countdown is 0, so the button is re-enabled and restored.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 0) {
                // Removes any other queued copy of this Runnable so that only one countdown chain
                // is left.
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

    /**
     * Passes the third-party profile values through the Intent so the bind request can send them
     * later.
     */
    public static void start(Activity activity, String nickName, String avatar, String third_id) {
        Intent intent = new Intent(activity, BindMobileActivity.class);
        intent.putExtra(BIND_MOBILE_NICKNAME, nickName);
        intent.putExtra(BIND_MOBILE_AVATAR, avatar);
        intent.putExtra(BIND_MOBILE_THIRD_ID, third_id);
        activity.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        nickName = getIntent().getStringExtra(BIND_MOBILE_NICKNAME);
        avatar = getIntent().getStringExtra(BIND_MOBILE_AVATAR);
        third_id = getIntent().getStringExtra(BIND_MOBILE_THIRD_ID);
        setToolbar("", true);
        initView();
    }

    private void initView() {
        mTvSendCode = findViewById(R.id.bind_mobile_tv_send_code);
        mEditPhoneNumber = findViewById(R.id.bind_mobile_phonenumber);
        mEditVerifyCode = findViewById(R.id.bind_mobile_verifycode);
        spinner = findViewById(R.id.bind_mobile_spinner);
        tvAreaCode = findViewById(R.id.bind_mobile_areacode);
        // Moves the spinner's drop-down 40dp down, converted to pixels for this screen's density.
        spinner.setDropDownVerticalOffset(DimenUtils.dp2px(40));
        final String[] mItems = getResources().getStringArray(R.array.countries);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, mItems);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Shows the selected country entry as the area code; the position indexes the same
                // array the adapter was built from.
                tvAreaCode.setText(mItems[position]);
            }

            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }


    /**
     * Takes the clicked View, which it does not use. Only the trimmed length is checked, so any 11
     * characters pass, while 10 or 12 show the error toast.
     */
    public void onSendBindMobileVerifyCodeClicked(View view) {
        if (mEditPhoneNumber.getText().toString().trim().length() != 11) {
            ToastUtils.show(getContext(), "请输入正确的手机号码");
            return;
        }

        HttpClient.getIns().createService(UserService.class)
                .sendCode(HttpParams.getIns().sendCode(mEditPhoneNumber.getText().toString().trim(), "bind"))
                .enqueue(new MyCallback<BaseBean>() {
                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        LogUtils.e("onSendBindMobileVerifyCodeClicked", "onSuccess");
                        // Resets the counter before posting so that each successful send starts a
                        // full 59-second countdown.
                        countdown = 59;
                        mTvSendCode.setTextColor(UiUtils.getColor(R.color.text_hint));
                        // Keeps the button disabled until the Runnable finishes the countdown,
                        // which blocks repeated sends.
                        mTvSendCode.setEnabled(false);
                        // Runs the first tick immediately rather than after a delay.
                        timer.post(mRunnable);
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtils.show(getContext(), message);
                    }
                });
    }

    /**
     * Checks only that both fields are non-empty after trimming; the code's format and the phone
     * length are left to the server.
     */
    public void onBindMobileClicked(View view) {
        if (TextUtils.isEmpty(mEditPhoneNumber.getText().toString().trim()) ||
                TextUtils.isEmpty(mEditVerifyCode.getText().toString().trim())) {
            ToastUtils.show(getContext(), "请输入手机号或者验证码");
            return;
        }

        HttpClient.getIns().createService(UserService.class)
                .setLoginWeChatBind(HttpParams.getIns().setLoginWeChatBind(mEditPhoneNumber.getText().toString().trim(), mEditVerifyCode.getText().toString().trim(), nickName, avatar, third_id))
                .enqueue(new MyCallback<BaseBean<UserBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<UserBean>> response) {
                        LogUtils.e("onBindMobileClicked", response.body().toString());
                        // The user info is saved before MainActivity starts, so the next screen
                        // can read the logged-in user.
                        SPUtils.setUser(getContext(), response.body().data.getUserinfo());
                        MainActivity.start(getActivity());
                        // Notifies subscribers with a fixed event code, then finishes this screen
                        // so that Back does not return to it.
                        EventBusUtil.sendEvent(new EventBean(957451));
                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        LogUtils.e("onBindMobileClicked22", message);
                        ToastUtils.show(getContext(), message);
                    }
                });

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so the Runnable cannot update views after the activity is destroyed.
        timer.removeCallbacks(mRunnable);
    }
}
