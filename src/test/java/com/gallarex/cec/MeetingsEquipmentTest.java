/*
 * Robolectric tests for the Home tiles 1 to 3, which are related meetings, international
 * cooperation and medical equipment, and for the company page: tabs, lists, search, paging,
 * details and follow. tile opens a page from the Home tab, and tab reads one ViewPager page's
 * view. Lists are checked through row counts inside waitFor, because replies arrive after the tap.
 * The last four tests cover failures: offline pulls through failTwice, a reply landing after its
 * screen was left, and a company screen started without its extra.
 */
package com.gallarex.cec;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallarex.cec.api.AppConfig;
import com.gallarex.cec.view.MainActivity;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.login.LoginActivity;
import com.gallarex.cec.view.main.home.AboutMeetContentDetailsActivity;
import com.gallarex.cec.view.main.home.medicalequipment.CompanyListActivity;
import com.gallarex.cec.view.main.me.MeFansFollowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Related meetings, international cooperation, medical equipment, company page.
 */
public class MeetingsEquipmentTest extends AppTest {

    /** MainActivity on the Home tab with the Home tile i tapped; returns the page it opened. */
    private static View tile(MainActivity main, int i, String page) {
        // Waits for all four tiles before tapping. Tile i then opens a page in MainActivity,
        // returned through page by name.
        RecyclerView tiles = main.findViewById(R.id.recycler_home_horizontal);
        waitFor(() -> tiles.getChildCount() == 4);
        tap(tiles.getChildAt(i).findViewById(R.id.linear_home_horizontal_content));
        return page(main, page);
    }

