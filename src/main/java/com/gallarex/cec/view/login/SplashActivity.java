/*
 * Shows a launch screen with an optional ad image, then moves on to the guide or the main screen.
 * While the privacy flag is still unset or true, it first opens SplashDialogActivity for a result,
 * and loading starts only if an accept result comes back; a decline result finishes this screen.
 * Loading fetches init data, saves it and shows the first ad image. A delayed runnable then starts
 * a 3-second skip countdown, and its end, like the skip button, calls nextActivity. All timer
 * callbacks share one Handler, which onDestroy clears.
 */
package com.gallarex.cec.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.bean.InitBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.util.ImageLoader;
import com.gallarex.cec.util.JumpUtils;
import com.gallarex.cec.util.LogUtils;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.MainActivity;

import retrofit2.Response;

public class SplashActivity extends BaseActivity {

    private TextView tvSkipReciprocal;
    private ImageView ivSplashBg;

    private boolean isTvSkip = false;
    /**
     * A value of 0 means no countdown has started yet. The guard in runView uses this so the
     * countdown is started only once.
     */
    private int countdown = 0;
    /**
     * Stays null until the init request succeeds. The ad click handler catches the
     * NullPointerException if it is tapped before then.
     */
    private InitBean initBean;

    /**
     * Request and result codes shared with SplashDialogActivity, which returns one of the two
     * result codes.
     */
    public static final int SPLASH_DIALOG_REQUESTCODE = 6542;
    public static final int SPLASH_DIALOG_RESULTCODE = 12836;
    public static final int SPLASH_DIALOG_RESULTCODE_FINISH = 15836;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The key defaults to true when unset, so a fresh install shows the privacy dialog. Only
        // acceptance writes false.
        if ((boolean) SPUtils.getSP(getContext(), "cec_privacy_key", true)) {
            SplashDialogActivity.start(getActivity());
        } else {
            runView();  // 进入广告启动页或启动内容
            getInitData();
        }

        // The views are found after runView is called, which works because runView only posts a
        // runnable that reads tvSkipReciprocal later.
        initView();
    }

    private void getInitData() {
        HttpClient.getIns().createService(UserService.class)
            .splashInit(HttpParams.getIns().splashInit())
            .enqueue(new MyCallback<BaseBean<InitBean>>() {
                @Override
                public void onSuccess(Response<BaseBean<InitBean>> response) {
                    initBean = response.body().data;
                    // The init data is saved even if the ad image below cannot be loaded.
                    SPUtils.setInitData(getContext(), initBean);
                    try {
                        // An empty ad list or a rejected image argument is caught, which leaves
                        // the layout's default background in place.
                        ImageLoader.getIns(getContext()).load(initBean.getLaunch().getAdslist().get(0).getLocalimg(), ivSplashBg);
                    } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    }
                }

                @Override
                public void onFail(String message) {
                }
            });
    }

    private void initView() {
        tvSkipReciprocal = findViewById(R.id.tv_skip_reciprocal);
        ivSplashBg = findViewById(R.id.iv_splash_bg);
        ivSplashBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the first ad's link with its title. Nothing happens if init data has
                    // not arrived or the ad list is empty.
                    JumpUtils.bannerJump(getContext(),
                            initBean.getLaunch().getAdslist().get(0).getClickhref(),
                            initBean.getLaunch().getAdslist().get(0).getImgtitle());
                } catch (NullPointerException | IndexOutOfBoundsException e) { }
            }
        });
    }

    private void runView() {
        isTvSkip = true;
        // The delay is chosen when runView is called: 0 if an earlier response has already set
        // initBean, otherwise 1500 ms.
        timer.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting countdown to 3 makes mRunnable show "3 跳过", "2 跳过" and "1 跳过" one second
                // apart. The fourth run, at 3s, calls nextActivity.
                if (countdown == 0) {
                    tvSkipReciprocal.setVisibility(View.VISIBLE);
                    countdown = 3;
                    timer.post(mRunnable);
                }
            }
        }, initBean != null ? 0 : 1500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("splash_onActivityResult", requestCode + "::" + resultCode);
        // Only the result code is checked. Any other code leaves the splash without data or a
        // countdown.
        switch (resultCode) {
            case SPLASH_DIALOG_RESULTCODE:  //同意隐私协议
                getInitData();
                runView();  // 进入广告启动页或启动内容
                break;
            case SPLASH_DIALOG_RESULTCODE_FINISH:   //不同意隐私协议
                finish();
                break;
        }
    }

    public void onSkipClicked(View view) {
        nextActivity();
    }

    private Handler timer = new Handler();
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            if (countdown <= 0) {
                timer.removeCallbacks(mRunnable);
                nextActivity();
            } else {
                tvSkipReciprocal.setText(countdown + " 跳过");
                countdown--;
                timer.postDelayed(mRunnable, 1000);
            }
        }
    };

    private void nextActivity() {
        // The flag under key "1.2.0" defaults to true when unset and selects GuideActivity;
        // otherwise MainActivity opens.
        if ((boolean) SPUtils.getSP(getContext(), "1.2.0", true)) {
            GuideActivity.start(getActivity());
        } else {
            MainActivity.start(getActivity());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback on this Handler, both the delayed start and
        // any countdown tick.
        timer.removeCallbacksAndMessages(null);
    }
}
