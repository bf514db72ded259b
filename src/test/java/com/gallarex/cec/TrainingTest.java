/*
 * Checks the training section against the test server: the academy list with its category sheets
 * and paging, an HTML intro page, and the article and video screens with like, collect, report and
 * author. It also covers the comment list with its deletes, and a PDF download handed to the
 * download manager. toast waits for one toast and then clears it, and icon reads which resource an
 * image was built from, so toggles can be checked by their icons. The tests that add comments or
 * toggle like and collect end by deleting or untoggling them on the server, so a rerun finds the
 * same starting state.
 */
package com.gallarex.cec;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.cec.api.AppConfig;
import com.gallarex.cec.bean.CommentBean;
import com.gallarex.cec.http.HttpParams;
import com.gallarex.cec.view.AddCommentActivity;
import com.gallarex.cec.view.PDFActivity;
import com.gallarex.cec.view.WebActivity;
import com.gallarex.cec.view.main.home.NewTrainActivity;
import com.gallarex.cec.view.main.home.TrainCommentListActivity;
import com.gallarex.cec.view.main.home.train.CaseLiteratureFragment;
import com.gallarex.cec.view.main.home.train.TrainDetailsActivity;
import com.gallarex.cec.view.main.home.train.TrainVideoActivity;
import com.gallarex.cec.view.main.home.train.TrainVideoFragment;
import com.gallarex.cec.view.main.me.PersonalDetailsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Training academy, article, video, comments, document download. */
public class TrainingTest extends AppTest {

    /**
     * Resetting after the match keeps a later call from matching this toast again, which matters
     * when the same text is shown several times in a row, as the login prompts below are.
     */
    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    static int icon(Activity a, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so a toggle's
        // state can be compared with R.mipmap ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void trainingAcademy() {
        NewTrainActivity a = launch(NewTrainActivity.class, intent(NewTrainActivity.class));
        RecyclerView list = a.findViewById(R.id.recycler_content);
        TextView tag = a.findViewById(R.id.tv_tag);
        // The first page holds ten entries; pulling with -1 loads more and pulling with 1
        // refreshes back to the first page, as the counts after each pull show.
        waitFor(() -> count(list) == 10);
        assertEquals("CEC学习班\n疾病\n技术\n指南\n护理\n", texts(a.findViewById(R.id.recycler_top)));
        pullList(root(a), R.id.recycler_content, -1);
        waitFor(() -> count(list) > 10);
        pullList(root(a), R.id.recycler_content, 1);
        waitFor(() -> count(list) == 10);

        tapText(root(a), "急性心肌梗死急诊介入治疗一例");
        // Each entry passes its own id: the article opens TrainDetailsActivity with 101, and the
        // video entry opens TrainVideoActivity with 103.
        assertEquals("101", started(a, TrainDetailsActivity.class).getStringExtra("train_details_id"));
        // Scrolling first lays out the third entry, so its text can be found and tapped.
        list.scrollToPosition(2);
        tapText(root(a), "经桡动脉入路操作演示");
        assertEquals("103", started(a, TrainVideoActivity.class).getStringExtra("train_video_id"));

        tapText(root(a), "CEC学习班");
        // A top category with sub-categories opens a sheet listing itself, then its groups and
        // their leaves; picking a leaf closes the sheet (empty dialog text) and the tag shows the
        // path from top category to leaf, joined with " / ".
        assertEquals("CEC学习班\n冠脉介入\n基础课程\n高级课程\n结构性心脏病\n瓣膜\n先心病\n", dialogText());
        tapText(dialog(), "先心病");
        waitFor(() -> count(list) == 1);
        assertEquals("", dialogText());
        assertEquals("CEC学习班 / 结构性心脏病 / 先心病", tag.getText().toString());
        assertTrue(texts(list).contains("先天性心脏病封堵术后随访一例"));

        tapText(root(a), "指南");
        assertEquals("指南\n国内指南\n专家共识\n", dialogText());
        tapText(dialog(), "专家共识");
        // After the refresh below, the sub-category filter still holds and the list keeps its two
        // entries.
        waitFor(() -> count(list) == 2);
        assertEquals("指南 / 专家共识", tag.getText().toString());
        pullList(root(a), R.id.recycler_content, 1);
        waitFor(() -> texts(list).contains("心力衰竭管理专家共识"));
        assertEquals(2, count(list));
        tapText(list, "心律失常诊疗共识网页版");
        // This entry opens WebActivity with its address in web_url instead of an article screen.
        assertEquals("https://www.site.example/cms/a/114.html", started(a, WebActivity.class).getStringExtra("web_url"));

        tapText(root(a), "护理");   // no sub-categories: its own articles, no sheet
        waitFor(() -> count(list) == 1);
        assertTrue(texts(list).contains("房颤导管消融术后管理一例"));
        assertEquals("", dialogText());
    }

