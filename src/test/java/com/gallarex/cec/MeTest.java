/*
 * Robolectric tests that drive the Me tab of MainActivity and the screens it opens: profile
 * editing, doctor certification, fans and follows, collections, history, the user's own articles
 * and videos, message settings, and another user's page. Most tests log in with their own account
 * and set up server state through direct Retrofit calls, such as follows, collects and detail
 * reads, before opening a screen. The screen then shows counts and lists built from that state.
 * meTab keeps the MainActivity controller in main so that backToMain can replay the lifecycle of
 * that same activity. Results from child screens are handed back with receiveResult.
 */
package com.gallarex.cec;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gallarex.cec.api.AppConfig;
import com.gallarex.cec.bean.UserBean;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.util.SPUtils;
import com.gallarex.cec.util.SelectPicUtils;
import com.gallarex.cec.view.MainActivity;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.cec.CecMeetDetailsActivity;
import com.gallarex.cec.view.main.home.medicalequipment.CompanyListActivity;
import com.gallarex.cec.view.main.home.train.TrainDetailsActivity;
import com.gallarex.cec.view.main.home.train.TrainVideoActivity;
import com.gallarex.cec.view.main.me.DoctorCertificationActivity;
import com.gallarex.cec.view.main.me.PersonalDetailsActivity;
import com.gallarex.cec.widget.SwitchView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab and the user's own pages. */
@Config(qualifiers = "w360dp-h1600dp")
public class MeTest extends AppTest {
    /**
     * Set only by meTab. backToMain uses it, so a test that calls backToMain without meTab fails
     * with a NullPointerException.
     */
    private ActivityController<MainActivity> main;

    /**
     * Runs before every test. It grants storage read and write and camera to the shadow
     * application, so each test starts with these permissions already held.
     */
    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Throws ClassCastException when the view is not a TextView. Throws NullPointerException when
     * no view has that id.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a toast, checks its text, and forgets the toasts shown so far. */
    static void expectToast(String text) {
        // The reset comes after the check, so a later expectToast with the same text can only pass
        // on a new toast.
        assertToast(text);
        ShadowToast.reset();
    }

    /**
     * Executes the Retrofit call synchronously on the test thread and returns only the body. A
     * non-2xx reply gives a null body instead of throwing, while an IOException propagates to the
     * test.
     */
    static <T> T call(Call<T> c) throws Exception {
        return c.execute().body();
    }

    /** Confirms the app's own dialog showing message. */
    static void confirm(String message) {
        // Works only on the most recent dialog. If another dialog opened after the expected one,
        // the message check fails before anything is tapped.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, text(d, R.id.tv_dialog_content));
        tap(d.findViewById(R.id.tv_dialog_confirm));
    }

    /**
     * Same lookup as the Activity overload, but it searches the dialog's own views.
     */
    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the main screen and taps its Me tab. */
    private MainActivity meTab(String mobile) throws Exception {
        // login runs before the activity is built, so MainActivity starts with the stored user.
        // setup() takes the activity through create, start and resume, and waitFor then blocks
        // until SPUtils holds init data.
        login(mobile);
        main = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        waitFor(() -> SPUtils.getInitData(main.get()) != null);
        tapText(root(main.get()), "我的");
        quiet();
        return main.get();
    }

    /** The user comes back to the main screen from a screen on top of it. */
    private void backToMain() throws Exception {
        // A full pause, stop, restart, start, resume cycle, matching a screen on top finishing.
        // The assertions that follow each backToMain depend on the tab showing the new server
        // state after this cycle.
        main.pause().stop().restart().start().resume();
        quiet();
    }

