/*
 * Drives MyCallback directly with hand-built replies and checks what each reply code does to the
 * callback, the toasts, the dialogs and the calling screen. Probe records which of onSuccess and
 * onFail fired. Its reply method feeds a body straight into onResponse without any real request.
 * The code 9 test also checks which screen the certification dialog opens, before and after a
 * login. The last test sends one real request through MyCallback2 while offline.
 */
package com.gallarex.cec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.gallarex.cec.bean.BaseBean;
import com.gallarex.cec.http.MyCallback;
import com.gallarex.cec.http.MyCallback2;
import com.gallarex.cec.view.MainActivity;
import com.gallarex.cec.view.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reply codes every login, bind and account screen rests on: 1 success, 0 the server's
 * message, 9 "certify first" (leads to login or the Me tab), -5 closes the screen.
 */
public class MyCallbackTest extends AppTest {

    /**
     * Subclass that only records outcomes: ok turns true on onSuccess and failed keeps the onFail
     * message, so a failed still null means onFail never ran.
     */
    static class Probe extends MyCallback<BaseBean> {
        boolean ok;
        String failed;

        Probe(Context context) {
            super(context);
        }

        /**
         * Built with no context, for the cases where the callback has no screen to close or to
         * show a dialog on.
         */
        Probe() {
        }

        @Override
        public void onSuccess(Response<BaseBean> response) {
            ok = true;
        }

        @Override
        public void onFail(String errorMsg) {
            failed = errorMsg;
        }

        /**
         * Wraps code and msg in a BaseBean and calls onResponse with a null Call and a successful
         * HTTP response, so only the body's code picks the branch; returning this lets a test
         * create, reply and keep the probe in one expression.
         */
        Probe reply(int code, String msg) {
            BaseBean body = new BaseBean();
            body.code = code;
            body.msg = msg;
            onResponse(null, Response.success(body));
            return this;
        }
    }

    private static Activity screen() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void replyCodes() {
        Activity screen = screen();
        Probe p = new Probe(screen).reply(1, "登录成功");
        assertTrue(p.ok);
        assertNull(p.failed);
        assertNull(ShadowToast.getTextOfLatestToast());

        p = new Probe(screen).reply(0, "验证码错误");
        assertFalse(p.ok);
        assertNull(p.failed);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Code -5 with no screen: onFail does not run, yet a toast is shown, the second of the
        // test after the one for code 0; the screen built above is not passed here and stays open.
        p = new Probe().reply(-5, "请重新登录");
        assertNull(p.failed);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(screen.isFinishing());

        // Code -5 with a screen: onFail gets the message and that screen is finished.
        p = new Probe(screen).reply(-5, "请重新登录");
        assertEquals("请重新登录", p.failed);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void code9LeadsToCertify() {
        // a guest: "我要认证" opens login, headed for the Me tab
        Activity screen = screen();
        Probe p = new Probe(screen).reply(9, "该内容需医务认证后才能查看");
        assertEquals("该内容需医务认证后才能查看", p.failed);
        View dialog = dialog();
        String shown = texts(dialog);
        assertTrue(shown, shown.contains("该内容需医务认证后才能查看") && shown.contains("我要认证"));
        tap(dialog.findViewById(R.id.tv_dialog_confirm));
        Intent next = started(screen, LoginActivity.class);
        assertTrue(next.getBooleanExtra("is_to_me", false));
        assertTrue(screen.isFinishing());

        // logged in: to the Me tab; cancel just closes the screen
        login("135" + String.format("%08d", new java.util.Random().nextInt(100000000)));
        // A fresh screen after logging in with a random eleven-digit number, "135" plus a value
        // zero-padded to eight digits (42 gives 13500000042), so repeated runs seldom log in with
        // the same number.
        screen = screen();
        new Probe(screen).reply(9, "该内容需医务认证后才能查看");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
        started(screen, MainActivity.class);
        screen = screen();
        new Probe(screen).reply(9, "该内容需医务认证后才能查看");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel));
        // Cancel starts nothing but still finishes the screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void noScreenAndFailedRequest() {
        // code 9 to a callback built without a screen: onFail and the message
        Probe p = new Probe().reply(9, "该内容需医务认证后才能查看");
        assertEquals("该内容需医务认证后才能查看", p.failed);
        assertEquals("该内容需医务认证后才能查看", ShadowToast.getTextOfLatestToast());
        // MyCallback2: a GET that cannot connect reaches onFail
        offline();
        // A one-element array, so the anonymous callback can set a flag that the lambda below
        // reads.
        boolean[] failed = {false};
        ((Call) api().getCityList(new HashMap<>())).enqueue(new MyCallback2<BaseBean>() {
            @Override
            public void onSuccess(Response<BaseBean> response) {
            }

            @Override
            public void onFail(Response<BaseBean> response) {
                failed[0] = true;
            }
        });
        // The test ends only once onFail has set the flag for the refused connection.
        waitFor(() -> failed[0]);
    }
}