    @Test
    public void htmlPage() {
        // A non-empty trainPage makes the server answer with an HTML intro; finally resets it, so
        // other tests get the plain list.
        server.trainPage = "<p>培训学院简介</p>";
        try {
            NewTrainActivity a = launch(NewTrainActivity.class, intent(NewTrainActivity.class));
            View page = a.findViewById(R.id.scrollview);
            waitFor(() -> page.getVisibility() == View.VISIBLE);
            // The category tag is hidden while the HTML page is shown.
            assertEquals(View.GONE, a.findViewById(R.id.tv_tag).getVisibility());
            assertTrue(html(root(a), R.id.web_view).contains("<p>培训学院简介</p>"));
            pull(a.findViewById(R.id.refresh), 1);
            // After a pull to refresh the page is hidden, and the first page of ten entries is
            // shown in its place.
            waitFor(() -> page.getVisibility() == View.GONE);
            assertEquals(10, count(a.findViewById(R.id.recycler_content)));
        } finally {
            server.trainPage = "";
        }
    }

    /** Like and collect toggle on the server's message; the screen opens with the server's state. */
    static void likeAndCollect(Intent screen, int like, int collect) {
        // Both toggles must be off at the first open, so the server must hold neither state for
        // this user and item.
        Activity a = launch(screen);
        waitFor(() -> texts(root(a)).contains("阅读"));
        assertEquals(R.mipmap.ic_train_case_good, icon(a, R.id.iv_icon_good));
        assertEquals(R.mipmap.ic_details_collect, icon(a, R.id.iv_icon_collect));
        tap(a.findViewById(like));
        toast("点赞成功");
        assertEquals(R.mipmap.ic_train_case_good_true, icon(a, R.id.iv_icon_good));
        tap(a.findViewById(collect));
        toast("收藏成功");
        assertEquals(R.mipmap.ic_details_collect_true, icon(a, R.id.iv_icon_collect));

        // Reopening shows the icons come from the server's state, not from the earlier screen; the
        // second round of taps leaves both toggles off again, as the next run expects.
        Activity again = launch(screen);
        waitFor(() -> texts(root(again)).contains("阅读"));
        assertEquals(R.mipmap.ic_train_case_good_true, icon(again, R.id.iv_icon_good));
        assertEquals(R.mipmap.ic_details_collect_true, icon(again, R.id.iv_icon_collect));
        tap(again.findViewById(like));
        toast("已取消点赞");
        assertEquals(R.mipmap.ic_train_case_good, icon(again, R.id.iv_icon_good));
        tap(again.findViewById(collect));
        toast("已取消收藏");
        assertEquals(R.mipmap.ic_details_collect, icon(again, R.id.iv_icon_collect));
    }

