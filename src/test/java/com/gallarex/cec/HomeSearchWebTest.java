/*
 * Robolectric tests that drive the home screen of MainActivity, the search screen, the web page
 * activities and the share dialog against the server held by the AppTest base. Most tests start
 * from home(), tap views, then check which activity a tap started and with which extras, or which
 * fragment is now shown. updatePrompt and noNetwork change shared state (server.release and the
 * static AppConfig.BASE_URL) and restore it in a finally block, so later tests see the default
 * values again. historyLinkInAddress fetches the init data itself, edits it and stores it before
 * the main screen is opened.
 */
package com.gallarex.cec;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.gallarex.cec.api.AppConfig;
import com.gallarex.cec.bean.InitBean;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.MainActivity;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.cec.WebDetailsActivity;
import com.gallarex.cec.view.main.home.AboutMeetContentDetailsActivity;
import com.gallarex.cec.view.main.home.BeforeCecActivity;
import com.gallarex.cec.view.main.home.NewTrainActivity;
import com.gallarex.cec.view.main.home.SearchActivity;
import com.gallarex.cec.view.main.home.train.TrainDetailsActivity;
import com.gallarex.cec.view.main.home.train.TrainVideoActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home, Search, web pages and share.
 */
public class HomeSearchWebTest extends AppTest {

    /**
     * Returns the main activity only once a known line of home content is part of its text, so
     * callers' assertions run against the filled-in home screen.
     */
    private static MainActivity home() {
        MainActivity main = main();
        waitFor(() -> texts(root(main)).contains("CEC 2025 年会注册通道开启"));
        return main;
    }

