/*
 * Hosts MeetReportsFragment in an activity of its own and closes on EventBus code 6349. The back
 * key does not finish directly: it posts 6349, and this activity closes when that event comes back
 * to it, alongside any other subscriber.
 */
package com.gallarex.cec.view.main.cec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.gallarex.cec.R;
import com.gallarex.cec.base.BaseActivity;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.util.EventBusUtil;
import com.xuexiang.xpage.enums.CoreAnim;

/**
 * 会议报道：装载 MeetReportsFragment。页面的返回发 6349，本页收到即关闭
 * （入口同时向主页面发了 "MeetReportsFragment"，主页面随之退回一页）。
 */
public class MeetReportsActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MeetReportsActivity.class));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_meet_reports;
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        changePage("MeetReportsFragment", null, CoreAnim.none);
    }

    @Override
    protected void onReceiveEvent(EventBean event) {
        if (event.getCode() == 6349) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // This activity closes only on receiving the event, so isRegisterEventBus must stay true
        // or back would do nothing.
        EventBusUtil.sendEvent(new EventBean(6349, "back"));
    }
}
