/*
 * Retrofit callback base class with the same routing as `MyCallback`, except that failures are
 * reported through `onFail(Response)` rather than a message string. A 200 reply with body code 1
 * reaches `onSuccess`. Codes 9 and -5 pass the response to `onFail` and then show the
 * certification dialog or finish the Activity. Every other body code shows a toast and also calls
 * `onFail` with the response. Non-200 statuses and transport errors go through `onFailure`, which
 * dismisses the loading indicator, may show a toast, and then calls `onFail(null)`.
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
public abstract class MyCallback2<T extends BaseBean> implements Callback<T> {

    /**
     * Uses the same tag string as `MyCallback`, so log lines from both classes appear under one
     * tag.
     */
    private static final String TAG = "MyCallback";
    /**
     * Optional; only the dialog and finish paths use it, cast to `Activity`.
     */
    private Context mContext;

    public MyCallback2() {
    }

    public MyCallback2(Context context) {
        mContext = context;
    }

    public abstract void onSuccess(Response<T> response);

    /**
     * Receives the whole Response instead of a message, so callers can read the body code and msg
     * themselves; null when no reply could be read (a failed request or a non-200 status).
     */
    public abstract void onFail(Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        LogUtils.e(TAG, "45request success: \n" + response.raw().toString());
        if (response.raw().code() == 200) {
            if (response.body().code == 1) {
                onSuccess(response);
                LogUtils.e("50" + TAG, "success");
            } else if (    //9  未认证
                    response.body().code == 9
                    ) {

                // `onFail` runs before the dialog opens, so the subclass sees the code-9 body
                // before any Activity is finished.
                onFail(response);
                try {
                    DialogUtils.showDIYDialog(mContext, ""
                            , response.body().msg
                            , "我要认证", false, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {  //我要认证
                                    if (SPUtils.isLogin(mContext)) {
                                        // Here the main screen is started before the 10193 event
                                        // is sent, the reverse of the order in `MyCallback`.
                                        MainActivity.start((Activity) mContext);
                                        EventBusUtil.sendEvent(new EventBean
                                                (10193
                                                        , "MeFragment"));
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
                // With code -5 and no context, the reply falls to the `else` branch, which shows a
                // toast and still calls `onFail`.
                if (response.body().code == -5 && (mContext != null)) {
                    onFail(response);
                    ((Activity) mContext).finish();
                } else {
                    LogUtils.e("64" + TAG, response.body().code + "：" + response.body().msg);
                    ToastUtils.show(UiUtils.getContext(), response.body().msg);
                    // Unlike `MyCallback`, other body codes also reach `onFail`, with the full
                    // response so the subclass can read `code` and `msg`.
                    onFail(response);
                }
            }
        } else {
            try{
                LogUtils.e("71" + TAG, "" + response.body().code);
            }catch (NullPointerException e){}

            // This path ends in `onFail(null)`, so a non-200 reply never reaches the subclass as a
            // response object.
            onFailure(call, new RuntimeException("response error, detail=" + response.raw().toString()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        if (LoadingUtils.isShowing()) {

            LoadingUtils.dismiss();
        }
        // Also logs the request body object, which `MyCallback` does not.
        Log.e(TAG, "request failure:  " + call.request().body());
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
            // Every branch passes null, so the message text decides only whether a toast is shown;
            // for example, "文件大小" shows a toast, while "已收藏", 404 and 505 do not.
            if (errorMsg.contains("已收藏")) {
                onFail(null);
                return;
            }
            if (errorMsg.contains("404") || errorMsg.contains("505")) {  // 请求失败
                onFail(null);
                return;
            }
            if (errorMsg.contains("文件大小")) {
                ToastUtils.show(UiUtils.getContext(), errorMsg);
                onFail(null);
                return;
            }

        }
        // Reached after the network-error toasts and for every exception not matched above; the
        // subclass gets null in each case.
        onFail(null);
    }


}
