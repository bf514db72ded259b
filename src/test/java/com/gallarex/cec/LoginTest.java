/*
 * Robolectric tests for the account flows: phone login with an SMS code, the checks the login form
 * makes, WeChat login through the SDK's message channel, binding WeChat, changing the phone
 * number, logging out and deleting the account. Tests that need a fresh user make a random number
 * with newMobile and read the SMS code the server issued through server.smsCode, passing the
 * purpose the code was sent for. Outcomes are checked through the user stored by SPUtils, through
 * toasts and started intents, and through the fragment MainActivity shows.
 */
package com.gallarex.cec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.gallarex.cec.bean.UserBean;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.MainActivity;
import com.gallarex.cec.view.login.BindMobileActivity;
import com.gallarex.cec.view.login.LoginActivity;
import com.gallarex.cec.view.main.me.ChangePhoneActivity;
import com.gallarex.cec.view.main.me.LogOutActivity;
import com.gallarex.cec.view.main.me.SafeSettingActivity;
import com.gallarex.cec.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in by phone or WeChat, bind WeChat, change phone, log out, delete account.
 */
public class LoginTest extends AppTest {

    /**
     * Builds an 11-digit number: prefix 136 plus eight zero-padded digits, so nextInt returning
     * 4521 gives 13600004521.
     */
    private static String newMobile() {
        return "136" + String.format("%08d", new Random().nextInt(100000000));
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** WeChat's reply to the app's SendAuth request, sent over the SDK's own channel to the app's wxapi.WXEntryActivity. */
    private static void weChatReplies(String code) {
        // The response is written into a bundle the way the SDK sends it and passed to
        // MMessageActV2.send, which starts an activity in the app's package; the test catches that
        // intent, checks it targets WXEntryActivity and launches it itself.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.gallarex.cec";
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        // WXEntryActivity must finish once it has handled the reply.
        assertTrue(launch(WXEntryActivity.class, reply).isFinishing());
    }

    /**
     * Opening the Me tab while logged out leads to LoginActivity.
     */
    @Test
    public void phoneLogin() {
        MainActivity main = main();
        tapText(root(main), "我的");
        Activity login = follow(main);
        assertTrue(login instanceof LoginActivity);
        String mobile = newMobile();
        type(login, R.id.login_phonenumber, mobile);
        TextView send = login.findViewById(R.id.login_tv_send_code);
        tap(send);
        waitFor(() -> !send.isEnabled());
        assertEquals("重新获取59s", send.getText().toString());
        // Idling the main looper for 60 seconds runs the whole countdown, after which the label
        // and enabled state come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());
        assertTrue(send.isEnabled());
        ((android.widget.CheckBox) login.findViewById(R.id.login_check_privacy)).setChecked(true);

        String code = server.smsCode(mobile, "mobilelogin");
        // A code that is surely wrong is typed first: 0001 if the real one is 0000, otherwise
        // 0000, so the error toast is certain and no user gets stored.
        type(login, R.id.login_verifycode, code.equals("0000") ? "0001" : "0000");
        tapText(root(login), "登录");
        assertToast("验证码错误");
        assertNull(SPUtils.getUser(login));

        type(login, R.id.login_verifycode, code);
        tapText(root(login), "登录");
        waitFor(login::isFinishing);
        // A new account's nickname ends in the last four digits of the number, e.g. 13600004521
        // gives 4521.
        String name = "用户" + mobile.substring(7);
        assertEquals(name, SPUtils.getUser(login).getNickname());
        started(login, MainActivity.class);
        assertTrue(shown(main, "MeFragment"));
        waitFor(() -> texts(root(main)).contains(name));
    }

    /**
     * A fixed number with the fixed code 1357 logs in without any code being requested.
     */
    @Test
    public void testAccount() {
        Activity login = launch(LoginActivity.class, intent(LoginActivity.class));
        ((android.widget.CheckBox) login.findViewById(R.id.login_check_privacy)).setChecked(true);
        type(login, R.id.login_phonenumber, "13800138000");
        type(login, R.id.login_verifycode, "1357");
        tapText(root(login), "登录");
        waitFor(login::isFinishing);
        assertNotNull(SPUtils.getUser(login).getToken());
        started(login, MainActivity.class);
    }

    /**
     * The agreement box is checked before anything else: two toasts show that the WeChat button
     * also stopped there. With the box ticked, a number without a code fails, and a 10-digit
     * number is refused at send.
     */
    @Test
    public void loginChecks() {
        Activity login = launch(LoginActivity.class, intent(LoginActivity.class));
        tapText(root(login), "登录");
        assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast());
        tapText(root(login), "微信登录");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请勾选同意协议", ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) login.findViewById(R.id.login_check_privacy)).setChecked(true);
        type(login, R.id.login_phonenumber, "13600000001");
        tapText(root(login), "登录");
        assertEquals("请输入手机号或者验证码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phonenumber, "1360000000");
        tap(login.findViewById(R.id.login_tv_send_code));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLogin() {
        Activity login = launch(LoginActivity.class, intent(LoginActivity.class));
        ((android.widget.CheckBox) login.findViewById(R.id.login_check_privacy)).setChecked(true);
        // the SDK asks WeChat (not installed here, so nothing answers); the code says nothing then
        tapText(root(login), "微信登录");
        // The SDK's request is an intent to the WeChat package carrying the snsapi_userinfo scope.
        Intent ask = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", ask.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", ask.getStringExtra("_wxapi_sendauth_req_scope"));
        assertNull(ShadowToast.getLatestToast());

        // The same code is replayed later, and that second login must return the same user id.
        String wxCode = "code" + System.nanoTime();
        weChatReplies(wxCode);
        // The reply is handled asynchronously, so the test waits until the login screen starts its
        // next activity, which for an unbound account is BindMobileActivity.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity bind = follow(login);
        assertTrue(bind instanceof BindMobileActivity);
        tapText(root(bind), "绑定");
        assertEquals("请输入手机号或者验证码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.bind_mobile_phonenumber, "1360000");
        tap(bind.findViewById(R.id.bind_mobile_tv_send_code));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        String mobile = newMobile();
        type(bind, R.id.bind_mobile_phonenumber, mobile);
        TextView send = bind.findViewById(R.id.bind_mobile_tv_send_code);
        tap(send);
        waitFor(() -> !send.isEnabled());
        type(bind, R.id.bind_mobile_verifycode, server.smsCode(mobile, "bind"));
        tapText(root(bind), "绑定");
        waitFor(bind::isFinishing);
        // Binding also finishes the login screen behind the bind screen.
        assertTrue(login.isFinishing());
        UserBean.Userinfo user = SPUtils.getUser(bind);
        // isThird marks a user linked to WeChat.
        assertTrue(user.isThird());
        assertTrue(user.getNickname().startsWith("微信用户"));
        started(bind, MainActivity.class);

        // the same WeChat account again: logged in at once
        SPUtils.clearAllSP(bind);
        Activity again = launch(LoginActivity.class, intent(LoginActivity.class));
        weChatReplies(wxCode);
        waitFor(again::isFinishing);
        assertEquals(user.getId(), SPUtils.getUser(again).getId());
        started(again, MainActivity.class);
        MainActivity main = main();
        tapText(root(main), "我的");
        // After this login the Me tab shows the account as bound.
        waitFor(() -> texts(root(main)).contains("已绑定"));
    }

    /**
     * One row toggles: the first tap binds through the SDK reply and relabels the row, the second
     * tap unbinds with no reply from WeChat.
     */
    @Test
    public void bindWeChat() {
        login(newMobile());
        Activity safe = launch(SafeSettingActivity.class, intent(SafeSettingActivity.class));
        TextView label = safe.findViewById(R.id.tv_safe_bind_wechat);
        assertEquals("绑定微信", label.getText().toString());
        tap(safe.findViewById(R.id.linear_safe_bind_wechat));
        weChatReplies("code" + System.nanoTime());
        waitFor(() -> "解除微信绑定".equals(label.getText().toString()));
        assertTrue(SPUtils.getUser(safe).isThird());
        tap(safe.findViewById(R.id.linear_safe_bind_wechat));
        waitFor(() -> "绑定微信".equals(label.getText().toString()));
        assertFalse(SPUtils.getUser(safe).isThird());
    }

    /**
     * A 7-digit number is refused both at send and at the button, and a 3-digit code is refused
     * before a real code is used.
     */
    @Test
    public void changePhone() {
        login(newMobile());
        Activity safe = launch(SafeSettingActivity.class, intent(SafeSettingActivity.class));
        tap(safe.findViewById(R.id.linear_safe_change_phone));
        Activity change = follow(safe);
        assertTrue(change instanceof ChangePhoneActivity);
        type(change, R.id.login_phonenumber, "1360000");
        tap(change.findViewById(R.id.login_tv_send_code));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        tap(change.findViewById(R.id.change_phone_btn));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        String mobile = newMobile();
        type(change, R.id.login_phonenumber, mobile);
        type(change, R.id.login_verifycode, "123");
        tap(change.findViewById(R.id.change_phone_btn));
        assertEquals("请输入正确的验证码", ShadowToast.getTextOfLatestToast());

        TextView send = change.findViewById(R.id.login_tv_send_code);
        tap(send);
        waitFor(() -> !send.isEnabled());
        assertEquals("重新获取59s", send.getText().toString());
        type(change, R.id.login_verifycode, server.smsCode(mobile, "changemobile"));
        tap(change.findViewById(R.id.change_phone_btn));
        waitFor(() -> "更改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Confirming clears the login and returns main to HomeFragment; after that the Me tab leads to
     * LoginActivity again.
     */
    @Test
    public void logOut() {
        login(newMobile());
        MainActivity main = main();
        tapText(root(main), "我的");
        tap(main.findViewById(R.id.linear_me_safe_setting));
        Activity safe = follow(main);
        assertTrue(safe instanceof SafeSettingActivity);
        tap(safe.findViewById(R.id.logout_btn));
        assertTrue(texts(dialog()).contains("确认退出登录吗？"));
        tapText(dialog(), "确认");
        waitFor(() -> !SPUtils.isLogin(safe));
        assertTrue(shown(main, "HomeFragment"));
        started(safe, MainActivity.class);
        tapText(root(main), "我的");
        assertTrue(follow(main) instanceof LoginActivity);
    }

    @Test
    public void deleteAccount() {
        login(newMobile());
        MainActivity main = main();
        tapText(root(main), "我的");
        Activity safe = launch(SafeSettingActivity.class, intent(SafeSettingActivity.class));
        tap(safe.findViewById(R.id.linear_safe_log_out));
        Activity logOut = follow(safe);
        assertTrue(logOut instanceof LogOutActivity);
        tapText(root(logOut), "确认注销");
        assertTrue(texts(dialog()).contains("确定注销账号吗？"));
        tapText(dialog(), "确定");
        // Unlike logOut, the login is gone at once after confirming, with no wait.
        assertFalse(SPUtils.isLogin(logOut));
        assertTrue(shown(main, "HomeFragment"));
        tapText(root(logOut), "返回");
        // Return finishes LogOutActivity.
        assertTrue(logOut.isFinishing());
    }
}
