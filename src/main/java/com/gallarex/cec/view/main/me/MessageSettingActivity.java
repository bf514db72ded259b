/*
 * Message settings screen with two switches, push and personalise. Each switch's listener applies
 * the requested state by calling toggleSwitch on that same switch. Nothing is read from or written
 * to storage or the server here, so the switch states exist only in the views.
 */
package com.gallarex.cec.view.main.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.widget.SwitchView;

public class MessageSettingActivity extends BaseActivity{

    private SwitchView pushSwitch,personaliseSwitch;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MessageSettingActivity.class));
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        setToolbar("消息设置",true);
        initView();

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_message_setting;
    }
    private void initView(){
        pushSwitch=findViewById(R.id.switchview_push);
        personaliseSwitch=findViewById(R.id.switchview_personalise);
        // Toggling on or off simply sets this switch to the matching state.
        pushSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                pushSwitch.toggleSwitch(true);
            }

            @Override
            public void toggleToOff() {
                pushSwitch.toggleSwitch(false);
            }
        });
        // Same handling as the push switch, applied to the personalise switch.
        personaliseSwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                personaliseSwitch.toggleSwitch(true);
            }

            @Override
            public void toggleToOff() {
                personaliseSwitch.toggleSwitch(false);
            }
        });
    }
}
