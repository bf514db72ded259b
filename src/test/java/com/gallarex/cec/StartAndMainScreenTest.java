/*
 * Walks through the app's start-up and main screen under Robolectric, moving the main looper's
 * clock by hand with later so countdowns and delayed launches can be checked step by step.
 * launchAndAnswerPrivacy covers the consent dialog that a first start opens, and swipeLeft drives
 * the guide's pager with synthetic touch events. The tests follow the screens each kind of start
 * opens, the main tabs, a Home tile's page and its two ways back, and the cases of an early back,
 * a server with no launch ad and no stored init data.
 */
package com.gallarex.cec;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.MainActivity;
import com.gallarex.cec.view.login.GuideActivity;
import com.gallarex.cec.view.login.LoginActivity;
import com.gallarex.cec.view.login.SplashActivity;
import com.gallarex.cec.view.login.SplashDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starting the app (privacy consent, splash countdown, guide) and the main screen's tabs and pages.
 */
public class StartAndMainScreenTest extends AppTest {

    /** Lets ms of the main looper's clock pass. */
    static void later(long ms) {
        // idleFor runs the tasks posted to the main looper that fall due within the given time, so
        // delays in the app's code pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Launches the splash and answers its privacy dialog (agree or not) as the system hands the result back. */
    static SplashActivity launchAndAnswerPrivacy(boolean agree) {
        SplashActivity splash = launch(SplashActivity.class, intent(SplashActivity.class));
        Activity privacy = follow(splash);
        assertTrue(privacy instanceof SplashDialogActivity);
        tap(ShadowDialog.getLatestDialog().findViewById(agree ? R.id.tv_dialog_confirm : R.id.tv_dialog_cancel));
        assertTrue(privacy.isFinishing());
        // The result is handed over by hand: the intent the splash started for result lets
        // Robolectric find the request code, and the privacy screen's own result code is passed
        // back with no data intent.
        shadowOf(splash).receiveResult(shadowOf(splash).peekNextStartedActivityForResult().intent,
                shadowOf(privacy).getResultCode(), null);
        return splash;
    }

    /** A finger's swipe from right to left across the view. */
    static void swipeLeft(View view) {
        // The finger goes down at 90% of the width, makes four moves at 50 ms steps and lifts at
        // 250 ms at 10%, all at mid height; for a 1000 px wide view it goes 900, 700, 500, 300,
        // 100.
        long t = android.os.SystemClock.uptimeMillis();
        float from = view.getWidth() * 0.9f, to = view.getWidth() * 0.1f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int k = 1; k <= 4; k++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * k, MotionEvent.ACTION_MOVE, from + (to - from) * k / 4, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, to, y, 0));
        // Gives the pager a second of looper time to settle on the next page before its counter is
        // read.
        later(1000);
    }

    @Test
    public void firstAndSecondStart() {
        SplashActivity splash = launchAndAnswerPrivacy(true);
        // The countdown is only checked once the init data is stored and the splash image has a
        // drawable.
        waitFor(() -> SPUtils.getInitData(splash) != null
                && ((ImageView) splash.findViewById(R.id.iv_splash_bg)).getDrawable() != null);
        TextView skip = splash.findViewById(R.id.tv_skip_reciprocal);
        // The first check comes 1500 ms after the wait and reads 3; each further 1000 ms lowers it
        // by one, to 2 and then 1, and one more second, 4500 ms in all, opens the guide.
        for (int n = 3; n > 0; n--) {
            later(n == 3 ? 1500 : 1000);
            assertEquals(n + " 跳过", skip.getText().toString());
        }
        later(1000);
        GuideActivity guide = (GuideActivity) follow(splash);
        TextView count = guide.findViewById(R.id.tv_page_count);
        ViewPager pager = guide.findViewById(R.id.vp_guide);
        // Holds the button of the page checked last, so after the loop it is the fourth page's
        // button that gets tapped.
        View next = null;
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                swipeLeft(pager);
            }
            assertEquals((i + 1) + "/4", count.getText().toString());
            // the button shows on the last page only
            next = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.tv_next);
            assertEquals(i == 3, next.getVisibility() == View.VISIBLE);
        }
        tap(next);
        MainActivity main = (MainActivity) follow(guide);
        waitFor(() -> texts(main.findViewById(R.id.fragment_container)).contains("CEC 2025 年会"));
        assertTrue(shown(main, "HomeFragment"));

        // a second start: no consent, no guide; a tap on the countdown goes straight to the main screen
        SplashActivity again = launch(SplashActivity.class, intent(SplashActivity.class));
        // Nothing is started at once, so no consent screen; the skip tap at 1500 ms leads to the
        // main screen, and nothing else has been started after it.
        assertNull(shadowOf(again).peekNextStartedActivity());
        later(1500);
        tap(again.findViewById(R.id.tv_skip_reciprocal));
        assertTrue(follow(again) instanceof MainActivity);
        assertNull(follow(again));
    }

    @Test
    public void refusingPrivacyCloses() {
        SplashActivity splash = launchAndAnswerPrivacy(false);
        assertTrue(splash.isFinishing());
        // The consent flag still reads true; true is also the default passed to getSP, so the
        // value was either kept or never written.
        assertEquals(true, SPUtils.getSP(splash, "cec_privacy_key", true));
    }

    @Test
    public void tabsAndPages() {
        MainActivity main = main();
        View tabs = main.findViewById(R.id.linear_main_tabs);
        waitFor(() -> texts(main.findViewById(R.id.fragment_container)).contains("CEC 2025 年会"));
        tap(tabs.findViewWithTag("CecFragment"));
        assertTrue(shown(main, "CecFragment") && !shown(main, "HomeFragment"));
        // Me while logged out: to login, the tab stays
        tap(tabs.findViewWithTag("MeFragment"));
        started(main, LoginActivity.class);
        assertTrue(shown(main, "CecFragment"));
        tap(tabs.findViewWithTag("HomeFragment"));
        // a Home tile posts its page by name; the toolbar back, then the system back, return
        for (int i = 0; i < 2; i++) {
            // The tile list is looked up again on each pass, from the Home page shown after the
            // previous return.
            RecyclerView tiles = main.findViewById(R.id.recycler_home_horizontal);
            for (int j = 0; j < tiles.getChildCount(); j++) {
                if (texts(tiles.getChildAt(j)).contains("相关会议")) {
                    tap(tiles.getChildAt(j).findViewById(R.id.linear_home_horizontal_content));
                }
            }
            assertTrue(shown(main, "AboutMeetDetailsFragment") && !shown(main, "HomeFragment"));
            waitFor(() -> texts(main.findViewById(R.id.fragment_container)).contains("国内会议"));
            if (i == 0) {
                tap(main.findViewById(R.id.iv_fragment_toolbar_back));
            } else {
                main.onBackPressed();
            }
            assertTrue(shown(main, "HomeFragment") && !shown(main, "AboutMeetDetailsFragment"));
        }
        // logged in, Me opens in place
        login("13911110401");
        tap(tabs.findViewWithTag("MeFragment"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The name shown ends with the last four digits of the number passed to login.
        waitFor(() -> texts(main.findViewById(R.id.fragment_container)).contains("用户0401"));
        // With Me shown, back finishes the main screen rather than switching to another tab.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backEarlyAndNoLaunchAd() {
        // Marks consent as already handled, so the splash starts its countdown without opening the
        // privacy screen.
        SPUtils.setSP(RuntimeEnvironment.getApplication(), "cec_privacy_key", false);
        // back within the first 1.5 s: nothing opens later
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class, intent(SplashActivity.class)).setup();
        // Back is pressed and the splash torn down before 1.5 s; 6000 ms is well past the 4500 ms
        // the countdown takes, and still nothing is started.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        later(6000);
        assertNull(shadowOf(left.get()).getNextStartedActivity());
        quiet();
        // no launch ad: a tap on the splash does nothing, the countdown goes on
        server.launchAd = false;
        // launchAd is set back in finally, so a failing assertion does not leave later tests
        // without the launch ad.
        try {
            SplashActivity splash = launch(SplashActivity.class, intent(SplashActivity.class));
            // Waits until the stored init data holds an empty ad list, the state the tap below is
            // meant to meet.
            waitFor(() -> SPUtils.getInitData(splash).getLaunch().getAdslist().isEmpty());
            tap(splash.findViewById(R.id.iv_splash_bg));
            // 5000 ms outlasts the countdown, which still opens the guide although the splash
            // image was tapped.
            later(5000);
            started(splash, GuideActivity.class);
        } finally {
            server.launchAd = true;
        }
    }

    /** A first start with no network (no init data stored): the CEC tab still opens. */
    @Test
    public void cecTabWithoutInitData() {
        // Offline from before the main screen opens, so no init data can be fetched for the CEC
        // tab.
        offline();
        MainActivity main = main();
        quiet();
        tap(main.findViewById(R.id.linear_main_tabs).findViewWithTag("CecFragment"));
        assertTrue(shown(main, "CecFragment"));
    }
}
