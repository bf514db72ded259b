/*
 * Shows the privacy dialog for SplashActivity and reports the choice back as a result code.
 * Accepting also writes false to the stored privacy flag, while declining writes nothing, so the
 * dialog appears again on the next launch.
 */
package com.gallarex.cec.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.util.DialogUtils;
import com.gallarex.cec.util.SPUtils;

public class SplashDialogActivity extends BaseActivity {

    public static void start(Activity activityContext) {
        // The splash request code is used so the result arrives in
        // SplashActivity.onActivityResult.
        activityContext.startActivityForResult(new Intent(activityContext, SplashDialogActivity.class), SplashActivity.SPLASH_DIALOG_REQUESTCODE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_splash_dialog;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        DialogUtils.showPrivacyDialogQQ(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before the result is set, so later launches skip the dialog.
                SPUtils.setSP(getContext(), "cec_privacy_key", false);
                setResult(SplashActivity.SPLASH_DIALOG_RESULTCODE);
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining only sets the result code and finishes; nothing is stored.
                setResult(SplashActivity.SPLASH_DIALOG_RESULTCODE_FINISH);
                finish();
            }
        });
    }
}