    /** The view of the ViewPager's page i. */
    private static View tab(View root, int i) {
        ViewPager pager = root.findViewById(R.id.viewpage_company_list);
        // Waits until the adapter exists and the pager has built a child view for every page. Only
        // then is the requested page's view read.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == pager.getAdapter().getCount());
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    @Test
    public void relatedMeetings() {
        MainActivity main = main();
        View page = tile(main, 1, "AboutMeetDetailsFragment");
        View domestic = tab(page, 0), abroad = tab(page, 1);
        String tabs = texts(page.findViewById(R.id.tab_company_list));
        assertTrue(tabs, tabs.contains("国内会议") && tabs.contains("国际会议"));
        // Each tab loads 2 rows at first. Domestic rows show a date range and a category chip, and
        // no abroad meeting appears among them.
        waitFor(() -> count(domestic, R.id.recycler_content) == 2 && count(abroad, R.id.recycler_content) == 2);
        String d = texts(domestic), a = texts(abroad);
        assertTrue(d, d.contains("全国心血管影像研讨会") && d.contains("2025-11-20 至 11-22") && d.contains("全部"));
        assertFalse(d, d.contains("欧洲心血管介入交流会"));
        assertTrue(a, a.contains("欧洲心血管介入交流会"));
        tapText(domestic, "全部");   // a chip's category, kept by refresh
        waitFor(() -> count(domestic, R.id.recycler_content) == 4);
        // A refresh with the chip applied still gives 4 rows, not the 2 of the first load.
        pullList(domestic, R.id.recycler_content, 1);
        quiet();
        assertEquals(4, count(domestic, R.id.recycler_content));

        tapText(page, "国际会议");
        // The first abroad row opens AboutMeetContentDetailsActivity. Its title, date range, venue
        // and web content are checked once loaded.
        tap(row(abroad, R.id.recycler_content, 0).findViewById(R.id.linear_content));
        Activity details = follow(main);
        assertTrue(details instanceof AboutMeetContentDetailsActivity);
        View root = root(details);
        waitFor(() -> texts(root).contains("欧洲心血管介入交流会"));
        assertTrue(texts(root), texts(root).contains("2026-01-14 至 01-16") && texts(root).contains("示例国会议中心"));
        assertTrue(html(root, R.id.webview_aboutmeetcontent_details).contains("欧洲心血管介入交流会的正文内容"));
        tap(details.findViewById(R.id.btn_enter_into));
        assertEquals("https://www.site.example/cms/a/203.html", started(details, WebActivity.class).getStringExtra("web_url"));
        tap(details.findViewById(R.id.toolbar_right));
        // The toolbar's right button shows a dialog once details are loaded.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void internationalCooperation() {
        MainActivity main = main();
        View page = tile(main, 2, "InternationalCooperationFragment");
        View cards = tab(page, 0), rows = tab(page, 1);
        String tabs = texts(page.findViewById(R.id.tab_company_list));
        assertTrue(tabs, tabs.contains("国际会议") && tabs.contains("项目合作"));
        waitFor(() -> count(cards, R.id.recycler_top) == 2 && count(rows, R.id.recycler_top) == 2);
        assertTrue(texts(cards).contains("国际学术交流周"));
        assertTrue(texts(rows).contains("中外联合介入培训项目"));

        // A card opens WebActivity with the article URL and the share flag set. A project row
        // instead opens a details fragment inside MainActivity.
        tap(row(cards, R.id.recycler_top, 0).findViewById(R.id.linear_content));
        Intent web = started(main, WebActivity.class);
        assertEquals("https://www.site.example/cms/a/303.html", web.getStringExtra("web_url"));
        assertTrue(web.getBooleanExtra("web_share", false));

        tapText(page, "项目合作");
        tap(row(rows, R.id.recycler_top, 0).findViewById(R.id.linear_content));
        View details = page(main, "InternationalCooperationDetailsFragment");
        waitFor(() -> texts(details).contains("中外联合介入培训项目"));
        assertTrue(html(details, R.id.webview_guojihezuo_details).contains("中外联合介入培训项目的正文内容"));
    }

    @Test
    public void medicalEquipment() {
        MainActivity main = main();
        View page = tile(main, 3, "MedicalEquipmentFragment");
        // The first page holds 10 products. A category chip narrows the list to 4, and a keyword
        // search then gives 1.
        waitFor(() -> count(page, R.id.reycler_search_medical) == 10);
        String t = texts(page);
        for (String s : new String[]{"热门搜索：", "支架", "全部", "介入器械", "影像设备", "植入材料", "冠脉球囊扩张导管"}) {
            assertTrue(s, t.contains(s));
        }
        tapText(page, "影像设备");
        waitFor(() -> count(page, R.id.reycler_search_medical) == 4);
        ((EditText) page.findViewById(R.id.edit_medical_search)).setText("超声");
        tap(page.findViewById(R.id.tv_go_search_medical));
        waitFor(() -> count(page, R.id.reycler_search_medical) == 1);
        assertTrue(texts(page).contains("血管内超声成像系统"));
        tap(row(page, R.id.reycler_search_medical, 0).findViewById(R.id.linear_content));
        View details = page(main, "MedicalEquipmentDetailsFragment");
        String d = texts(details);
        assertTrue(d, d.contains("产品") && d.contains("血管内超声成像系统") && d.contains("2025-05-0"));
        assertTrue(html(details, R.id.webview_medical_details).contains("血管内超声成像系统的详细介绍"));
        // Back leaves the details fragment, so the product page's views are used again for the
        // company search.
        main.onBackPressed();

        // Switching to company search changes the hint and loads 3 companies. Tapping a company
        // chip fills the box and filters to 1.
        tap(page.findViewById(R.id.tv_company_search));
        assertEquals("输入公司名称", ((EditText) page.findViewById(R.id.edit_medical_search)).getHint().toString());
        waitFor(() -> count(page, R.id.reycler_search_medical) == 3 && texts(page).contains("康示生物"));
        tapText(page, "康示生物");
        waitFor(() -> count(page, R.id.reycler_search_medical) == 1);
        assertEquals("康示生物", ((EditText) page.findViewById(R.id.edit_medical_search)).getText().toString());
        tap(row(page, R.id.reycler_search_medical, 0).findViewById(R.id.linear_content));
        // The company row starts CompanyListActivity with the company as JSON under the extra key
        // 456132, carrying its identifier.
        assertTrue(started(main, CompanyListActivity.class).getStringExtra("456132").contains("\"identifier\":\"c1002\""));
    }

    @Test
    public void equipmentPagingAndMessages() {
        MainActivity main = main();
        View page = tile(main, 3, "MedicalEquipmentFragment");
        waitFor(() -> count(page, R.id.reycler_search_medical) == 10);
        // Page 2 adds 5 rows, giving 15. A third pull finds no more and shows the end-of-list
        // toast.
        pullList(page, R.id.reycler_search_medical, -1);
        waitFor(() -> count(page, R.id.reycler_search_medical) == 15);
        pullList(page, R.id.reycler_search_medical, -1);
        assertToast("已经到底了");
        // a search after paging starts again from page 1
        ((EditText) page.findViewById(R.id.edit_medical_search)).setText("支架");
        tap(page.findViewById(R.id.tv_go_search_medical));
        waitFor(() -> count(page, R.id.reycler_search_medical) == 1);
        // Clears earlier toasts, so the no-result assertion can only pass on the new toast.
        ShadowToast.reset();
        ((EditText) page.findViewById(R.id.edit_medical_search)).setText("没有这种产品");
        tap(page.findViewById(R.id.tv_go_search_medical));
        assertToast("没有搜到相关结果");
        // Switching back to products reloads page 1, and paging works again on that list.
        tap(page.findViewById(R.id.tv_product_search));
        assertEquals("输入产品名称", ((EditText) page.findViewById(R.id.edit_medical_search)).getHint().toString());
        waitFor(() -> count(page, R.id.reycler_search_medical) == 10);
        pullList(page, R.id.reycler_search_medical, -1);   // the new list pages again
        waitFor(() -> count(page, R.id.reycler_search_medical) == 15);
    }

    @Test
    public void companyPage() {
        MainActivity main = main();
        View page = tile(main, 3, "MedicalEquipmentFragment");
        tap(page.findViewById(R.id.tv_company_search));
        waitFor(() -> count(page, R.id.reycler_search_medical) == 3);
        tap(row(page, R.id.reycler_search_medical, 0).findViewById(R.id.linear_content));
        CompanyListActivity company = (CompanyListActivity) follow(main);
        View root = root(company);
        String t = texts(root);
        assertTrue(t, t.contains("示例医疗器械有限公司") && t.contains("介入器械 · 影像设备") && t.contains("关注"));
        // Products, news and introduction tabs start with 10, 10 and 2 rows. Products and news
        // each reach 11 on pulling up, and the category chip narrows products to 3.
        View products = tab(root, 0), news = tab(root, 1), intro = tab(root, 2);
        waitFor(() -> count(products, R.id.recycler_company_product) == 10 && count(news, R.id.recycler_company_product) == 10
                && count(intro, R.id.recycler_company_product) == 2);
        assertTrue(texts(products).contains("影像设备"));
        pullList(products, R.id.recycler_company_product, -1);
        waitFor(() -> count(products, R.id.recycler_company_product) == 11);
        pullList(news, R.id.recycler_company_product, -1);
        waitFor(() -> count(news, R.id.recycler_company_product) == 11);
        tapText(products, "影像设备");
        waitFor(() -> count(products, R.id.recycler_company_product) == 3);

        tapText(root, "公司新闻");
        tap(row(news, R.id.recycler_company_product, 0).findViewById(R.id.linear_content));
        // News and introduction rows start MainActivity. Their details fragment is then read from
        // the test's main activity and shows the item kind.
        started(company, MainActivity.class);
        String d = texts(page(main, "MedicalEquipmentDetailsFragment"));
        assertTrue(d, d.contains("新闻") && d.contains("示例医疗新一代导管上市"));
        main.onBackPressed();
        tapText(root, "公司简介");
        tap(row(intro, R.id.recycler_company_product, 0).findViewById(R.id.linear_content));
        assertTrue(texts(page(main, "MedicalEquipmentDetailsFragment")).contains("简介"));

        // follow: logged out → login; logged in → follow, shown under Me's follows, unfollow
        tap(company.findViewById(R.id.tv_company_follow_text));
        started(company, LoginActivity.class);
        login("13612340015");
        tap(company.findViewById(R.id.tv_company_follow_text));
        assertToast("关注成功");
        assertEquals("已关注", ((TextView) company.findViewById(R.id.tv_company_follow_text)).getText().toString());
        Activity follows = launch(MeFansFollowActivity.class, intent(MeFansFollowActivity.class).putExtra("is_fans_tag", false));
        View list = root(follows);
        quiet();
        tapText(list, "企业");
        waitFor(() -> texts(list).contains("示例医疗器械有限公司"));
        ShadowToast.reset();
        tap(company.findViewById(R.id.tv_company_follow_text));
        assertToast("已取消关注");
        assertEquals("关注", ((TextView) company.findViewById(R.id.tv_company_follow_text)).getText().toString());
        tap(company.findViewById(R.id.iv_company_list_back));
        assertTrue(company.isFinishing());
    }

    /** Pulls the list up (-1) or down (1) twice while offline: each pull asks again, as the failed one stopped its spinner. */
    private static void failTwice(View root, int list, int direction) {
        // offline() makes every request fail. The last line of this method puts the server URL
        // back.
        offline();
        for (int i = 0; i < 2; i++) {
            // Toasts are cleared before each pull, so each assertion proves that this pull sent a
            // new request.
            ShadowToast.reset();
            if (i == 0) pullList(root, list, direction);
            else pull(root.findViewById(R.id.refresh), direction);   // still at that end
            assertToast("无法连接服务器，请检查网络");
        }
        AppConfig.BASE_URL = server.baseUrl();
    }

    /** A reply after the user left lands quietly; share waits for the details. */
    @Test
    public void meetingLeftOrFailed() {
        // The tile is tapped and Back is pressed before the reply arrives. The late reply must
        // leave the Home fragment shown.
        MainActivity main = main();
        RecyclerView tiles = main.findViewById(R.id.recycler_home_horizontal);
        waitFor(() -> tiles.getChildCount() == 4);
        tiles.getChildAt(1).findViewById(R.id.linear_home_horizontal_content).performClick();
        main.onBackPressed();   // before the page's reply lands
        quiet();
        assertTrue(shown(main, "HomeFragment"));

        Intent screen = intent(AboutMeetContentDetailsActivity.class).putExtra("about_meet_content_id", "203");
        // A details screen destroyed right after create. quiet() lets its reply land on the
        // destroyed screen.
        Robolectric.buildActivity(AboutMeetContentDetailsActivity.class, screen).create().destroy();   // before its reply
        quiet();
        offline();
        Activity details = launch(AboutMeetContentDetailsActivity.class, screen);
        assertToast("无法连接服务器，请检查网络");
        // Offline, the details never load, so share shows no dialog text.
        tap(details.findViewById(R.id.toolbar_right));
        assertEquals("", dialogText());
    }

    /** A failed load more or refresh stops its spinner; a failed page is asked for again. */
    @Test
    public void cooperationFailedPaging() {
        MainActivity main = main();
        View cards = tab(tile(main, 2, "InternationalCooperationFragment"), 0);
        waitFor(() -> count(cards, R.id.recycler_top) == 2);
        quiet();
        // Pulls up fail twice, then pulls down fail twice, on the cooperation cards.
        failTwice(cards, R.id.recycler_top, -1);
        failTwice(cards, R.id.recycler_top, 1);
    }

    /** As {@link #cooperationFailedPaging}, for products and companies. */
    @Test
    public void equipmentFailedPaging() {
        MainActivity main = main();
        View page = tile(main, 3, "MedicalEquipmentFragment");
        waitFor(() -> count(page, R.id.reycler_search_medical) == 10);
        failTwice(page, R.id.reycler_search_medical, -1);
        // Back online, the failed page 2 is requested again and gives 15 rows.
        pull(page.findViewById(R.id.refresh), -1);   // the failed page 2 again
        waitFor(() -> count(page, R.id.reycler_search_medical) == 15);
        tap(page.findViewById(R.id.tv_company_search));
        waitFor(() -> count(page, R.id.reycler_search_medical) == 3);
        failTwice(page, R.id.reycler_search_medical, -1);
    }

    /** The introduction tab pages; a start without a company closes the screen. */
    @Test
    public void companyIntroPaging() {
        MainActivity main = main();
        // Started without a company extra, the screen closes at once.
        CompanyListActivity.start(main);
        assertTrue(follow(main).isFinishing());
        Activity company = launch(CompanyListActivity.class, intent(CompanyListActivity.class)
                .putExtra("456132", "{\"id\":1,\"identifier\":\"c1001\",\"name\":\"示例医疗器械有限公司\"}"));
        View intro = tab(root(company), 2);
        waitFor(() -> count(intro, R.id.recycler_company_product) == 2);
        // The introduction tab has only 2 rows, so a pull up adds none.
        pullList(intro, R.id.recycler_company_product, -1);
        quiet();
        assertEquals(2, count(intro, R.id.recycler_company_product));
        failTwice(intro, R.id.recycler_company_product, -1);
    }
}
