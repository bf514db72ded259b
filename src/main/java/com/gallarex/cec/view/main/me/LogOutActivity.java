/*
 * Account-cancellation screen. Back finishes it, and confirm opens a dialog that cannot be
 * cancelled by back or an outside tap. In that dialog, cancel dismisses it. Affirm clears all
 * shared preferences and posts an event built from code 10193 and "HomeFragment" on the event bus;
 * it does not itself dismiss the dialog or finish this screen.
 */
package com.gallarex.cec.view.main.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.util.DimenUtils;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.SPUtils;

public class LogOutActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvBack;
    private TextView mTvConfirm;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LogOutActivity.class));
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setToolbar("注销账号",true);
        initView();
    }
    private void initView() {
        mTvBack = findViewById(R.id.tv_logout_back);
        mTvBack.setOnClickListener(this);
        mTvConfirm = findViewById(R.id.tv_logout_confirm);
        mTvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_logout_back:
                finish();
                break;
            case R.id.tv_logout_confirm:
                showLogoutConfirmDialog(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_log_out;
    }
    private void showLogoutConfirmDialog(Context context) {
        // Inflated without a parent, so the dialog's size comes from the window attributes set
        // after show.
        View logoutConfirmDialog = LayoutInflater.from(context).inflate(R.layout.layout_logoutconfirm_dialog, null);
        TextView mTvCancel = logoutConfirmDialog.findViewById(R.id.text_cancel);
        TextView mTvAffirm = logoutConfirmDialog.findViewById(R.id.text_affirm);

        AlertDialog dialog = new AlertDialog.Builder(context).setView(logoutConfirmDialog)
                .create();
        // With cancel disabled, the dialog's own cancel and affirm buttons are the only way to act
        // on it.
        dialog.setCancelable(false);
        dialog.show();
        // The window is read after show(), and its width, 250dp converted to pixels, and
        // half-strength dim are then applied to it.
        Window window = dialog.getWindow();
        if( null != window ){
            WindowManager.LayoutParams p = window.getAttributes() ;  //获取对话框当前的参数值
            p.width = DimenUtils.dp2px(250);
            p.dimAmount = 0.5f ;  //设置黑暗度（背景）
            window.setAttributes(p);  //设置生效
            // A transparent window background leaves only the inflated layout visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        mTvAffirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wipes every stored preference before the event goes out, so receivers see the
                // cleared state.
                SPUtils.clearAllSP(getContext());
                EventBusUtil.sendEvent(new EventBean(10193, "HomeFragment"));
            }
        });
    }
}