    @Test
    public void article() {
        login("13911110008");
        // Logged in, so like and collect act instead of asking for a login.
        Intent screen = intent(TrainDetailsActivity.class).putExtra("train_details_id", "101");
        Activity a = launch(screen);
        waitFor(() -> find(root(a), "急性心肌梗死急诊介入治疗一例") != null);
        String t = texts(root(a));
        // (?s) lets .* cross line breaks, and the read count matches any digits, so the test does
        // not depend on how often the article has been opened.
        assertTrue(t, t.matches("(?s).*\n2025-03-12 · \\d+阅读\n王医生\n示例大学附属医院 主任医师\n个人主页\n.*"));
        assertTrue(t, t.contains("李医生\n病例很典型，请问术后抗栓方案？\n2025-03-13 09:20\n"));
        // No delete action is shown for the existing comment on this screen.
        assertFalse(t, t.contains("删除"));
        assertTrue(html(root(a), R.id.webview_train_details).contains("<p>急性心肌梗死急诊介入治疗一例的正文内容。</p>"));
        tap(a.findViewById(R.id.tv_report));
        assertTrue(dialogText().contains("举报信息请提交至：report@contact.example"));
        tap(a.findViewById(R.id.toolbar_right));
        assertTrue(dialogText().contains("作者：王医生"));
        tap(a.findViewById(R.id.tv_train_details_my_details));
        // The author's page opens with id 2, on the article screen here and on the video screen
        // below.
        assertEquals("2", started(a, PersonalDetailsActivity.class).getStringExtra("personal_details_id"));
        likeAndCollect(screen, R.id.linear_like_train_details, R.id.linear_collect_train_details);
    }

    @Test
    public void video() {
        login("13911110009");
        Intent screen = intent(TrainVideoActivity.class).putExtra("train_video_id", "103");
        Activity a = launch(screen);
        waitFor(() -> find(root(a), "经桡动脉入路操作演示") != null);
        JzvdStd player = a.findViewById(R.id.player_train_video);
        // The video address and a loaded poster image show that the details reached the player.
        assertEquals("https://www.site.example/uploads/video/103.mp4", player.jzDataSource.getCurrentUrl());
        waitFor(() -> player.posterImageView.getDrawable() != null);
        String t = texts(root(a));
        assertTrue(t, t.matches("(?s).*\n2025-04-02 · \\d+阅读\n王医生\n.*\n李医生\n穿刺角度讲得很细。\n.*"));
        tap(a.findViewById(R.id.tv_report));
        assertTrue(dialogText().contains("举报信息请提交至：report@mail.example"));
        tap(a.findViewById(R.id.toolbar_right));
        assertTrue(dialogText().contains("作者：王医生"));
        tap(a.findViewById(R.id.tv_train_video_my_video));
        assertEquals("2", started(a, PersonalDetailsActivity.class).getStringExtra("personal_details_id"));
        likeAndCollect(screen, R.id.linear_like_train_video, R.id.linear_collect_train_video);
    }

