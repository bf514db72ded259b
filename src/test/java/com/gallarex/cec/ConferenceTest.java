/*
 * Tests the CEC tab's conference home and the flows that start from it: the tile grid and its
 * language toggle, the registration gate and form, QR sign-in from an HMS scan result, the info
 * pages, the agenda with collecting, and my tasks. Each test builds MainActivity itself through
 * cecTab and keeps the ActivityController in main, so tiles() and pullDown() must only run after
 * cecTab; registerForConference also uses it to pause and resume the screen. Tests log in or
 * register before or after cecTab, which lets the same grid be checked both gated and open.
 * Permission prompts and activity results are answered by hand through shadows: allow() grants
 * whatever was last asked, and receiveResult hands the picker or scanner output back.
 */
package com.gallarex.cec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallarex.cec.bean.UserBean;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.view.MainActivity;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.CecFragment;
import com.gallarex.cec.view.login.LoginActivity;
import com.gallarex.cec.view.main.cec.CecMeetDetailsActivity;
import com.gallarex.cec.view.main.cec.CecMeetSignUpActivity;
import com.gallarex.cec.view.main.cec.CecMyTaskFragment;
import com.gallarex.cec.view.main.home.BeforeCecActivity;
import com.gallarex.cec.view.main.me.MyCollectActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The conference home (CEC tab), registration, QR sign-in, info pages, agenda, my tasks.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class ConferenceTest extends AppTest {
    /**
     * Used for preferences, the stored init data and permission grants, independent of any one
     * activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by cecTab. myTasks calls cecTab twice, and the second call replaces the controller, so
     * later helpers see the new screen.
     */
    private ActivityController<MainActivity> main;

    /** The CEC tab of a new main screen, the conference's tiles shown. */
    private MainActivity cecTab() {
        // setup() takes the activity through create, start and resume before the tab is tapped.
        main = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        waitFor(() -> SPUtils.getInitData(app) != null);
        tap(((ViewGroup) main.get().findViewById(R.id.linear_main_tabs)).getChildAt(1));
        // "联系我们" is the grid's last label, so its presence means every tile row has bound.
        waitFor(() -> texts(tiles()).contains("联系我们"));
        return main.get();
    }

    private View tiles() {
        // The grid is looked up on each call, so it follows whichever screen main currently holds.
        return main.get().findViewById(R.id.recycler_cec);
    }

    /** Answers the permission prompt the activity shows: allow. */
    private void allow(Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A zero-filled result array means PERMISSION_GRANTED (0) for every requested permission,
        // matching the grant made just above.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Idling the main looper runs whatever the activity posted in response, such as starting
        // the picker or scanner.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the conference home down, the finger on the tiles (on the banner it would page the banner). */
    private void pullDown() {
        View layout = page(main.get(), "CecFragment").findViewById(R.id.refresh);
        long t = SystemClock.uptimeMillis();
        // The array holds pairs of action and y coordinate, with x fixed at 10. The finger goes
        // down at y 600 and moves to and lifts at 900, a 300px downward drag.
        int[] moves = {MotionEvent.ACTION_DOWN, 600, MotionEvent.ACTION_MOVE, 900, MotionEvent.ACTION_UP, 900};
        // Event times are t + i*25 for i = 0, 2, 4, so the events land at 0, 50 and 100 ms.
        for (int i = 0; i < moves.length; i += 2) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 25, moves[i], 10, moves[i + 1], 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The link of the WebActivity from started. */
    private static String url(Activity from) {
        return started(from, WebActivity.class).getStringExtra("web_url");
    }

    @Test
    public void conferenceHome() throws Exception {
        login("13900001601");
        register("1", "张医生");
        MainActivity home = cecTab();
        // The expected text is the grid read top to bottom. The registered name appears right
        // after the introduction tile, in the header row.
        assertEquals("参会者\n大会介绍\n张医生\n大会日程\n大会直播\n大会报道\n酒店住宿\n专家团\n我的任务\n专家风采\n资料下载\n"
                + "参展商\n展位图\n参展企业\n交通指南\n其他\n学分说明\n壁报展示\n联系我们\n", texts(tiles()));
        assertEquals(2, ((Banner) tiles().findViewById(R.id.iv_item_cec_list_head_banner)).getRealCount());
        // a holder of another row, rebound as row 1, shows row 1's second line again
        RecyclerView grid = (RecyclerView) tiles();
        // The second argument of createViewHolder is a view type, not a position.
        RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 1);
        grid.getAdapter().bindViewHolder(holder, 2);
        grid.getAdapter().bindViewHolder(holder, 1);
        assertTrue(texts(holder.itemView).contains("大会直播\n大会报道\n酒店住宿"));
        // 中 / EN
        TextView toggle = home.findViewById(R.id.tv_cec_top_toggle);
        // The toggle shows the language it switches to, so it reads "English" while the tiles are
        // in Chinese.
        assertEquals("English", toggle.getText().toString());
        tap(toggle);
        waitFor(() -> texts(tiles()).contains("Introduction\n张医生\nAgenda"));
        assertTrue(texts(tiles()).contains("Contact"));
        assertEquals("中文", toggle.getText().toString());
        tap(toggle);
        waitFor(() -> texts(tiles()).contains("大会介绍"));
        // share
        tap(home.findViewById(R.id.iv_cec_top_share));
        assertTrue(dialogText().contains("微信"));
        ShadowDialog.getLatestDialog().dismiss();
        // a tile with a link (the past conference's agenda) opens it in WebActivity
        register("2", "张医生");
        Activity before = launch(BeforeCecActivity.class, intent(BeforeCecActivity.class).putExtra(BeforeCecActivity.BEFORE_CEC_ID, "2"));
        waitFor(() -> texts(root(before)).contains("联系我们"));
        tapText(root(before), "大会日程");
        // That conference's agenda tile carries a link, so it opens WebActivity rather than the
        // agenda fragment.
        assertEquals("https://www.conference-portal.example/2024/agenda.html", url(before));
    }

    @Test
    public void registrationGate() throws Exception {
        // logged out: every tile but registration asks to register, and registering asks to log in
        MainActivity home = cecTab();
        for (String tile : new String[]{"大会介绍", "我的任务", "展位图", "联系我们"}) {
            tapText(tiles(), tile);
            assertTrue(tile, dialogText().contains("请先进行大会注册"));
        }
        // The gate dialog's register button leads to LoginActivity, because no one is logged in.
        tapText(dialog(), "我要注册");
        started(home, LoginActivity.class);
        tapText(tiles(), "大会注册");
        started(home, LoginActivity.class);
        // logged in, not registered: still asked; once registered, a refresh opens the tiles
        login("13900001602");
        tapText(tiles(), "大会日程");
        assertTrue(dialogText().contains("请先进行大会注册"));
        ShadowDialog.getLatestDialog().dismiss();
        register("1", "张医生");
        // Registration happened after the grid loaded, so only a refresh shows the name and lifts
        // the gate.
        pullDown();
        waitFor(() -> texts(tiles()).contains("张医生"));
        tapText(tiles(), "大会日程");
        assertNotNull(page(main.get(), "CecAgendaFragment"));
    }

    @Test
    public void registerForConference() throws Exception {
        login("13900001701");
        MainActivity home = cecTab();
        tapText(tiles(), "大会注册");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog's default choice sends it to the form, where it appears as the
        // title field checked below.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        CecMeetSignUpActivity form = (CecMeetSignUpActivity) follow(home);
        View root = root(form);
        assertEquals("医生/主任医师", ((TextView) form.findViewById(R.id.edit_certification_the_title)).getText().toString());
        ((TextView) form.findViewById(R.id.edit_certification_name)).setText("赵医生");
        // region picker, once the cities are in
        waitFor(() -> !((List<?>) ReflectionHelpers.getField(form, "optionsItems")).isEmpty());
        // Confirming the region picker without scrolling takes its first entry, shown as
        // province/city/district.
        tap(form.findViewById(R.id.edit_certification_region));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("北京市/北京市/东城区", ((TextView) form.findViewById(R.id.edit_certification_region)).getText().toString());
        ((TextView) form.findViewById(R.id.edit_certification_hospital)).setText("示例医院");
        ((TextView) form.findViewById(R.id.edit_certification_department)).setText("心内科");
        // the certificate photo: PictureSelector's result, then the upload
        tap(form.findViewById(R.id.certification_add_img));
        allow(form);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The photo button, once permission is granted, starts PictureSelector with its
        // CHOOSE_REQUEST code.
        assertEquals(PictureConfig.CHOOSE_REQUEST, pick.requestCode);
        File photo = new File(app.getCacheDir(), "cert.jpg");
        // A small file on disk gives the picker result a real path the form can upload.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setRealPath(photo.getPath());
        media.setMimeType("image/jpeg");
        // putIntentResult packs the selected media list into the result intent the form reads in
        // onActivityResult.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        // The form keeps the uploaded photo in imgPath, and submitting needs it, as the last check
        // in registrationFormChecks shows.
        waitFor(() -> ReflectionHelpers.getField(form, "imgPath") != null);
        tapText(root, "提交");
        assertToast("注册成功");
        waitFor(form::isFinishing);
        // back on the conference home: no longer gated
        main.pause().resume();
        waitFor(() -> texts(tiles()).contains("赵医生"));
        tapText(tiles(), "大会日程");
        assertNotNull(page(main.get(), "CecAgendaFragment"));
    }

    @Test
    public void registrationFormChecks() {
        login("13900001702");
        // The form is launched on its own, without the CEC tab, so the current conference id is
        // stored by hand.
        SPUtils.setSP(app, "cec_is_cec_id", "1");
        CecMeetSignUpActivity form = launch(CecMeetSignUpActivity.class, intent(CecMeetSignUpActivity.class)
                .putExtra("cec_meet_sign_up_professional", "医生").putExtra("cec_meet_sign_up_title", "主治医师"));
        // Each step holds the expected toast, a field's id name, and the value to fill. Every
        // submit reports the first empty field in order: name, region, hospital, department, then
        // photo. The photo step has no field because nothing here sets it.
        String[][] steps = {{"请输入姓名", "edit_certification_name", "赵医生"}, {"请选择地区", "edit_certification_region", "北京市/北京市/东城区"},
                {"请输入医院名称", "edit_certification_hospital", "示例医院"}, {"请填写所在科室", "edit_certification_department", "心内科"},
                {"请上传资格证照片", null, null}};
        for (String[] step : steps) {
            tapText(root(form), "提交");
            assertToast(step[0]);
            if (step[1] != null) {
                ((TextView) form.findViewById(form.getResources().getIdentifier(step[1], "id", form.getPackageName()))).setText(step[2]);
            }
        }
        // company staff: company / department, no photo
        CecMeetSignUpActivity staff = launch(CecMeetSignUpActivity.class, intent(CecMeetSignUpActivity.class)
                .putExtra("cec_meet_sign_up_professional", "其他").putExtra("cec_meet_sign_up_title", "其他人员"));
        // The title "其他人员" switches the form to company staff: the hospital label reads company,
        // and the photo button is hidden.
        assertEquals("公司", ((TextView) staff.findViewById(R.id.tv_hospital_name)).getText().toString());
        assertEquals(View.GONE, staff.findViewById(R.id.certification_add_img).getVisibility());
        ((TextView) staff.findViewById(R.id.edit_certification_name)).setText("钱经理");
        ((TextView) staff.findViewById(R.id.edit_certification_region)).setText("上海市/上海市/黄浦区");
        tapText(root(staff), "提交");
        assertToast("请输入公司名称");
        ((TextView) staff.findViewById(R.id.edit_certification_hospital)).setText("示例医疗器械有限公司");
        tapText(root(staff), "提交");
        assertToast("请填写部门名称");
        ((TextView) staff.findViewById(R.id.edit_certification_department)).setText("市场部");
        // Clearing earlier toasts makes sure the success toast checked next comes from this
        // submit.
        ShadowToast.reset();
        tapText(root(staff), "提交");
        assertToast("注册成功");
    }

    @Test
    public void qrSignIn() {
        MainActivity home = cecTab();
        tap(home.findViewById(R.id.linear_cec_top_sign_in));
        // Signing in while logged out only shows a toast; it asks for no permission and starts no
        // scanner.
        assertToast("请登录后签到");
        UserBean.Userinfo me = login("13900001801");
        tap(home.findViewById(R.id.linear_cec_top_sign_in));
        allow(home);
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CecFragment.REQUEST_CODE_SCAN_ONE, scan.requestCode);
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(ScanUtil.RESULT, new HmsScan("https://www.conference-portal.example/2025/signin?token=")));
        // The app appends the logged-in user's token to a scanned link ending in "token=".
        assertEquals("https://www.conference-portal.example/2025/signin?token=" + me.getToken(), url(home));
    }

    @Test
    public void infoPages() throws Exception {
        login("13900001901");
        register("1", "张医生");
        MainActivity home = cecTab();
        String[][] pages = {{"大会介绍", "MeetInfoDetailsFragment", "<p>CEC 2025 年会介绍</p>"},
                {"酒店住宿", "WebDetailsFragment", "<p>大会酒店：示例大酒店</p>"}, {"交通指南", "WebDetailsFragment", "<p>地铁示例线会展中心站下车</p>"},
                {"学分说明", "WebDetailsFragment", "<p>参会可获继续教育学分</p>"}, {"联系我们", "WebDetailsFragment", "<p>会务组电话：010-00000000</p>"}};
        // Each row gives the tile label, the fragment tag it opens, and the HTML loaded into its
        // web view.
        for (String[] p : pages) {
            tapText(tiles(), p[0]);
            View view = page(home, p[1]);
            assertEquals(p[0], ((TextView) view.findViewById(R.id.tv_fragment_toolbar_title)).getText().toString());
            assertEquals(p[2], html(view, R.id.webview_web_details));
            home.onBackPressed();
            // Back removes the page each time, so the next tile's lookup by the same tag finds a
            // fresh fragment.
            assertNull(home.getSupportFragmentManager().findFragmentByTag(p[1]));
        }
        tapText(tiles(), "展位图");
        // The booth map tile opens its link in WebActivity instead of a fragment.
        assertEquals("https://www.conference-portal.example/2025/vr.html", url(home));
    }

    @Test
    public void agenda() throws Exception {
        login("13900002001");
        register("1", "张医生");
        MainActivity home = cecTab();
        tapText(tiles(), "大会日程");
        View agenda = page(home, "CecAgendaFragment");
        waitFor(() -> texts(agenda).contains("开幕式"));
        String day1 = texts(agenda);
        // The header lists the year, then each day's weekday and date, and then the first venue of
        // day one (10-18).
        assertTrue(day1, day1.startsWith("会议日程\n2025\n周六\n10-18\n周日\n10-19\n主会场\n"));
        for (String s : new String[]{"开幕式", "冠脉介入进展", "分会场A", "结构性心脏病专场"}) assertTrue(s, day1.contains(s));
        // The closing ceremony belongs to 10-19, so it must not appear on the first day.
        assertFalse(day1.contains("闭幕式"));
        tapText(agenda, "10-19");
        assertTrue(texts(agenda).contains("腔内影像工作坊"));
        assertFalse(texts(agenda).contains("开幕式"));
        // a meeting with a live link opens it, the others their details
        tapText(agenda, "闭幕式");
        assertEquals("https://www.conference-portal.example/2025/live/1005", url(home));
        tapText(agenda, "腔内影像工作坊");
        CecMeetDetailsActivity details = (CecMeetDetailsActivity) follow(home);
        View root = root(details);
        assertTrue(texts(root).contains("腔内影像工作坊\n会议介绍\n切换会场\n"));
        assertEquals("<p>腔内影像工作坊</p>", html(root, R.id.webview_meeting_introduced));
        waitFor(() -> texts(root).contains("分会场A"));
        tapText(root, "切换会场");
        // "切换会场" moves the details pager from its first page to index 1.
        assertEquals(1, ((ViewPager) details.findViewById(R.id.cec_meet_details_vp)).getCurrentItem());
        tapText(root, "收藏");
        assertToast("收藏成功");
        ImageView icon = details.findViewById(R.id.iv_icon_collect_cec_meet_details);
        // A successful collect swaps the icon to the collected drawable.
        assertEquals(R.mipmap.ic_details_collect_true, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // under Me's collections, 会议
        MyCollectActivity collections = launch(MyCollectActivity.class, intent(MyCollectActivity.class));
        quiet();
        tapText(root(collections), "会议");
        waitFor(() -> texts(root(collections)).contains("腔内影像工作坊"));
        // collecting again takes it back
        ShadowToast.reset();
        // Tapping collect on an already collected meeting removes it and restores the plain icon.
        tapText(root, "收藏");
        assertToast("已取消收藏");
        assertEquals(R.mipmap.ic_details_collect, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void collectNeedsLogin() {
        // the conference the CEC tab stored; its agenda tab loads first
        SPUtils.setSP(RuntimeEnvironment.getApplication(), "cec_is_cec_id", "1");
        // The extra keyed "456132" carries the meeting as JSON, with iscollection "0" marking it
        // as not collected.
        CecMeetDetailsActivity details = launch(CecMeetDetailsActivity.class, intent(CecMeetDetailsActivity.class)
                .putExtra("456132", "{\"id\":1004,\"name\":\"腔内影像工作坊\",\"content\":\"<p>腔内影像</p>\",\"iscollection\":\"0\"}"));
        quiet();
        tapText(root(details), "收藏");
        assertToast("请先登录");
    }

    @Test
    public void myTasks() throws Exception {
        login("13900139000");
        MainActivity home = cecTab();
        tapText(tiles(), "我的任务");
        View tasks = page(home, "CecMyTaskFragment");
        waitFor(() -> texts(tasks).contains("腔内影像工作坊"));
        // (?s) lets each .* match across line breaks, so the time lines can hold any value while
        // the titles, order and venues are fixed.
        assertTrue(texts(tasks), texts(tasks).matches("(?s)我的任务\n开幕式\n时间：.*\n主会场\n腔内影像工作坊\n时间：.*\n主会场\n"));
        tapText(tasks, "开幕式");
        assertEquals("https://www.conference-portal.example/2025/live/1001", url(home));
        tapText(tasks, "腔内影像工作坊");
        started(home, CecMeetDetailsActivity.class);
        // the page as its own factory makes it
        home.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, CecMyTaskFragment.newInstance(), "tasks").commitNow();
        waitFor(() -> texts(page(home, "tasks")).contains("腔内影像工作坊"));
        // a user with no tasks
        login("13900002101");
        register("1", "张医生");
        cecTab();
        tapText(tiles(), "我的任务");
        // For a registered user with no tasks, the tile shows a toast instead of opening the page.
        assertToast("未找到您的相关任务");
    }

    @Test
    public void fewTilesNoAds() throws Exception {
        // a conference with seven tiles and no ads
        login("13900001603");
        register("3", "张医生");
        Activity before = launch(BeforeCecActivity.class, intent(BeforeCecActivity.class).putExtra(BeforeCecActivity.BEFORE_CEC_ID, "3"));
        waitFor(() -> texts(root(before)).contains("我的任务"));
        RecyclerView grid = before.findViewById(R.id.recycler_cec);
        // the banner keeps the conference's pictures through a language switch and back
        tap(before.findViewById(R.id.tv_cec_top_toggle));
        tap(before.findViewById(R.id.tv_cec_top_toggle));
        assertEquals(2, ((Banner) grid.findViewById(R.id.iv_item_cec_list_head_banner)).getRealCount());
        // tiles the conference has no entry for do nothing; the one it has opens
        tap(grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_cec_rl_1_2));
        tap(grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.item_cec_rl_1_3));
        tapText(grid, "我的任务");
        page((BeforeCecActivity) before, "CecMyTaskFragment");
    }

    @Test
    public void scanOfOtherAddress() {
        MainActivity home = cecTab();
        login("13900001802");
        tap(home.findViewById(R.id.linear_cec_top_sign_in));
        allow(home);
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(ScanUtil.RESULT, new HmsScan("https://www.example.org/")));
        // A scanned address without the "token=" ending opens unchanged.
        assertEquals("https://www.example.org/", url(home));
    }

    @Test
    public void newInstanceOpensItsConference() throws Exception {
        // There is no MainActivity here to fetch init data, so the test calls the API itself and
        // stores the result.
        SPUtils.setInitData(app, api().splashInit(HttpParams.getIns().splashInit()).execute().body().data);
        host(CecFragment.newInstance("2"));
        // The id passed to newInstance becomes the stored current conference id.
        waitFor(() -> "2".equals(SPUtils.getSP(app, "cec_is_cec_id", "")));
    }
}
