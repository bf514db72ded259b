package com.gallarex.cec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.api.AppConfig;
import com.gallarex.cec.api.UserService;
import com.gallarex.cec.bean.UserBean;
import com.gallarex.cec.http.HttpClient;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, started once in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
        }
        AppConfig.BASE_URL = server.baseUrl();
        // the screens of earlier tests stay subscribed to EventBus (one per JVM): each test gets a new bus
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // PictureSelector opens at most once per 800 ms of wall time (static): a picker of the last test must not block this one's
        org.robolectric.util.ReflectionHelpers.setStaticField(com.luck.picture.lib.tools.DoubleUtils.class, "lastClickTime", 0L);
    }

    /** No reply of this test is left to land in the next one. */
    @After
    public void settle() {
        quiet();
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts an activity the way the system does, and lets it settle. */
    public static <A extends Activity> A launch(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) {
        try {
            return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The app's main screen, launched. */
    public static MainActivity main() {
        return launch(MainActivity.class, intent(MainActivity.class));
    }

    /** The fragment, shown in an activity of its own; its view. */
    public static View host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f.getView();
    }

    /** The activity that activity started last, launched as the system would; null if none. */
    public static Activity follow(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : launch(next);
    }

    /** Waits for the activity from starts next, checks its class and returns its intent. */
    public static Intent started(Activity from, Class<?> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The window's content of the activity. */
    public static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The window's content of the latest dialog. */
    public static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The shown text of the latest dialog; "" if none is showing. */
    public static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? texts(dialog()) : "";
    }

    /** Whether the page (fragment) of that name is shown in the activity. */
    public static boolean shown(FragmentActivity a, String name) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(name);
        return f != null && f.isVisible();
    }

    /** The view of the page of that name in the activity, once it is shown. */
    public static View page(FragmentActivity a, String name) {
        waitFor(() -> shown(a, name));
        return a.getSupportFragmentManager().findFragmentByTag(name).getView();
    }

    /** The shown text of every visible TextView under view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The first visible TextView under root showing exactly text; null if none. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView t = find(((ViewGroup) root).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    public static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The app's API, as the screens call it. */
    public static UserService api() {
        return HttpClient.getIns().createService(UserService.class);
    }

    /** Registers the logged-in user for the conference under that name, through the app's own call. */
    public static void register(String conference, String name) throws java.io.IOException {
        api().getMeetSignUp(HttpParams.getIns().getMeetSignUp(conference, name, "北京市/北京市/东城区", "示例医院", "心内科",
                "医生/主治医师", "")).execute();
    }

    /** Logs in by SMS code through the app's own calls (a new mobile makes a new user) and stores the user as LoginActivity does. */
    public static UserBean.Userinfo login(String mobile) {
        try {
            UserService api = api();
            api.sendCode(HttpParams.getIns().sendCode(mobile, "mobilelogin")).execute();
            UserBean.Userinfo user = api.Login(HttpParams.getIns().longin(mobile, server.smsCode(mobile, "mobilelogin")))
                    .execute().body().data.getUserinfo();
            SPUtils.setUser(RuntimeEnvironment.getApplication(), user);
            return user;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits for a toast and checks its text. */
    public static void assertToast(String text) {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the view and lets the looper run. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the text shows under root, then taps it as a finger would: on the nearest view that takes clicks. */
    public static void tapText(View root, String text) {
        waitFor(() -> find(root, text) != null);
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        tap(v);
    }

    /** The number of items in the list (0 before it has an adapter). */
    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The number of items in the list of that id under root. */
    public static int count(View root, int list) {
        return count(root.findViewById(list));
    }

    /** Row i of the list of that id under root, scrolled to. */
    public static View row(View root, int list, int i) {
        RecyclerView rv = root.findViewById(list);
        rv.scrollToPosition(i);
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The HTML the WebView of that id under root was given last. */
    public static String html(View root, int webView) {
        return shadowOf((WebView) root.findViewById(webView)).getLastLoadDataWithBaseURL().data;
    }

    /** Pulls the content down (1: refresh) or up (-1: load more) through the touch events a finger makes. */
    public static void pull(View layout, int direction) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = 10, y = direction > 0 ? 10 : 400, to = y + direction * 300;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // two moves, as a finger makes many: a child (a banner) may keep the first one from the layout
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 25, android.view.MotionEvent.ACTION_MOVE, x, (y + to) / 2, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x, to, 0));
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list of that id under root to its start (1) or end (-1) and pulls root's refresh layout there. */
    public static void pullList(View root, int list, int direction) {
        RecyclerView rv = root.findViewById(list);
        rv.scrollToPosition(direction > 0 ? 0 : count(rv) - 1);
        waitFor(() -> !rv.canScrollVertically(-direction));
        pull(root.findViewById(R.id.refresh), direction);
    }

    /** The next requests fail as with no network, until the next test: the server's address then refuses connections. */
    public static void offline() {
        try (java.net.ServerSocket free = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            AppConfig.BASE_URL = "http://127.0.0.1:" + free.getLocalPort() + "/";
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets every request in flight answer and its callback run. */
    public static void quiet() {
        okhttp3.OkHttpClient client = org.robolectric.util.ReflectionHelpers.getField(HttpClient.getIns(), "client");
        waitFor(() -> client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }
}
