/*
 * Lets the user replace the account phone number: pick an area code from a spinner, request a
 * verification code for the typed number, then submit the number and the code together. A
 * successful code request starts a once-per-second countdown on a Handler that relabels and
 * disables the send button until it runs out. The pending countdown callback is removed when the
 * Activity is destroyed. Both network calls go through the shared HttpClient and report failures
 * as toasts, and a successful change only shows a toast and leaves the screen open.
 */
package com.gallarex.cec.view.main.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.DimenUtils;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UiUtils;

import retrofit2.Response;

public class ChangePhoneActivity extends BaseActivity {

    private Button   sumbit;
    private TextView mTvSendCode;
    private EditText mEditPhoneNumber;
    private EditText mEditVerifyCode;
    private TextView tvAreaCode;
    private Spinner spinner;
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePhoneActivity.class));
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setToolbar("更换手机号", true);
        initView();
    }

    private void initView(){
        sumbit = findViewById(R.id.change_phone_btn);
        mTvSendCode = findViewById(R.id.login_tv_send_code);
        mEditPhoneNumber = findViewById(R.id.login_phonenumber);
        mEditVerifyCode = findViewById(R.id.login_verifycode);
        tvAreaCode = findViewById(R.id.login_areacode);
        spinner = findViewById(R.id.login_spinner);
        // Offsets the dropdown 40dp, converted to pixels, vertically from the spinner.
        spinner.setDropDownVerticalOffset(DimenUtils.dp2px(40));
        final String[] mItems = this.getResources().getStringArray(R.array.countries);
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_item,
                mItems);
        spinner.setAdapter(adapter);

        // 下拉框选择事件
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int pos, long id) {
                // The adapter was built from mItems, so pos indexes the same array and the label
                // shows exactly the chosen entry.
                tvAreaCode.setText(mItems[pos]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void onAreaCodeClicked(View view) {
        // Opens the spinner's dropdown by a simulated click, so the area-code label can act as its
        // trigger.
        spinner.performClick();
    }

    public void onSendVerifyCodeClicked(View view) {
        // Only the trimmed length is checked, so any 11 characters pass; a shorter or longer entry
        // stops here without a request.
        if (mEditPhoneNumber.getText().toString().trim().length() != 11) {
            ToastUtils.show(getContext(),"请输入正确的手机号码");
            return;
        }
        HttpClient.getIns().createService(UserService.class)
                .sendCode(HttpParams.getIns()
                        .sendCode(mEditPhoneNumber.getText().toString().trim(), "changemobile"))
                .enqueue(new MyCallback<BaseBean>() {
                    @Override
                    public void onFail(String e) {
                        ToastUtils.show(getContext(),e);
                    }

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        LogUtils.e("onSendVerifyCodeClicked", "onSuccess");
                        // The countdown restarts from 59, and disabling the button blocks repeat
                        // requests until the countdown re-enables it.
                        secondsLeft = 59;
                        mTvSendCode.setTextColor(UiUtils.getColor(R.color.text_hint));
                        mTvSendCode.setEnabled(false);
                        timer.post(mRunnable);
                    }
                });
    }

    public void onChangeButton(View view) {
        // The number follows the same 11-character rule as for sending the code, and the code must
        // be exactly 4 characters after trimming.
        if (TextUtils.isEmpty(mEditPhoneNumber.getText().toString().trim()) || mEditPhoneNumber.getText().toString().trim().length() != 11) {
            ToastUtils.show(getContext(),"请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(mEditVerifyCode.getText().toString().trim()) || mEditVerifyCode.getText().toString().trim().length() != 4) {
            ToastUtils.show(getContext(),"请输入正确的验证码");
            return;
        }
        HttpClient.getIns().createService(UserService.class)
                .changePhone(HttpParams.getIns().changePhone(mEditPhoneNumber.getText().toString().trim(), mEditVerifyCode.getText().toString().trim()))
                .enqueue(new MyCallback<BaseBean>() {
                    @Override
                    public void onFail(String e) {
                        ToastUtils.show(getContext(),e);
                    }

                    @Override
                    public void onSuccess(Response<BaseBean> response) {
                        ToastUtils.show(getContext(), "更改成功");
                    }
                });
    }

    /**
     * Countdown state shared by the send callback and the runnable: the value shown on the next
     * tick, reset to 59 whenever a countdown starts or ends.
     */
    private int     secondsLeft = 59;
    private Handler timer     = new Handler();
    /**
     * Each tick shows the current value, decrements it and reschedules itself one second later.
     * After the tick that shows 1s, the next tick sees 0, restores the red label and re-enables
     * the button, so the ticks show 59s down to 1s and the button returns about 59 seconds after
     * the request succeeded.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                timer.removeCallbacks(mRunnable);
                mTvSendCode.setEnabled(true);
                mTvSendCode.setTextColor(UiUtils.getColor(R.color.text_red));
                mTvSendCode.setText("获取验证码");
                secondsLeft = 59;
            } else {
                mTvSendCode.setText("重新获取" + secondsLeft + "s");
                secondsLeft--;
                timer.postDelayed(mRunnable, DateUtils.SECOND_IN_MILLIS);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the runnable from updating views after the screen is
        // destroyed.
        timer.removeCallbacks(mRunnable);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_change_phone;
    }
}
