/*
 * Seeds a comment-data file for each test and drives the news detail, the comment list, the reply
 * screen and the short-video comment sheet through Robolectric. The page expectations rest on the
 * seeded topics. A first page holds a hot header, the hot comment c1, a new header and the 20
 * newest comments, which is 23 rows. Each later page adds up to 20 older comments, oldest last.
 * The comment.data system property names the file and is cleared after each test.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.xjmty.fuyunxian.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    /**
     * Gives each test fresh files for the comment data and deletes them afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Topics "40" and "41" hold that many comments c1..cN (cN newest); c1 has 12 supports (hot) and is
    // supported by the user, c2 is opposed by the user. Topic "empty" holds none.
    @Before
    public void seed() throws IOException {
        StringBuilder json = new StringBuilder("{\"topics\":{\"empty\":{\"topic_id\":9,\"comments\":[]}");
        for (int n = 40; n <= 41; n++) {
            json.append(",\"").append(n).append("\":{\"topic_id\":").append(n).append(",\"comments\":[");
            for (int i = 1; i <= n; i++) {
                // For topic 41 and i = 1 this writes comment_id 4101, create_time 1, content c1,
                // support_count 12 and vote 1. For i = 2 it writes 4102 with vote -1. Every other
                // comment has 0 supports and vote 0, and create_time rising with i makes cN the
                // newest.
                json.append(i > 1 ? "," : "").append(String.format("{\"comment_id\":%d,\"create_time\":%d,"
                        + "\"content\":\"c%d\",\"support_count\":%d,\"vote\":%d}", n * 100 + i, i, i,
                        i == 1 ? 12 : 0, i == 1 ? 1 : i == 2 ? -1 : 0));
            }
            json.append("]}");
        }
        useData(json.append("}}").toString());
    }

    @After
    public void clear() {
        // Cleared so that a later test never reads this test's file.
        System.clearProperty("comment.data");
    }

    private void useData(String json) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
        System.setProperty("comment.data", file.getPath());
    }

    private static void idle() {
        // Runs main-looper tasks due within three seconds of the paused clock, so delayed loads
        // also finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static NewsDetailActivity openDetail(String contentId) {
        NewItem item = new NewItem();
        item.setContentid(contentId);
        item.setUrl("http://localhost/news/" + contentId);
        Application app = RuntimeEnvironment.getApplication();
        // The start goes through the Application, and starting an activity from a non-Activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        ActivityUtils.startNewsDetailActivity(app, new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), new Bundle(), item, false);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return detail;
    }

    private static <T extends Activity> T openList(Class<T> screen, String topicSourceId) {
        Intent intent = new Intent().putExtra("topicSourceId", topicSourceId).putExtra("app_id", 10060);
        T list = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return list;
    }

    private static ListAdapter rows(Activity list) {
        // The rows live in the ListView wrapped inside the pull-to-refresh view.
        return ((PullToRefreshListView) list.findViewById(R.id.comment_floor_listview)).getRefreshableView().getAdapter();
    }

    private static void scrollToEnd(Activity list) {
        ((PullToRefreshListView) list.findViewById(R.id.comment_floor_listview)).getRefreshableView().fling(100000);
        idle();
    }

    private static String content(ListAdapter rows, int position) {
        // Header rows carry their section title as content, so both headers and comments can be
        // compared through this.
        return ((CommentAdapter) rows).getItem(position).content;
    }

    @Test
    public void newsDetailShowsItsPageAndCommentsAndPagesToTheEnd() {
        NewsDetailActivity detail = openDetail("41");
        assertEquals("http://localhost/news/41", shadowOf(detail.webView).getLastLoadedUrl());
        CommentAdapter rows = detail.commentAdapter;
        // The 23 rows are the hot header, c1, the new header, then c41 down to c22.
        assertEquals(23, rows.getCount());
        assertEquals(detail.getString(R.string.hot_comments), content(rows, 0));
        assertEquals("c1", content(rows, 1));
        assertEquals(detail.getString(R.string.new_comments), content(rows, 2));
        assertEquals("c41", content(rows, 3));
        // c1 is the user's support, so its support button shows selected; c41 has no vote.
        assertTrue(rows.getView(1, null, null).findViewById(R.id.comment_support).isSelected());
        assertFalse(rows.getView(3, null, null).findViewById(R.id.comment_support).isSelected());

        assertTrue(detail.refreshLayout.autoLoadMore());
        idle();
        // The second page adds c21 to c2, giving 43 rows, the last being c2 with the user's
        // opposition.
        assertEquals(43, rows.getCount());
        assertEquals("c2", content(rows, 42));
        assertTrue(rows.getView(42, null, null).findViewById(R.id.comment_oppose).isSelected());
        assertTrue(detail.refreshLayout.autoLoadMore());
        idle();
        // The third page holds only c1, giving 44 rows; a fourth load is then refused because
        // nothing remains.
        assertEquals(44, rows.getCount());
        assertFalse(detail.refreshLayout.autoLoadMore());
        assertEquals(View.GONE, detail.findViewById(R.id.no_comment_layout).getVisibility());
    }

    @Test
    public void commentListPagesToTheEndThenSaysDataIsOver() {
        NewsDetailActivity detail = openDetail("41");
        detail.findViewById(R.id.detail_comments).performClick();
        NewCommentListActitivy list = Robolectric.buildActivity(NewCommentListActitivy.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        idle();
        assertEquals(23, rows(list).getCount());
        scrollToEnd(list);
        scrollToEnd(list);
        // Two scrolls load the second and third pages, as in the detail screen, and c1 ends the
        // list at row 43.
        assertEquals(44, rows(list).getCount());
        assertEquals("c1", content(rows(list), 43));
        // The end toast must not appear while pages still arrive.
        assertNull(ShadowToast.getTextOfLatestToast());
        scrollToEnd(list);
        assertEquals(44, rows(list).getCount());
        // A scroll after the last page keeps the count and shows the dataisover toast.
        assertEquals(list.getString(R.string.dataisover), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesRoundUpAndAnEmptyTopicShowsTheSofa() {
        NewCommentListActitivy list = openList(NewCommentListActitivy.class, "40");
        list.onPullUpToRefresh(null);
        idle();
        // Topic 40 fills exactly two pages: 23 rows, then 20 more.
        assertEquals(43, rows(list).getCount());
        list.onPullUpToRefresh(null);
        idle();
        // The third pull finds nothing, so the end toast shows.
        assertEquals(list.getString(R.string.dataisover), ShadowToast.getTextOfLatestToast());

        NewCommentListActitivy empty = openList(NewCommentListActitivy.class, "empty");
        // With no comments the list is hidden and the LoadingView shows its empty state.
        assertEquals(View.INVISIBLE, empty.findViewById(R.id.comment_floor_listview).getVisibility());
        LoadingView loading = empty.findViewById(R.id.loading_view);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // Child 1 is the TextView, added after the ProgressBar in the LoadingView constructor;
        // index 1 of its compound drawables is the top one.
        TextView sofa = (TextView) loading.getChildAt(1);
        assertEquals(empty.getString(R.string.no_comments), sofa.getText().toString());
        assertEquals(R.drawable.loading_sofa, shadowOf(sofa.getCompoundDrawables()[1]).getCreatedFromResId());
        // The detail screen shows its no-comment layout for the same empty topic.
        assertEquals(View.VISIBLE, openDetail("empty").findViewById(R.id.no_comment_layout).getVisibility());
    }

    @Test
    public void aFailedRefreshShowsTheFailedViewAndAFailedLoadMoreKeepsTheList() throws IOException {
        NewCommentListActitivy list = openList(NewCommentListActitivy.class, "41");
        // From here every topic is missing, so each comment request fails.
        useData("{\"topics\":{}}");
        list.onPullUpToRefresh(null);
        idle();
        assertEquals(23, rows(list).getCount());
        LoadingView loading = list.findViewById(R.id.loading_view);
        // A failed next-page load keeps the 23 rows and leaves the loading view hidden.
        assertEquals(View.GONE, loading.getVisibility());

        list.refreshComments();
        idle();
        // A failed refresh shows the failed view, no longer loading.
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertFalse(loading.isLoading());
        loading.performClick();
        // A tap on the failed view starts loading again.
        assertTrue(loading.isLoading());
    }

    @Test
    public void writingACommentPostsItAndAReturnedDraftShowsAsTheDraft() {
        NewCommentListActitivy list = openList(NewCommentListActitivy.class, "40");
        ShadowActivity shadowList = shadowOf(list);
        list.findViewById(R.id.comment_floor_write_layout).performClick();
        Intent request = shadowList.getNextStartedActivityForResult().intent;
        ReplyCommentActivity reply = Robolectric.buildActivity(ReplyCommentActivity.class, request).setup().get();
        ((EditText) reply.findViewById(R.id.reply_edit)).setText("新评论");
        reply.findViewById(R.id.reply_send).performClick();
        idle();
        assertTrue(reply.isFinishing());
        shadowList.receiveResult(request, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        idle();
        // The posted comment is the newest, so it lands at row 3, right after the hot header, c1
        // and the new header.
        assertEquals("新评论", content(rows(list), 3));

        list.findViewById(R.id.comment_floor_write_layout).performClick();
        request = shadowList.getNextStartedActivityForResult().intent;
        reply = Robolectric.buildActivity(ReplyCommentActivity.class, request).setup().get();
        ((EditText) reply.findViewById(R.id.reply_edit)).setText("a<b");
        // Backing out with text returns RESULT_OK carrying the unsent text as a draft.
        reply.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
        shadowList.receiveResult(request, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
        TextView desc = list.findViewById(R.id.comment_desc);
        // The draft shows after the comment_draft prefix; a<b checks that the text comes back as
        // written.
        assertEquals(list.getString(R.string.comment_draft) + "a<b", desc.getText().toString());

        list.findViewById(R.id.comment_floor_write_layout).performClick();
        reply = Robolectric.buildActivity(ReplyCommentActivity.class,
                shadowList.getNextStartedActivityForResult().intent).setup().get();
        // Opening the writer again fills it with the saved draft.
        assertEquals("a<b", ((EditText) reply.findViewById(R.id.reply_edit)).getText().toString());
    }

    @Test
    public void shortVideoSheetOpensAtTheBottomThreeQuartersHigh() {
        ShortVideoCommentActitivy sheet = openList(ShortVideoCommentActitivy.class, "empty");
        WindowManager.LayoutParams lp = sheet.getWindow().getAttributes();
        assertEquals(Gravity.BOTTOM, lp.gravity);
        // The height must be three quarters of the screen height, to within 3 pixels.
        assertEquals(sheet.getResources().getDisplayMetrics().heightPixels * 0.75, lp.height, 3);
        assertEquals(View.GONE, sheet.findViewById(R.id.title_layout).getVisibility());
        TextView sofa = (TextView) ((LoadingView) sheet.findViewById(R.id.loading_view)).getChildAt(1);
        // The sheet's empty state uses five_load_sofa, where the comment list uses loading_sofa.
        assertEquals(R.drawable.five_load_sofa, shadowOf(sofa.getCompoundDrawables()[1]).getCreatedFromResId());
    }

    @Test
    public void commentingNotAllowedOrWithoutAnIdIsRefused() {
        // The settings come from the AppData singleton and outlive this test, so the finally block
        // restores can_comment.
        AppData.getInstance().getSplashStartEntity(RuntimeEnvironment.getApplication()).config.can_comment = false;
        try {
            NewCommentListActitivy list = openList(NewCommentListActitivy.class, "40");
            list.findViewById(R.id.comment_floor_write_layout).performClick();
            // With commenting off, the write bar only shows the notcomment toast and starts
            // nothing.
            assertEquals(list.getString(R.string.notcomment), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(list).getNextStartedActivity());
        } finally {
            AppData.getInstance().getSplashStartEntity(null).config.can_comment = true;
        }

        NewCommentListActitivy noId = openList(NewCommentListActitivy.class, "");
        // An empty topicSourceId shows article_parameter_wrong on opening, and the write bar then
        // starts nothing.
        assertEquals(noId.getString(R.string.article_parameter_wrong), ShadowToast.getTextOfLatestToast());
        noId.findViewById(R.id.comment_floor_write_layout).performClick();
        assertNull(shadowOf(noId).getNextStartedActivity());

        // A news detail opened with no extras finishes itself at once.
        assertTrue(Robolectric.buildActivity(NewsDetailActivity.class, new Intent()).setup().get().isFinishing());
    }
}