    @Test
    public void loginChecks() {
        // For each screen in order: like, collect and add comment.
        int[][] screens = {{R.id.linear_like_train_details, R.id.linear_collect_train_details, R.id.linear_add_comment_train_details},
                {R.id.linear_like_train_video, R.id.linear_collect_train_video, R.id.linear_add_comment_train_video}};
        Activity[] shown = {launch(intent(TrainDetailsActivity.class).putExtra("train_details_id", "102")),
                launch(intent(TrainVideoActivity.class).putExtra("train_video_id", "104"))};
        for (int s = 0; s < 2; s++) {
            Activity a = shown[s];
            waitFor(() -> texts(root(a)).contains("阅读"));
            for (int id : screens[s]) {
                tap(a.findViewById(id));
                toast("请先登录");
            }
            // All three taps showed the login prompt, and none of them started a screen.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void comments() throws IOException {
        login("13911110010");
        Intent screen = intent(TrainDetailsActivity.class).putExtra("train_details_id", "108");
        Activity a = launch(screen);
        waitFor(() -> texts(root(a)).contains("阅读"));
        // Article 108 starts with no comments, the state the cleanup at the end of this test
        // restores.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_null_comment).getVisibility());
        tap(a.findViewById(R.id.linear_add_comment_train_details));
        Activity add = follow(a);
        assertTrue(add instanceof AddCommentActivity);
        ((EditText) add.findViewById(R.id.edit_add_comment)).setText("随访方案很实用");
        tap(add.findViewById(R.id.btn_add_comment_send));
        toast("评论成功");
        assertTrue(add.isFinishing());
        Activity shown = launch(screen);
        waitFor(() -> find(root(shown), "随访方案很实用") != null);
        assertEquals(View.GONE, shown.findViewById(R.id.tv_null_comment).getVisibility());

        // Ten more comments are posted straight through the API with a synchronous execute, so
        // eleven exist when the screen opens again.
        for (int i = 1; i <= 10; i++) api().addComment(HttpParams.getIns().addComment("108", "第" + i + "条", "", "")).execute();
        Activity full = launch(screen);
        // Newest first, ten per page: the first page runs from the tenth comment added down to the
        // first, and the comment written on screen is the eleventh entry, at position 10 after
        // loading more.
        waitFor(() -> find(root(full), "第10条") != null);
        tap(full.findViewById(R.id.tv_comment_more_train_details));
        Activity all = follow(full);
        assertTrue(all instanceof TrainCommentListActivity);
        RecyclerView list = all.findViewById(R.id.recycler_comment_list);
        waitFor(() -> count(list) == 10);
        pullList(root(all), R.id.recycler_comment_list, -1);
        waitFor(() -> count(list) == 11);
        list.scrollToPosition(10);
        waitFor(() -> find(list, "随访方案很实用") != null);
        pullList(root(all), R.id.recycler_comment_list, 1);
        waitFor(() -> count(list) == 10);

        // The first delete link found belongs to the newest comment, the tenth one added, which is
        // gone after confirming.
        tapText(list, "删除");
        assertTrue(dialogText().contains("确定要删除该条评论吗？"));
        tapText(dialog(), "确定");
        toast("删除成功");
        assertEquals(9, count(list));
        assertNull(find(list, "第10条"));
        // Deletes every comment the first API page returns, so the article starts empty on the
        // next run.
        for (CommentBean c : api().getCommentList(HttpParams.getIns().getCommentList("108", 1)).execute().body().data.getData()) {
            api().deleteComment(HttpParams.getIns().deleteComment(c.getId())).execute();
        }
    }

    /** A download just handed to the download manager is pending, as on a device (Robolectric leaves its status 0). */
    @Implements(DownloadManager.class)
    public static class PendingDownloads extends ShadowDownloadManager {
        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            // The status is set on the request's shadow after the base enqueue has stored it, so a
            // later lookup by the returned id sees a pending download.
            long id = super.enqueue(request);
            ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).setStatus(DownloadManager.STATUS_PENDING);
            return id;
        }
    }

    @Test
    @Config(shadows = PendingDownloads.class)
    public void documentDownload() {
        NewTrainActivity a = launch(NewTrainActivity.class, intent(NewTrainActivity.class));
        tapText(root(a), "指南");
        tapText(dialog(), "国内指南");
        tapText(a.findViewById(R.id.recycler_content), "冠心病介入诊疗指南解读");
        Activity pdf = follow(a);
        assertTrue(pdf instanceof PDFActivity);
        // The download is queued as soon as the PDF screen opens, with no further tap.
        toast("已添加到下载任务");
        // PDFActivity keeps the download id under this preferences file and key; -1 is returned if
        // none is stored.
        long id = pdf.getSharedPreferences("downloadplato", Context.MODE_PRIVATE).getLong("plato", -1);
        DownloadManager dm = (DownloadManager) pdf.getSystemService(Context.DOWNLOAD_SERVICE);
        // Going from the id to the stored request, then to its shadow, gives access to the
        // request's uri, title and destination.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(((ShadowDownloadManager) Shadow.extract(dm)).getRequest(id));
        // The file address is under the test server's base URL; the title and the file in the
        // Download folder both add .pdf to the document's title.
        assertEquals(server.baseUrl() + "files/doc-106.pdf", request.getUri().toString());
        assertEquals("冠心病介入诊疗指南解读.pdf", request.getTitle().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Download/冠心病介入诊疗指南解读.pdf"));
    }

    /** With the details not loaded (here their request fails), the buttons that need them do nothing. */
    @Test
    public void detailsNotLoaded() {
        login("13911110011");
        // Offline before both screens open, so their details request fails.
        offline();
        int[][] screens = {{R.id.toolbar_right, R.id.linear_like_train_details, R.id.linear_collect_train_details,
                R.id.linear_add_comment_train_details, R.id.tv_train_details_my_details},
                {R.id.toolbar_right, R.id.linear_like_train_video, R.id.linear_collect_train_video,
                R.id.linear_add_comment_train_video, R.id.tv_train_video_my_video}};
        Activity[] shown = {launch(intent(TrainDetailsActivity.class).putExtra("train_details_id", "101")),
                launch(intent(TrainVideoActivity.class).putExtra("train_video_id", "103"))};
        quiet();
        for (int s = 0; s < 2; s++) {
            // Taps the toolbar action, like, collect, add comment and author page in turn; none of
            // them may start a screen or show a dialog.
            for (int id : screens[s]) tap(shown[s].findViewById(id));
            assertNull(shadowOf(shown[s]).getNextStartedActivity());
            assertEquals("", dialogText());
        }
    }

    /** The training tabs: a failed load more asks for the same page again; the handbook filter keeps the user's choice and every page. */
    @Test
    public void tabLists() {
        View video = host(TrainVideoFragment.newInstance("video", ""));
        RecyclerView videos = video.findViewById(R.id.recycler_train_video);
        waitFor(() -> count(videos) == 10);
        offline();
        // This load more is made while offline; the next one, made with AppConfig.BASE_URL set to
        // the test server, brings the list to 11 entries.
        pullList(video, R.id.recycler_train_video, -1);
        quiet();
        AppConfig.BASE_URL = server.baseUrl();
        pullList(video, R.id.recycler_train_video, -1);
        waitFor(() -> count(videos) == 11);

        View books = host(CaseLiteratureFragment.newInstance("handbook_consensus", ""));
        RecyclerView list = books.findViewById(R.id.recycler_train_case);
        // The handbook tab shows eight entries; the second filter narrows them to two, and a load
        // more adds one while that filter stays checked.
        waitFor(() -> count(list) == 8);
        tap(books.findViewById(R.id.radio_tv_2));
        assertEquals(2, count(list));
        pullList(books, R.id.recycler_train_case, -1);
        waitFor(() -> count(list) == 3);
        assertTrue(((RadioButton) books.findViewById(R.id.radio_tv_2)).isChecked());
    }

    /** Two deletes confirmed before either reply lands each remove their own comment. */
    @Test
    public void twoQuickDeletes() throws IOException {
        login("13911110011");
        for (String c : new String[]{"甲", "乙", "丙"}) api().addComment(HttpParams.getIns().addComment("112", c, "", "")).execute();
        // Three comments are added to article 112 first, so the list shows exactly three.
        Activity all = launch(intent(TrainCommentListActivity.class).putExtra("train_comment_list_aid", "112"));
        RecyclerView list = all.findViewById(R.id.recycler_comment_list);
        waitFor(() -> count(list) == 3);
        // Reads the content of the third row, the one not deleted, before any delete is made.
        String kept = ((TextView) row(root(all), R.id.recycler_comment_list, 2).findViewById(R.id.tv_comment_content)).getText().toString();
        // Both delete links are taken up front, since the rows move once the first comment goes.
        View[] delete = {row(root(all), R.id.recycler_comment_list, 0).findViewById(R.id.tv_comment_delete),
                row(root(all), R.id.recycler_comment_list, 1).findViewById(R.id.tv_comment_delete)};
        for (View d : delete) {
            d.performClick();
            // The view holding the confirm text may have no click listener, so the search climbs
            // its parents to the view that handles the click.
            View ok = find(dialog(), "确定");
            while (!ok.hasOnClickListeners()) ok = (View) ok.getParent();
            ok.performClick();
        }
        // Both deletes are confirmed one after the other before quiet() runs; after it, one row is
        // left, the kept one, both on screen and on the server.
        quiet();
        assertEquals(1, count(list));
        assertTrue(texts(list).contains(kept));
        CommentBean left = api().getCommentList(HttpParams.getIns().getCommentList("112", 1)).execute().body().data.getData().get(0);
        assertEquals(kept, left.getContent());
        // Deletes the remaining comment, so the next run starts with none.
        api().deleteComment(HttpParams.getIns().deleteComment(left.getId())).execute();
    }
}
