/*
 * Drives the conference pages through the UI under Robolectric. Each test logs in a fresh mobile
 * number, registers it for a conference, starts the main screen, opens the CEC tab and taps one
 * grid tile, then checks the page that appears by its visible text, started intents and shadow
 * state. The private helpers fix the call order: main logs in and registers before the screen
 * exists and then waits for stored init data, cec adds the tab switch, and tile waits for the grid
 * before tapping. pastConference takes a different route, through the Home tab's history ad into
 * BeforeCecActivity, which hosts the same grid.
 */
package com.gallarex.cec;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.api.AppConfig;
import com.gallarex.cec.bean.EventBean;
import com.gallarex.cec.util.EventBusUtil;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.MainActivity;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.cec.MeetReportsActivity;
import com.gallarex.cec.view.main.cec.WebDetailsActivity;
import com.gallarex.cec.view.main.home.BeforeCecActivity;
import com.gallarex.cec.view.main.home.medicalequipment.CompanyListActivity;
import com.gallarex.cec.view.main.me.PersonalDetailsActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conference's live, reports, experts, exhibitors, posters and downloads pages,
 * reached by tapping the CEC tab's tiles as a user registered for the conference (registered
 * through the app's own call), and a past conference opened from a Home history ad.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class ConferencePagesTest extends AppTest {

    /** Logs a new user in, registers them for the conference through the app's call, and starts the app's main screen. */
    private static MainActivity main(String mobile, String conference) throws Exception {
        login(mobile);
        // Registering before main() starts means the grid's first load can already show this
        // user's name, which is what tile() waits for.
        register(conference, "张三");
        MainActivity main = main();
        // Later taps read the stored init data, so the test waits for it before handing the screen
        // to callers.
        waitFor(() -> SPUtils.getInitData(main) != null);
        return main;
    }

    /** The main screen on the CEC tab. */
    private static MainActivity cec(String mobile) throws Exception {
        MainActivity main = main(mobile, "1");
        // Child 1 of the tab bar is the CEC tab. Without this tap the screen stays on its first
        // tab, which pastConference relies on when it looks up HomeFragment directly.
        tap(((ViewGroup) main.findViewById(R.id.linear_main_tabs)).getChildAt(1));
        return main;
    }

    /** Taps a CEC tile (row 1-4 of the grid, tile id) once the conference and the user's registration show. */
    private static void tile(FragmentActivity a, int row, int id) {
        RecyclerView grid = page(a, "CecFragment").findViewById(R.id.recycler_cec);
        // Both texts must be present: the user's name in the header row and the poster tile label
        // further down. findViewHolderForAdapterPosition returns null for rows that are not laid
        // out, and the tall 1600dp qualifier keeps all rows on screen.
        waitFor(() -> texts(grid).contains("张三") && texts(grid).contains("壁报展示"));
        // row is an adapter position. The same tile id opens a different page on each row:
        // item_cec_rl_1_2 is experts on row 2, exhibitors on row 3 and posters on row 4.
        tap(grid.findViewHolderForAdapterPosition(row).itemView.findViewById(id));
    }

    @Test
    public void live() throws Exception {
        MainActivity main = cec("13922000001");
        tile(main, 1, R.id.item_cec_rl_2_1);
        View live = page(main, "MeetLiveContentFragment");
        waitFor(() -> texts(live).contains("闭幕式"));
        assertTrue(texts(live).startsWith("会议直播\n开幕式\n结构性心脏病专场\n"));
        RecyclerView list = live.findViewById(R.id.recycler_meet_live);
        // Expected badge backgrounds by position: item 0 playing, item 1 not yet started, item 2
        // ended. Each is matched by the resource id its drawable was created from.
        int[] badges = {R.mipmap.ic_cec_live_playing, R.mipmap.ic_cec_live_start, R.mipmap.ic_cec_live_end};
        for (int i = 0; i < 3; i++) {
            View badge = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_meet_live_content_time);
            assertEquals(badges[i], shadowOf(badge.getBackground()).getCreatedFromResId());
        }
        tapText(live, "开幕式");
        // Tapping the first live item starts WebActivity with that session's link in the web_url
        // extra.
        assertEquals("https://www.conference-portal.example/2025/live/1001", started(main, WebActivity.class).getStringExtra("web_url"));

        // the dated container (nothing in the app opens it; posted as a tile would) holds the same list
        EventBusUtil.sendEvent(new EventBean(10193, "MeetLiveFragment"));
        View days = page(main, "MeetLiveFragment");
        waitFor(() -> texts(days).contains("10月24日") && texts(days).contains("闭幕式"));
        // Splitting on the header and subtracting one counts how often it appears. For example,
        // "x会议直播y" splits into 2 parts, giving 1, so the list is shown once rather than once per
        // day.
        assertEquals(1, texts(days).split("会议直播").length - 1);
    }

    @Test
    public void reports() throws Exception {
        MainActivity main = cec("13922000002");
        tile(main, 1, R.id.item_cec_rl_2_2);
        // The reports tile starts a separate activity, and follow returns the activity that main
        // started.
        Activity reports = follow(main);
        assertTrue(reports instanceof MeetReportsActivity);
        View list = page((FragmentActivity) reports, "MeetReportsFragment");
        waitFor(() -> texts(list).contains("结构性心脏病专场掠影"));
        // Each report row shows title, date and read count, on consecutive lines in that order.
        assertTrue(texts(list).contains("CEC 2025 年会隆重开幕\n2025-10-18\n阅读量:1320"));
        tapText(list, "冠脉介入专场精彩回顾");
        Activity details = follow(reports);
        assertTrue(details instanceof WebDetailsActivity);
        String shown = texts(details.getWindow().getDecorView());
        assertTrue(shown, shown.contains("会议报道") && shown.contains("冠脉介入专场精彩回顾") && shown.contains("阅读量:860")
                && shown.contains("王医生"));
        // back closes the reports screen and the main screen's copy of the page
        reports.onBackPressed();
        waitFor(reports::isFinishing);
        // After back, the main screen's fragment manager must no longer hold a fragment tagged
        // MeetReportsFragment.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MeetReportsFragment"));
    }

    @Test
    public void experts() throws Exception {
        MainActivity main = cec("13922000003");
        tile(main, 2, R.id.item_cec_rl_1_2);
        View experts = page(main, "ExpertsListFragment");
        // The first page holds 10 experts. The later load-more adds 2, reaching 12.
        waitFor(() -> count(experts, R.id.recycler_experts) == 10);
        RecyclerView list = experts.findViewById(R.id.recycler_experts);
        // a load more that fails (no network) asks for the same page the next time
        offline();
        pullList(experts, R.id.recycler_experts, -1);
        quiet();
        // Pointing BASE_URL back at the test server lets the second pull succeed. Landing on
        // exactly 12 shows that the failed pull did not move the list past page 2.
        AppConfig.BASE_URL = server.baseUrl();
        pullList(experts, R.id.recycler_experts, -1);
        waitFor(() -> count(experts, R.id.recycler_experts) == 12);

        EditText box = experts.findViewById(R.id.edit_medical_search);
        box.setText("王");
        tap(experts.findViewById(R.id.tv_go_search_medical));
        waitFor(() -> count(experts, R.id.recycler_experts) == 1);
        assertTrue(texts(list).contains("王医生"));
        // A pull-to-refresh with a search term still in the box keeps the filtered result of 1
        // instead of reloading all experts.
        pull(experts.findViewById(R.id.refresh), 1);
        quiet();
        assertEquals(1, count(experts, R.id.recycler_experts));
        // Emptying the box brings back the unfiltered first page of 10 without tapping search.
        box.setText("");
        waitFor(() -> count(experts, R.id.recycler_experts) == 10);

        tapText(list, "李医生");
        // The expert's id travels to PersonalDetailsActivity in the personal_details_id extra.
        assertEquals("3", started(main, PersonalDetailsActivity.class).getStringExtra("personal_details_id"));
    }

    @Test
    public void exhibitors() throws Exception {
        MainActivity main = cec("13922000004");
        tile(main, 3, R.id.item_cec_rl_1_2);
        View page = page(main, "CecCompanyListFragment");
        waitFor(() -> texts(page).contains("C02 展位"));
        // Booths are listed under their group headings, in group order.
        assertTrue(texts(page).contains("介入器械\nA01 展位\nA02 展位\n影像设备\nB01 展位\nB02 展位\n海外展商"));
        assertEquals(2, ((Banner<?, ?>) page.findViewById(R.id.banner_cec_company)).getRealCount());

        tapText(page, "A02 展位");
        // Booth A02 passes its company data in the extra keyed "456132", and that data includes
        // the company name.
        assertTrue(started(main, CompanyListActivity.class).getStringExtra("456132").contains("康示生物科技有限公司"));
        tapText(page, "C01 展位");
        // C01 carries a web link, so it opens WebActivity instead of the company list.
        assertEquals("https://www.overseas-med.example/", started(main, WebActivity.class).getStringExtra("web_url"));
        tapText(page, "C02 展位");
        // C02 has neither company data nor a link, so only the toast appears.
        assertToast("未找到相关信息");
    }

    @Test
    public void posters() throws Exception {
        MainActivity main = cec("13922000005");
        tile(main, 4, R.id.item_cec_rl_1_2);
        View posters = page(main, "MeetPosterFragment");
        waitFor(() -> texts(posters).contains("经导管瓣膜术后随访研究"));
        tapText(posters, "冠脉钙化病变的处理策略");
        // The poster's details open as a fragment inside the main screen, not as a new activity.
        View details = page(main, "WebDetailsFragment");
        assertTrue(texts(details).startsWith("电子壁报详情\n冠脉钙化病变的处理策略\n王医生\n"));
    }

    @Test
    public void downloads() throws Exception {
        MainActivity main = cec("13922000006");
        tile(main, 2, R.id.item_cec_rl_1_3);
        View page = page(main, "CecDataDownloadFragment");
        waitFor(() -> texts(page).contains("参会指南"));
        RecyclerView list = page.findViewById(R.id.recycler_download);
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_download_btn));
        // (the toast follows the download's state, which Robolectric's DownloadManager never sets)
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // The app keeps the enqueued download's id under "plato" in the downloadplato preferences.
        // The request is fetched by that id, and 0 is the fallback when the key is absent.
        DownloadManager.Request request = shadowOf(downloads).getRequest(main.getSharedPreferences("downloadplato", Context.MODE_PRIVATE).getLong("plato", 0));
        assertEquals("https://www.conference-portal.example/static/cec2025/guide.pdf", shadowOf(request).getUri().toString());
        // The request title is the file name at the end of the download URL.
        assertEquals("guide.pdf", shadowOf(request).getTitle());
    }

    @Test
    public void pastConference() throws Exception {
        // This user is registered for conference "2", the past conference the history ad opens.
        MainActivity main = main("13922000007", "2");
        View home = page(main, "HomeFragment");
        // The first Home list row's history image starts BeforeCecActivity.
        tap(row(home, R.id.recycler_home_list, 0).findViewById(R.id.iv_home_history));
        BeforeCecActivity before = (BeforeCecActivity) follow(main);
        tile(before, 2, R.id.item_cec_rl_1_2);
        // Opening a tile from the past-conference screen leaves "2" stored as the current
        // conference id.
        assertEquals("2", SPUtils.getSP(before, "cec_is_cec_id", "").toString());
        View experts = page(before, "ExpertsListFragment");
        waitFor(() -> count(experts, R.id.recycler_experts) == 10);
        before.onBackPressed();
        // Back from the experts list returns to the grid inside BeforeCecActivity.
        page(before, "CecFragment");

        tile(before, 4, R.id.item_cec_rl_1_2);
        tapText(page(before, "MeetPosterFragment"), "冠脉钙化病变的处理策略");
        // The toolbar back icon pops the poster details and returns to the poster list.
        tap(page(before, "WebDetailsFragment").findViewById(R.id.iv_fragment_toolbar_back));
        page(before, "MeetPosterFragment");
        before.onBackPressed();
        // The top-left icon on the grid finishes BeforeCecActivity itself.
        tap(page(before, "CecFragment").findViewById(R.id.iv_cec_top_left));
        assertTrue(before.isFinishing());
        // the main screen stays where it was
        page(main, "HomeFragment");
    }
}
