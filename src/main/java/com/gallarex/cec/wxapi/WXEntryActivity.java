/*
 * Receives the result of a WeChat SDK request and finishes at once. A successful login
 * authorization posts its code on EventBus under 987451; any other response, including a failed or
 * cancelled one, only closes the activity.
 */
package com.gallarex.cec.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.util.EventBusUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调：授权成功时把 code 发给等待的页面（EventBean 987451）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // not a WeChat intent: nothing will call back
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a SendAuth response with ERR_OK carries a usable code.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBusUtil.sendEvent(new EventBean(987451, ((SendAuth.Resp) resp).code));
        }
        finish();
    }
}