    /** Answers PictureSelector's request the way it returns: the picked image, cropped when asked to crop. */
    static void pickPhoto(Activity screen, boolean cropped) throws Exception {
        // Fails unless the next started activity belongs to the picture library package, which
        // proves the screen really asked for a picture.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertTrue(request.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        // An 8 by 8 ARGB bitmap compressed to PNG in the cache directory, so the path handed back
        // points at a real, decodable image.
        File png = new File(screen.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia m = new LocalMedia();
        m.setPath(png.getPath());
        m.setRealPath(png.getPath());
        // The cut path is set only when cropping was requested. Both cut fields together tell the
        // receiver which path to read.
        m.setCutPath(cropped ? png.getPath() : null);
        m.setCut(cropped);
        m.setMimeType("image/png");
        // Delivers RESULT_OK with the single media item packed by PictureSelector.putIntentResult,
        // as an answer to the exact request intent taken above.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(m))));
        quiet();
    }

    @Test
    public void meTabContent() throws Exception {
        // The fan logs in first and only its token is kept. meTab then logs in the second account,
        // so SPUtils holds the second user, whose token and id are read next.
        String fan = login("13900002902").getToken();
        MainActivity a = meTab("13900002901");
        String token = SPUtils.getUser(a).getToken();
        int id = SPUtils.getUser(a).getId();
        String shown = texts(root(a));
        // Each expected string is checked inside the combined text of the whole tab. The string
        // itself is the failure message.
        for (String s : new String[]{"用户2901", "未认证", "未绑定", "版本号：1.2.0"}) assertTrue(s, shown.contains(s));
        assertEquals("0", text(a, R.id.tv_me_fans_num));
        // elsewhere: a fan follows me, I follow a doctor and collect an article; back on the tab it shows
        call(api().setFollow(HttpParams.getIns().setFollow(fan, "user", id + "")));
        call(api().setFollow(HttpParams.getIns().setFollow(token, "user", "2")));
        call(api().addCollect(HttpParams.getIns().addCollect("archives", "101")));
        // 3000 zero bytes in the cache make the cache size show in KB. After clearing, it must
        // read 0B and the file must be gone.
        File cached = new File(a.getCacheDir(), "x.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3000]);
        }
        backToMain();
        assertEquals("1", text(a, R.id.tv_me_fans_num));
        assertEquals("1", text(a, R.id.tv_me_follow_num));
        assertEquals("1", text(a, R.id.tv_me_collect_num));
        assertTrue(text(a, R.id.tv_cache).endsWith("KB"));
        tapText(root(a), "清除缓存");
        confirm("确认清除缓存？");
        assertEquals("0B", text(a, R.id.tv_cache));
        assertFalse(cached.exists());

        tapText(root(a), "积分 ?");
        // Score, contact and sign-in each open WebActivity with a fixed web_url. Only the sign-in
        // URL has the user's token appended.
        assertEquals("https://www.site.example/cms/p/score.html", started(a, WebActivity.class).getStringExtra("web_url"));
        tapText(root(a), "联系我们");
        assertEquals("https://www.site.example/cms/p/contact.html", started(a, WebActivity.class).getStringExtra("web_url"));
        tap(a.findViewById(R.id.tv_me_to_sign_in));
        assertEquals("https://www.site.example/index/signin/index.html?token=" + token,
                started(a, WebActivity.class).getStringExtra("web_url"));
        tapText(root(a), "我的主页 >");
        // The own homepage is opened with the user's numeric id passed as a string extra.
        assertEquals(id + "", started(a, PersonalDetailsActivity.class).getStringExtra("personal_details_id"));
    }

    @Test
    public void storedUserWithoutServer() throws Exception {
        login("13900002903");
        // Port 1 on localhost makes every request fail. The name and tag asserted below must
        // therefore come from the stored user. The last line of the test restores the server URL.
        AppConfig.BASE_URL = "http://127.0.0.1:1/";
        MainActivity a = launch(MainActivity.class, intent(MainActivity.class));
        tapText(root(a), "我的");
        quiet();
        assertEquals("用户2903", text(a, R.id.tv_me_name));
        assertEquals("未认证", text(a, R.id.tv_authenticate_tag));
        AppConfig.BASE_URL = server.baseUrl();
    }

    @Test
    public void editProfile() throws Exception {
        // Edits avatar, nickname and bio, saves, and checks the Me tab. The avatar row picks a
        // cropped photo, and that alone produces the success toast before any save.
        MainActivity a = meTab("13900003001");
        tapText(root(a), "编辑资料");
        Activity edit = follow(a);
        assertEquals("用户3001", text(edit, R.id.tv_edit_personal_nickname));
        tap(edit.findViewById(R.id.linear_edit_personal_avatar));
        pickPhoto(edit, true);
        expectToast("修改成功");
        // Nickname and bio each open a text box screen. The nickname is entered with a leading
        // space and the bio with a trailing space, and later assertions expect both trimmed.
        for (int row : new int[]{R.id.linear_edit_personal_nickname, R.id.linear_edit_personal_bio}) {
            tap(edit.findViewById(row));
            Activity box = follow(edit);
            ((EditText) box.findViewById(R.id.edit_content)).setText(row == R.id.linear_edit_personal_bio ? "示例医院 麻醉科 " : " 新昵称");
            tap(box.findViewById(R.id.txt_title_right));
            assertTrue(box.isFinishing());
            // The finished box's result code and data are handed back by hand against the box's
            // own intent, as the edit screen's onActivityResult would receive them.
            shadowOf(edit).receiveResult(box.getIntent(), shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        }
        assertEquals("新昵称", text(edit, R.id.tv_edit_personal_nickname));
        tap(edit.findViewById(R.id.txt_title_right));
        expectToast("修改成功");
        assertTrue(edit.isFinishing());
        backToMain();
        assertEquals("新昵称", text(a, R.id.tv_me_name));
        assertEquals("示例医院 麻醉科", text(a, R.id.tv_me_unit));
        // The saved avatar is now a server upload path rather than the local cache file.
        assertTrue(SPUtils.getUser(a).getAvatar().contains("/uploads/"));
    }

    @Test
    public void emptyTextIsNotSent() throws Exception {
        MainActivity a = meTab("13900003002");
        tapText(root(a), "编辑资料");
        Activity edit = follow(a);
        tap(edit.findViewById(R.id.linear_edit_personal_nickname));
        Activity box = follow(edit);
        assertEquals("用户3002", text(box, R.id.edit_content));
        tap(box.findViewById(R.id.txt_title_right));
        shadowOf(edit).receiveResult(box.getIntent(), shadowOf(box).getResultCode(), shadowOf(box).getResultIntent());
        tap(edit.findViewById(R.id.txt_title_right));
        expectToast("修改成功");
        backToMain();
        assertEquals("用户3002", text(a, R.id.tv_me_name));
    }

    @Test
    public void certification() throws Exception {
        MainActivity a = meTab("13900003101");
        tapText(root(a), "医生认证");
        // The positive button accepts the picker's default choice, which gives the title asserted
        // on the next line.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Activity cert = follow(a);
        assertEquals("医生/主任医师", text(cert, R.id.edit_certification_the_title));
        View submit = find(root(cert), "提交");
        // Each pair holds the expected toast and the field filled just before that submit. Fields
        // add up, so each submit stops at the next missing field: agreement, name, region,
        // hospital, department, then photo. The empty key fills nothing.
        String[][] steps = {{"请选择同意协议后再上传", ""}, {"请输入姓名", "agree"}, {"请选择地区", "name"}, {"请输入医院名称", "region"},
                {"请填写所在科室", "hospital"}, {"请上传资格证照片", "department"}};
        for (String[] step : steps) {
            fill(cert, step[1]);
            tap(submit);
            expectToast(step[0]);
        }
        tap(cert.findViewById(R.id.certification_add_img));
        // An uncropped photo. After it, the form is complete and the submit succeeds and closes
        // the screen.
        pickPhoto(cert, false);
        tap(submit);
        expectToast("提交成功，请等待审核");
        assertTrue(cert.isFinishing());
        backToMain();
        assertEquals("审核中", text(a, R.id.tv_authenticate_tag));
        // A pending certification changes both the tag text and its color.
        assertEquals(0xFFFF7200, ((TextView) a.findViewById(R.id.tv_authenticate_tag)).getCurrentTextColor());
        // pending: the row no longer opens the picker
        Dialog before = ShadowDialog.getLatestDialog();
        tapText(root(a), "医生认证");
        // Tapping the row while certification is pending opens no new dialog, so the latest dialog
        // is still the same instance.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /**
     * Fills one certification field by key. Any other key, including the empty one, does nothing.
     */
    private void fill(Activity cert, String field) throws Exception {
        switch (field) {
            case "agree":
                tap(cert.findViewById(R.id.certification_check_agreement));
                break;
            case "name":
                ((EditText) cert.findViewById(R.id.edit_certification_name)).setText("张医生");
                break;
            case "region":
                // The screen settles before the region row is tapped. The picker's default is then
                // accepted and must read as three slash-separated levels.
                quiet();
                tap(cert.findViewById(R.id.edit_certification_region));
                tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
                assertEquals("北京市/北京市/东城区", text(cert, R.id.edit_certification_region));
                break;
            case "hospital":
                ((EditText) cert.findViewById(R.id.edit_certification_hospital)).setText("示例医院");
                break;
            case "department":
                ((EditText) cert.findViewById(R.id.edit_certification_department)).setText("心内科");
                break;
        }
    }

    @Test
    public void companyFormNeedsNoPhoto() throws Exception {
        MainActivity a = meTab("13900003102");
        tapText(root(a), "医生认证");
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The first NumberPicker found in the dialog is one wheel, and its parent holds all the
        // wheels in order. The values 2 and 1 pick the entries that yield the title asserted after
        // confirming.
        ViewGroup wheels = (ViewGroup) findPicker(picker.getWindow().getDecorView()).getParent();
        ((NumberPicker) wheels.getChildAt(0)).setValue(2);
        ((NumberPicker) wheels.getChildAt(1)).setValue(1);
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        Activity cert = follow(a);
        assertEquals("其他/其他人员", text(cert, R.id.edit_certification_the_title));
        // For this title the photo field is hidden, so the form submits with no photo.
        assertFalse(cert.findViewById(R.id.certification_add_img).isShown());
        View submit = find(root(cert), "提交");
        for (String f : new String[]{"agree", "name", "region"}) fill(cert, f);
        // Here the hospital and department fields are asked for as company name and department
        // name. Agreement, name and region are already filled, so the company name is the first
        // missing field.
        for (String[] step : new String[][]{{"请输入公司名称", ""}, {"请填写部门名称", "hospital"}}) {
            fill(cert, step[1]);
            tap(submit);
            expectToast(step[0]);
        }
        fill(cert, "department");
        tap(submit);
        expectToast("提交成功，请等待审核");
    }

    /**
     * Depth-first, pre-order search that returns the first NumberPicker in child index order.
     * Returns null when the tree has none.
     */
    static View findPicker(View v) {
        if (v instanceof NumberPicker) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View p = findPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    @Test
    public void certifiedUserHasNoPicker() throws Exception {
        // A pre-certified account: its tag text and color differ from both the uncertified and the
        // pending states.
        MainActivity a = meTab("13600136000");
        assertEquals("已认证", text(a, R.id.tv_authenticate_tag));
        assertEquals(0xFF666666, ((TextView) a.findViewById(R.id.tv_authenticate_tag)).getCurrentTextColor());
        tapText(root(a), "医生认证");
        // No dialog at all has been shown in this test, so the latest dialog is null.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fansAndFollows() throws Exception {
        int me = login("13900003200").getId(), fan = 0;
        // %02d pads i to two digits, so the loop uses 11 distinct accounts ending 01 to 11. Each
        // follows me, and fan keeps the id of the last one, listed under the asserted nickname
        // ending 3211.
        for (int i = 1; i <= 11; i++) {
            UserBean.Userinfo u = login(String.format("139000032%02d", i));
            call(api().setFollow(HttpParams.getIns().setFollow(u.getToken(), "user", me + "")));
            fan = u.getId();
        }
        MainActivity a = meTab("13900003200");
        String token = SPUtils.getUser(a).getToken();
        call(api().setFollow(HttpParams.getIns().setFollow(token, "user", "2")));
        call(api().setFollow(HttpParams.getIns().setFollow(token, "company", "1")));

        tapText(root(a), "粉丝");
        Activity fans = follow(a);
        quiet();
        // The first page holds 10 fans. Pulling up loads the eleventh.
        assertEquals(10, count(root(fans), R.id.recycler_fansfollow));
        assertTrue(texts(root(fans)).contains("用户3211"));
        pull(fans.findViewById(R.id.refresh), -1);
        quiet();
        assertEquals(11, count(root(fans), R.id.recycler_fansfollow));
        tapText(root(fans), "用户3211");
        assertEquals(fan + "", started(fans, PersonalDetailsActivity.class).getStringExtra("personal_details_id"));

        tapText(root(a), "关注");
        Activity follows = follow(a);
        quiet();
        tapText(root(follows), "王医生");
        assertEquals("2", started(follows, PersonalDetailsActivity.class).getStringExtra("personal_details_id"));
        // The company tab lists only the one company followed above, and tapping it opens
        // CompanyListActivity.
        tapText(root(follows), "企业");
        quiet();
        assertEquals(1, count(root(follows), R.id.recycler_fansfollow));
        tapText(root(follows), "示例医疗器械有限公司");
        started(follows, CompanyListActivity.class);
    }

    @Test
    public void userPage() throws Exception {
        login("13900003301");
        // Opens user 2's page directly by id and checks name, unit, follow label and the
        // introduction dialog.
        Activity p = launch(PersonalDetailsActivity.class, intent(PersonalDetailsActivity.class).putExtra("personal_details_id", "2"));
        quiet();
        assertEquals("王医生", text(p, R.id.tv_personal_user_name));
        assertEquals("示例大学附属医院 主任医师", text(p, R.id.tv_personal_user_unit));
        assertEquals("关注", text(p, R.id.tv_personal_user_follow_text));
        tap(p.findViewById(R.id.tv_introduction));
        assertTrue(texts(dialog()).contains("从事冠脉介入治疗二十年。"));
        ShadowDialog.getLatestDialog().dismiss();

        String[] tabs = {"全部", "文章", "视频"};
        String[] want = {"冠心病介入诊疗指南解读", "心力衰竭合并冠心病的介入策略", "冠脉造影基础操作"};
        String[] not = {"", "经桡动脉入路操作演示", "急性心肌梗死急诊介入治疗一例"};
        ViewPager pager = p.findViewById(R.id.viewpage_company_list);
        // For tab i, the fragment is found by its param2 argument, which is empty, case or video
        // for the pager's current index. It must list want[i] and must not list not[i]. The all
        // tab has no excluded title, because its not entry is empty.
        for (int i = 0; i < 3; i++) {
            tapText(root(p), tabs[i]);
            assertEquals(i, pager.getCurrentItem());
            Fragment f = ((PersonalDetailsActivity) p).getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x.getArguments().getString("param2").equals(new String[]{"", "case", "video"}[pager.getCurrentItem()]))
                    .findFirst().get();
            String list = texts(f.getView());
            assertTrue(list, list.contains(want[i]));
            assertTrue(list, not[i].isEmpty() || !list.contains(not[i]));
        }
        tapText(root(p), "冠脉造影基础操作");
        // A video opens TrainVideoActivity and an article opens TrainDetailsActivity, each with
        // the item's id as a string extra.
        assertEquals("111", started(p, TrainVideoActivity.class).getStringExtra("train_video_id"));
        tapText(root(p), "文章");
        tapText(root(p), "心力衰竭合并冠心病的介入策略");
        assertEquals("110", started(p, TrainDetailsActivity.class).getStringExtra("train_details_id"));

        // The follow label toggles with a toast each way, ending back at its starting text.
        tap(p.findViewById(R.id.tv_personal_user_follow_text));
        expectToast("关注成功");
        assertEquals("已关注", text(p, R.id.tv_personal_user_follow_text));
        tap(p.findViewById(R.id.tv_personal_user_follow_text));
        expectToast("已取消关注");
        assertEquals("关注", text(p, R.id.tv_personal_user_follow_text));
    }

    @Test
    public void collections() throws Exception {
        login("13900003401");
        // Collects archives 101 to 111, which is 11 items, plus one agenda item. The archive tab
        // shows 10 rows, then 11 after pulling up.
        for (int aid = 101; aid <= 111; aid++) call(api().addCollect(HttpParams.getIns().addCollect("archives", aid + "")));
        call(api().addCollect(HttpParams.getIns().addCollect("agenda", "1002")));
        MainActivity a = meTab("13900003401");
        tapText(root(a), "收藏");
        Activity c = follow(a);
        quiet();
        assertEquals(10, count(root(c), R.id.recycler_collect));
        pull(c.findViewById(R.id.refresh), -1);
        quiet();
        assertEquals(11, count(root(c), R.id.recycler_collect));
        tapText(root(c), "急性心肌梗死急诊介入治疗一例");
        assertEquals("101", started(c, TrainDetailsActivity.class).getStringExtra("train_details_id"));
        tapText(root(c), "冠脉造影基础操作");
        assertEquals("111", started(c, TrainVideoActivity.class).getStringExtra("train_video_id"));
        // The delete confirmed here removes the video entry, leaving 10 rows without its title.
        tapText(root(c), "删除");
        confirm("确定要删除该条收藏吗？");
        expectToast("已取消收藏");
        assertEquals(10, count(root(c), R.id.recycler_collect));
        assertFalse(texts(root(c)).contains("冠脉造影基础操作"));

        tapText(root(c), "会议");
        quiet();
        assertEquals(1, count(root(c), R.id.recycler_collect));
        // The meeting row stores 1 under cec_is_cec_id in shared preferences and opens
        // CecMeetDetailsActivity.
        tapText(root(c), "冠脉介入进展");
        quiet();
        started(c, CecMeetDetailsActivity.class);
        assertEquals("1", SPUtils.getSP(c, "cec_is_cec_id", ""));
    }

    @Test
    public void history() throws Exception {
        login("13900003501");
        // Two detail reads through the API, for 101 and 103. Both appear in history, giving the
        // count of 2.
        call(api().getTrainDetails(HttpParams.getIns().getTrainDetails("101")));
        call(api().getTrainDetails(HttpParams.getIns().getTrainDetails("103")));
        MainActivity a = meTab("13900003501");
        assertEquals("2", text(a, R.id.tv_me_history_num));
        tapText(root(a), "历史");
        Activity h = follow(a);
        quiet();
        assertEquals(2, count(root(h), R.id.recycler_me_history));
        tapText(root(h), "急性心肌梗死急诊介入治疗一例");
        assertEquals("101", started(h, TrainDetailsActivity.class).getStringExtra("train_details_id"));
        tapText(root(h), "经桡动脉入路操作演示");
        assertEquals("103", started(h, TrainVideoActivity.class).getStringExtra("train_video_id"));
        // The delete removes entry 103, leaving one row.
        tapText(root(h), "删除");
        confirm("确定要删除该条足迹吗？");
        expectToast("删除成功");
        assertEquals(1, count(root(h), R.id.recycler_me_history));
        assertFalse(texts(root(h)).contains("经桡动脉入路操作演示"));
    }

    @Test
    public void myArticlesAndVideos() throws Exception {
        MainActivity a = meTab("13600136000");
        // Each row holds the tab label, the item title, the delete confirmation text, the expected
        // id and the extra key that carries it. The certified account owns one article and one
        // video.
        String[][] kinds = {{"文章", "房颤导管消融术后管理一例", "确定要删除该条病例吗？", "112", "train_details_id"},
                {"视频", "左心耳封堵术操作演示", "确定要删除该条视频吗？", "113", "train_video_id"}};
        for (String[] k : kinds) {
            tapText(root(a), k[0]);
            Activity mine = follow(a);
            quiet();
            assertEquals(1, count(root(mine), R.id.recycler_article));
            tapText(root(mine), k[1]);
            // Only the id extra is checked, because articles and videos open different screens.
            assertEquals(k[3], shadowOf(mine).getNextStartedActivity().getStringExtra(k[4]));
            tapText(root(mine), "删除");
            confirm(k[2]);
            quiet();
            assertEquals(0, count(root(mine), R.id.recycler_article));
        }
    }

    @Test
    public void messageSettings() throws Exception {
        MainActivity a = meTab("13900004101");
        tapText(root(a), "消息设置");
        Activity s = follow(a);
        SwitchView push = s.findViewById(R.id.switchview_push), personal = s.findViewById(R.id.switchview_personalise);
        // The switches toggle independently. Push turns on alone, then personalisation turns on
        // and push turns off.
        tap(push);
        assertTrue(push.isOpened());
        assertFalse(personal.isOpened());
        tap(personal);
        tap(push);
        assertFalse(push.isOpened());
        assertTrue(personal.isOpened());
    }

    @Test
    public void followBeforeTheProfileLoads() throws Exception {
        // The page is launched offline, so the profile never loads. Tapping follow then leaves the
        // label unchanged.
        login("13900003302");
        offline();
        Activity p = launch(PersonalDetailsActivity.class, intent(PersonalDetailsActivity.class).putExtra("personal_details_id", "2"));
        quiet();
        tap(p.findViewById(R.id.tv_personal_user_follow_text));
        assertEquals("关注", text(p, R.id.tv_personal_user_follow_text));
    }

    @Test
    public void regionWithoutCityList() throws Exception {
        login("13900003103");
        offline();
        // The extras give the profession and title that the picker would otherwise pass. Offline,
        // the region list never arrives.
        Activity cert = launch(DoctorCertificationActivity.class, intent(DoctorCertificationActivity.class)
                .putExtra("professional", "医生").putExtra("the_title", "主任医师"));
        quiet();
        // no picker with nothing to pick (its 确定 would read an empty list)
        tap(cert.findViewById(R.id.edit_certification_region));
        assertEquals("", dialogText());
    }

    @Test
    public void storedUserWithoutCounts() {
        UserBean.Userinfo me = login("13900002903");
        // Removes the counts object from the stored user through reflection and saves it again.
        // The Me tab must then show 0 for history.
        ReflectionHelpers.setField(me, "my", null);
        SPUtils.setUser(RuntimeEnvironment.getApplication(), me);
        MainActivity a = main();
        tapText(root(a), "我的");
        assertEquals("0", text(a, R.id.tv_me_history_num));
    }

    @Test
    public void iconFromPageIsSingle() {
        // A bare Fragment attached through host. selectIcon called from a fragment must leave the
        // shared PictureSelectionConfig in single-selection mode.
        Fragment page = new Fragment();
        host(page);
        SelectPicUtils.selectIcon(page);
        assertEquals(PictureConfig.SINGLE, PictureSelectionConfig.getInstance().selectionMode);
    }
}