    /**
     * Checks fixed texts and list sizes, then taps each entry point in turn; started(...) reads
     * back the intent a tap produced, and shown(...) checks fragment switches.
     */
    @Test
    public void homeScreen() {
        MainActivity main = home();
        String t = texts(root(main));
        for (String s : new String[]{"培训学院", "相关会议", "国际合作", "药械百科", "CEC 2025 年会", "2025年10月18日-19日 · 示例市国际会议中心",
                "· CEC 2025 年会隆重开幕", "· 结构性心脏病专场掠影", "全国心血管影像研讨会", "亚太结构性心脏病峰会"}) {
            assertTrue(s, t.contains(s));
        }
        // These counts must match the rows the server returns for the middle and history lists, so
        // changing that data changes the expected numbers.
        assertEquals(2, count(root(main), R.id.recycler_middle_horizontal));
        assertEquals(3, count(root(main), R.id.recycler_home_list));
        // On a normal start no update or network dialog may be up.
        assertNull(ShadowDialog.getLatestDialog());

        Banner<?, ?> banner = main.findViewById(R.id.banner_home);
        assertEquals(2, banner.getRealCount());
        ViewPager2 pager = banner.getViewPager2();
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so the current page's
        // view is found through that RecyclerView's layout manager and tapped.
        tap(((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(pager.getCurrentItem()));
        assertEquals("1", started(main, BeforeCecActivity.class).getStringExtra("before_cec_id"));
        tap(main.findViewById(R.id.linear_search));
        started(main, SearchActivity.class);
        tap(row(root(main), R.id.recycler_home_horizontal, 0).findViewById(R.id.linear_home_horizontal_content));
        started(main, NewTrainActivity.class);
        // Index 0 is left empty because the first horizontal entry starts NewTrainActivity rather
        // than switching fragments; entries 1 to 3 each switch the main screen to the named
        // fragment.
        String[] pages = {"", "AboutMeetDetailsFragment", "InternationalCooperationFragment", "MedicalEquipmentFragment"};
        for (int i = 1; i < 4; i++) {
            tap(row(root(main), R.id.recycler_home_horizontal, i).findViewById(R.id.linear_home_horizontal_content));
            assertTrue(pages[i], shown(main, pages[i]));
            quiet();
            // Back must return to HomeFragment, or the next iteration could not find the home rows
            // again.
            main.onBackPressed();
            assertTrue(shown(main, "HomeFragment"));
        }
        tap(row(root(main), R.id.recycler_middle, 0).findViewById(R.id.tv_title));
        // Robolectric does not start the recorded activity by itself, so launch builds it from the
        // captured intent; the details page then shows the article's category, title and author.
        Activity details = launch(WebDetailsActivity.class, started(main, WebDetailsActivity.class));
        t = texts(root(details));
        assertTrue(t, t.contains("会议报道") && t.contains("CEC 2025 年会隆重开幕") && t.contains("王医生"));
        tap(row(root(main), R.id.recycler_middle_horizontal, 1).findViewById(R.id.iv_bg));
        details = launch(WebDetailsActivity.class, started(main, WebDetailsActivity.class));
        assertTrue(texts(root(details)).contains("专家访谈"));
        tap(row(root(main), R.id.recycler_home_new_list, 0).findViewById(R.id.linear_content));
        assertEquals("201", started(main, AboutMeetContentDetailsActivity.class).getStringExtra("about_meet_content_id"));
        // The two history rows lead to different places: the first to BeforeCecActivity with id 2,
        // the second to WebActivity with its own title.
        tap(row(root(main), R.id.recycler_home_list, 0).findViewById(R.id.iv_home_history));
        assertEquals("2", started(main, BeforeCecActivity.class).getStringExtra("before_cec_id"));
        tap(row(root(main), R.id.recycler_home_list, 1).findViewById(R.id.iv_home_history));
        assertEquals("CEC 2023", started(main, WebActivity.class).getStringExtra("web_title"));
        tap(main.findViewById(R.id.linear_home_cec_consult));
        assertEquals("401", started(main, TrainDetailsActivity.class).getStringExtra("train_details_id"));
        tap(main.findViewById(R.id.tv_middle_more));
        assertEquals("https://www.conference-portal.example/2025/", started(main, WebActivity.class).getStringExtra("web_url"));
        // Switching to the CEC tab also stores id 1 under cec_is_cec_id in shared preferences,
        // which the test reads back.
        tap(main.findViewById(R.id.tv_middle_to_cec));
        assertTrue(shown(main, "CecFragment"));
        assertEquals("1", SPUtils.getSP(main, "cec_is_cec_id", ""));
    }

    /** A pull to refresh asks the server again: a newer version is suggested, a newer major one enforced. */
    @Test
    public void updatePrompt() {
        MainActivity main = home();
        assertNull(ShadowDialog.getLatestDialog());
        try {
            // With the server reporting 1.3.0 the dialog can be cancelled and confirm opens the
            // apk address (base URL plus files/cec-1.3.0.apk) through ACTION_VIEW; with 2.0.0 it
            // cannot be cancelled.
            server.release = "1.3.0";
            pull(main.findViewById(R.id.refresh), 1);
            waitFor(() -> dialogText().contains("有新版本，建议您更新"));
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(shadowOf(d).isCancelable());
            tap(d.findViewById(R.id.tv_dialog_confirm));
            Intent browser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(server.baseUrl() + "files/cec-1.3.0.apk", browser.getDataString());

            server.release = "2.0.0";
            pull(main.findViewById(R.id.refresh), 1);
            waitFor(() -> dialogText().contains("有新版本，请您更新"));
            d = ShadowDialog.getLatestDialog();
            assertFalse(shadowOf(d).isCancelable());
            tap(d.findViewById(R.id.tv_dialog_confirm));
            // The enforced dialog stays up after confirm, so the user cannot go on without
            // updating.
            assertTrue(d.isShowing());
            assertEquals(server.baseUrl() + "files/cec-2.0.0.apk", shadowOf(main).getNextStartedActivity().getDataString());
        } finally {
            // Other tests share this server and expect no update dialog, so the release is set
            // back to 1.2.0 even when an assertion fails.
            server.release = "1.2.0";
        }
    }

    /** Home builds from the stored init data without the server; when fetching it fails, the dialog closes the app. */
    @Test
    public void noNetwork() {
        // home() runs first so the init data has been fetched and stored; the second main() then
        // builds from that stored copy while the base URL points at an unreachable local port.
        home();
        String base = AppConfig.BASE_URL;
        AppConfig.BASE_URL = "http://127.0.0.1:1/";
        try {
            MainActivity main = main();
            assertTrue(texts(root(main)).contains("· CEC 2025 年会隆重开幕"));
            pull(main.findViewById(R.id.refresh), 1);
            waitFor(() -> dialogText().contains("暂时没有网络，无法使用,请退出CEC后打开网络，重新启动。"));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm));
            // Confirming this dialog finishes the activity rather than retrying.
            assertTrue(main.isFinishing());
        } finally {
            AppConfig.BASE_URL = base;
        }
    }

