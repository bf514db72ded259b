/*
 * Retrofit callback base class that sorts each reply first by HTTP status and then by the body's
 * `code` field before handing it to the subclass's `onSuccess` or `onFail(String)`. A 200 reply
 * with code 1 goes to `onSuccess`. Code 9 reports the message and opens a dialog that leads to
 * login or the main screen, finishing the current Activity. Code -5 with a context fails and
 * finishes the Activity, and any other code only shows the message as a toast. A non-200 status is
 * turned into a `RuntimeException` and routed through `onFailure`, which dismisses the loading
 * indicator, shows toasts for network errors and reports a message through `onFail`. The dialog
 * and finish paths cast `mContext` to `Activity`, so a context passed in should be an Activity.
 */
package com.gallarex.cec.http;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.gallarex.cec.R;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.LoadingUtils;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.ToastUtils;
import com.gallarex.cec.util.UiUtils;
import com.gallarex.cec.view.MainActivity;
import com.gallarex.cec.view.login.LoginActivity;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 处理服务器返回的response还有错误处理
 */
public abstract class MyCallback<T extends BaseBean> implements Callback<T> {

    private static final String TAG = "MyCallback";
    /**
     * Null when the no-argument constructor is used; the code-9 and -5 paths then avoid the
     * Activity-only steps.
     */
    private Context mContext;

    public MyCallback() {
    }

    public MyCallback(Context context) {
        mContext = context;
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onFail(String errorMsg);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        LogUtils.e(TAG, "45request success: \n" + response.raw().toString());
        // The raw HTTP status is checked first; only a 200 reply's body is read for its `code`
        // field.
        if (response.raw().code() == 200) {
            if (response.body().code == 1) {
                onSuccess(response);
                LogUtils.e("50" + TAG, "success");
            } else if (    //9  未认证
                     response.body().code == 9
                            ){
                onFail(response.body().msg);
                try {
                    // The dialog needs `mContext`. If showing it throws `NullPointerException`,
                    // the catch below shows the message as a toast instead and finishes the
                    // Activity when there is one.
                    DialogUtils.showDIYDialog(mContext, ""
                            , response.body().msg
                            , "我要认证", false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {  //我要认证
                                    // A logged-in user gets the 10193 event addressed to
                                    // "MeFragment" and the main screen; everyone else is sent to
                                    // login. Both buttons finish the current Activity.
                                    if (SPUtils.isLogin(mContext)) {
                                        EventBusUtil.sendEvent(new EventBean
                                                (10193
                                                        , "MeFragment"));
                                        MainActivity.start((Activity) mContext);
                                    } else {
                                        LoginActivity.start((Activity) mContext, true);
                                    }
                                    ((Activity) mContext).finish();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {   //取消
                                    ((Activity) mContext).finish();
                                }
                            });
                }catch (NullPointerException e){
                    ToastUtils.show(UiUtils.getContext(), response.body().msg);
                    if (mContext != null) {
                        ((Activity) mContext).finish();
                    }
                }
            }
            else {
                LogUtils.e("52" + TAG, "" + response.body().code);
                // Code -5 fails and closes the Activity only when a context exists. Without one,
                // -5 falls into the toast branch like any other code.
                if (response.body().code == -5 && (mContext != null)) {
                    onFail(response.body().msg);
                    ((Activity) mContext).finish();
                } else {
                    LogUtils.e("64" + TAG, response.body().code + "：" + response.body().msg);
                    // On this path the toast is the only feedback; `onFail` is not called.
                    ToastUtils.show(UiUtils.getContext(), response.body().msg);
                }
            }
        } else {
            // Retrofit leaves `body()` null for non-2xx replies, so this log normally throws and
            // the exception is swallowed.
            try {LogUtils.e("71" + TAG, "" + response.body().code);}
            catch (NullPointerException e){}
            // The message carries the raw response text, which includes the status code, so the
            // "404"/"505" substring check in `onFailure` can match it.
            onFailure(call, new RuntimeException("response error, detail=" + response.raw().toString()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        if (LoadingUtils.isShowing()) {

            LoadingUtils.dismiss();
        }
        Log.e(TAG, "request failure:  " + call.request().url().toString());
        Log.e(TAG, "request failure:  " + t.getMessage() + " ==== " + t.toString());
        // 请求超时
        if (t instanceof SocketTimeoutException) {
            ToastUtils.show(UiUtils.getContext(), UiUtils.getString(R.string.request_time_out_fail));
        } else if (t instanceof ConnectException) {  // 无法连接到服务器
            ToastUtils.show(UiUtils.getContext(), UiUtils.getString(R.string.request_connect_fail));
        } else if (t instanceof UnknownHostException) {  // DNS解析失败
            ToastUtils.show(UiUtils.getContext(), UiUtils.getString(R.string.request_unknown_host_fail));
        } else if (t instanceof IllegalStateException) {  // 解析失败
            ToastUtils.show(UiUtils.getContext(), UiUtils.getString(R.string.request_illegal_state_fail));
        } else if (t instanceof RuntimeException) {
            String errorMsg = t.getMessage();

            // A message containing "已收藏" goes straight to `onFail` with no toast.
            if  (errorMsg.contains("已收藏")){
                onFail(errorMsg);
                return;
            }

            // For a 404 or 505 status, `onFail` gets the server-busy string instead of the raw
            // text, and no toast is shown.
            if (errorMsg.contains("404") || errorMsg.contains("505")) {  // 请求失败
                onFail(UiUtils.getString(R.string.request_server_busy_fail));
                return;
            }
            if (errorMsg.contains("文件大小")) {
                ToastUtils.show(UiUtils.getContext(), errorMsg);
                onFail(errorMsg);
                return;
            }

        }
        // Reached after any of the four network toasts and for every other exception, so the
        // caller still gets the raw message. For example, a timeout shows the timeout toast and
        // then calls `onFail(t.getMessage())`.
        onFail(t.getMessage());
    }
}