    /**
     * Types the keyword and fires the IME search action, the same path as the keyboard's search
     * key; it does not wait for results.
     */
    private static void search(Activity s, String keyword) {
        EditText box = s.findViewById(R.id.edit_searche);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchScreen() {
        MainActivity main = home();
        tap(main.findViewById(R.id.linear_search));
        Activity s = follow(main);
        RecyclerView list = s.findViewById(R.id.recycler_search);
        // A lone space is rejected like an empty keyword, and the list stays at zero rows.
        search(s, " ");
        assertToast("搜索关键词不能为空");
        assertEquals(0, count(list));

        search(s, "心");
        // The first page holds ten results; after the pull the count must exceed ten, which shows
        // the next page is appended rather than replacing the first.
        waitFor(() -> count(list) == 10);
        pullList(root(s), R.id.recycler_search, -1);
        waitFor(() -> count(list) > 10);
        assertTrue(texts(list).contains("心"));

        search(s, "冠");
        // A new keyword replaces the old results; fewer than ten rows means one partial page.
        waitFor(() -> count(list) < 10);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < count(list); i++) {
            // Each position is scrolled into view and the main looper idled so the RecyclerView
            // binds that row; findViewByPosition returns null for rows not laid out.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View item = list.getLayoutManager().findViewByPosition(i);
            String title = texts(item);
            all.append(title);
            // Results come in two row kinds: a video row opens TrainVideoActivity and a case row
            // opens TrainDetailsActivity, each with the item id as extra.
            if (title.contains("冠脉造影基础操作")) {
                tap(item.findViewById(R.id.card_train_video_content));
                assertEquals("111", started(s, TrainVideoActivity.class).getStringExtra("train_video_id"));
            } else if (title.contains("冠心病介入诊疗指南解读")) {
                tap(item.findViewById(R.id.card_train_case_content));
                assertEquals("106", started(s, TrainDetailsActivity.class).getStringExtra("train_details_id"));
            }
        }
        // The collected text must hold both matching titles and not the third title, which lacks
        // the keyword character.
        assertTrue(all.toString(), all.toString().contains("冠心病介入诊疗指南解读") && all.toString().contains("冠脉造影基础操作")
                && !all.toString().contains("心力衰竭管理"));
    }

    /** The three forms of WebActivity, links inside an article, and sharing where WeChat is absent. */
    @Test
    public void webAndShare() {
        MainActivity main = home();
        tap(row(root(main), R.id.recycler_home_list, 1).findViewById(R.id.iv_home_history));
        Activity web = follow(main);
        assertEquals("CEC 2023", ((TextView) web.findViewById(R.id.layout_toolbar_title)).getText().toString());
        assertEquals("https://www.site.example/cms/p/cec2023.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // A history link opened this way shows the given title and address with the share button
        // hidden.
        assertEquals(View.GONE, web.findViewById(R.id.toolbar_right).getVisibility());

        tap(row(root(main), R.id.recycler_middle, 0).findViewById(R.id.tv_title));
        Activity details = follow(main);
        WebView body = details.findViewById(R.id.webview_web_details);
        // The article body is loaded as HTML data with a base URL rather than from an address.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("CEC 2025 年会隆重开幕的报道正文"));
        // Calling the WebView client directly stands for a tap on a link inside the article; the
        // client opens it in a new WebActivity.
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, "https://www.site.example/cms/a/401.html");
        web = follow(details);
        assertEquals("https://www.site.example/cms/a/401.html", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // The article's share dialog names its author; with WeChat absent, choosing it only shows
        // a toast.
        tap(details.findViewById(R.id.toolbar_right));
        assertTrue(dialogText().contains("作者：王医生"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wechat));
        assertToast("您还没有安装微信");

        // This form of WebActivity, started directly with title, address and share text, shows the
        // share button, and its dialog offers moments but no author line.
        WebActivity.start(details, "国际学术交流周", "https://www.site.example/cms/a/303.html", "交流周", "", true);
        web = follow(details);
        assertEquals("国际学术交流周", ((TextView) web.findViewById(R.id.layout_toolbar_title)).getText().toString());
        tap(web.findViewById(R.id.toolbar_right));
        assertTrue(dialogText().contains("朋友圈") && !dialogText().contains("作者"));
        // Toasts are reset so assertToast checks the toast of this second share, not the one left
        // from the first.
        ShadowToast.reset();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_circle));
        assertToast("您还没有安装微信");
    }

    /** A history link with the conference marker inside a full address opens that conference. */
    @Test
    public void historyLinkInAddress() throws java.io.IOException {
        // Fetches init data straight from the API, gives the first history ad a full address
        // ending in index/2, and stores it so the main screen builds from this edited copy.
        InitBean init = api().splashInit(HttpParams.getIns().splashInit()).execute().body().data;
        init.getHistory().getAdslist().get(0).setClickhref("https://www.site.example/app/cec/index/2");
        SPUtils.setInitData(RuntimeEnvironment.getApplication(), init);
        MainActivity main = main();
        tap(row(root(main), R.id.recycler_home_list, 0).findViewById(R.id.iv_home_history));
        // The id 2 is taken from the end of the address.
        assertEquals("2", started(main, BeforeCecActivity.class).getStringExtra("before_cec_id"));
    }
}
