/*
 * Shows the full comment list for one content item, with refresh and load-more on a
 * PullToRefreshListView and a LoadingView for the loading, empty and failed states. initData reads
 * the content id, app id, site id and title from the intent. afterViewInit installs the adapter
 * with two placeholder headers and starts a pull refresh, which runs refreshComments.
 * handleCommentResult rebuilds the list on a refresh and appends on load-more, while pageIndex and
 * totalPages decide when paging stops. The write bar opens ReplyCommentActivity with request code
 * 0x01f4; its OK result triggers a refresh and shows any returned draft. The static draft is
 * shared by all instances and reset in initData.
 */
package com.drabetro.cloud.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.CommentHelper;
import com.drabetro.cloud.views.LoadingView;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.flyco.roundview.RoundLinearLayout;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.xjmty.fuyunxian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public class NewCommentListActitivy extends BaseActivity implements PullToRefreshBases.OnRefreshListener<ListView> {


    protected RoundLinearLayout roundLayout;
    protected TextView writeButton;
    protected TextView emojiButton;
    protected TextView titleLeft;
    protected TextView titleTv;
    /**
     * Static, so the text outlives this screen. initData resets it to empty, and the reply
     * screen's result sets it again.
     */
    public static String draft;
    protected TextView commentDesc;
    private PullToRefreshListView listView;
    protected View titleLayout;

    private CommentAdapter adapter;

    private LoadingView loadingView;

    /**
     * Content key for every comment request. An empty value blocks refreshing, and a blank one
     * blocks writing.
     */
    private String topicSourceId;
    private int totalPages;
    /**
     * Next page to request: 1 during a refresh, 2 right after one, and one more after each
     * appended page.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private int appId;
    private String title;
    private String url;
    /**
     * Stays 0 until a refresh response sets it; it is passed to the reply screen along with the
     * content id.
     */
    private long topicId;

    /**
     * Guards pull-down, pull-up and retry against overlapping requests; finishRefresh clears it on
     * every outcome.
     */
    private boolean loading = false;

    private String shareSiteId;

    /**
     * Read once in initData, so a change in permission takes effect only when the screen is
     * reopened.
     */
    private boolean canComment;
    private ArrayList<CommentEntity> comments;

    /**
     * Copies each SDK comment field by field into a new CommentEntity and keeps their order. A
     * null list gives an empty list, so attachNewsInfo and the adapter never receive null.
     */
    private ArrayList<CommentEntity> convertComments(ArrayList<com.sohu.cyan.android.sdk.entity.Comment> comments) {
        if (comments == null) {
            return new ArrayList<CommentEntity>();
        } else {
            ArrayList<CommentEntity> entities = new ArrayList<CommentEntity>();
            for (int i = 0; i < comments.size(); i++) {
                CommentEntity c = new CommentEntity();
                c.setCreate_time(comments.get(i).create_time);
                c.comment_id = comments.get(i).comment_id;
                c.content = comments.get(i).content;
                c.support_count = comments.get(i).support_count;
                c.oppose_count = comments.get(i).oppose_count;
                c.reply_count = comments.get(i).reply_count;
                c.top = comments.get(i).top;
                c.ip = comments.get(i).ip;
                c.ip_location = comments.get(i).ip_location;
                c.from = comments.get(i).from;
                c.passport = comments.get(i).passport;
                c.score = comments.get(i).score;
                c.metadata = comments.get(i).metadata;
                c.childComment = comments.get(i).childComment;
                c.comments = comments.get(i).comments;
                c.attachments = comments.get(i).attachments;
                c.reply_id = comments.get(i).reply_id;
                entities.add(c);
            }
            return entities;
        }
    }

    /**
     * 创建占位entity（“最新评论”等）
     */
    private CommentEntity createHeaderEntity(int id, String name) {
        CommentEntity entity = new CommentEntity();
        entity.content = name;
        entity.comment_id = id;
        // Header rows also carry the title.
        entity.title = title;
        return entity;
    }

    private CharSequence getDraftText() {
        return draft;
    }

    /**
     * Unlike the header rows, each comment gets its own NewItem, built from the intent's app id,
     * site id, content id and title, with isVisible set to false.
     */
    private List<CommentEntity> attachNewsInfo(List<CommentEntity> items) {
        for (CommentEntity item : items) {
            NewItem newsItem = new NewItem();
            newsItem.setAppid(appId);
            newsItem.setSiteid(shareSiteId);
            newsItem.setContentid(topicSourceId);
            newsItem.setTitle(title);
            newsItem.isVisible = false;
            item.comment_content_info = newsItem;
        }
        return items;
    }

    /**
     * Called only for a null response. On a refresh (reload true) it switches the loading view to
     * the no-comments failure layout; on load-more it only stops the indicators.
     */
    private void showLoadFailed(boolean reload) {
        finishRefresh();
        if (reload) {
            loadingView.setFailLayout(R.string.no_comments);
        }
    }

    /**
     * A refresh replaces the list with an optional hot-comments header and its rows, then an
     * optional new-comments header and its rows; load-more appends plain rows without headers.
     */
    private void handleCommentResult(boolean isRefresh, TopicLoadResp resp) {
        if (isRefresh) {
            loading = false;
            finishRefresh();
            String currentDateTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
            // Stamps the pull header with the time of this refresh.
            listView.setLastUpdatedLabel(currentDateTime);
            topicId = resp.topic_id;
            adapter.setTopicId(topicId);
            comments.clear();
            if (resp.hots != null && !resp.hots.isEmpty()) {
                comments.add(createHeaderEntity(0, getString(R.string.hot_comments)));
                comments.addAll(convertComments(resp.hots));
            }
            ArrayList<com.sohu.cyan.android.sdk.entity.Comment> cs = resp.comments;
            if (cs != null && !cs.isEmpty()) {
                comments.add(createHeaderEntity(0, getString(R.string.new_comments)));
                comments.addAll(convertComments(resp.comments));
            }
            int sum = resp.cmt_sum;
            // Ceiling division. cmt_sum 41 with pageSize 20 gives 41 % 20 = 1, so 2 + 1 = 3 pages;
            // 40 gives exactly 2; 0 gives 0.
            totalPages = sum % pageSize != 0 ? sum / pageSize + 1 : sum / pageSize;
            pageIndex = 2;
            adapter.setComments(attachNewsInfo(comments));
            if (comments.isEmpty()) {
                // An empty result hides the list and shows the empty view with the sofa drawable.
                listView.setVisibility(View.INVISIBLE);
                loadingView.showEmpty(getSofaDrawableId(), R.string.no_comments);
            } else {
                loadingView.showContent();
                listView.setVisibility(View.VISIBLE);
            }
            updateLoadMoreState();
            // Vote states are fetched again after every refresh so that the new rows show the
            // user's earlier votes.
            loadVoteStates();
            return;
        }
        // Incremented before the state check so that pageIndex - 1 always equals the number of
        // pages loaded.
        pageIndex++;
        // convertComments gives an empty list when resp.comments is null, so nothing is appended.
        adapter.appendComments(attachNewsInfo(convertComments(resp.comments)));
        finishRefresh();
        updateLoadMoreState();

    }

    /**
     * Protected so that a subclass can use another empty-state drawable.
     */
    protected int getSofaDrawableId() {
        return R.drawable.loading_sofa;
    }

    /**
     * Requests page pageIndex as a non-refresh. A failure only stops the indicators, so the same
     * page is requested on the next pull-up.
     */
    private void loadComments() {
        loading = true;
        CommentHelper.requestComments(this, false, topicId, topicSourceId,
                pageIndex, pageSize, appId, new CommentHelper.CommentCallback() {
                    @Override
                    public void onFailure(String msg) {
                        finishRefresh();
                    }

                    @Override
                    public void onSuccess(boolean isRefresh, TopicLoadResp resp) {
                        if (resp == null) {
                            showLoadFailed(false);
                            return;
                        }
                        handleCommentResult(false, resp);
                    }
                });
    }

    /**
     * The support and oppose lookups run independently; a null map leaves the adapter's current
     * states unchanged.
     */
    private void loadVoteStates() {
        CommentHelper.fetchSupportStates(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> state) {
                if (state != null) adapter.setSupportStates(state);
            }
        });
        CommentHelper.fetchOpposeStates(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> state) {
                if (state != null) adapter.setOpposeStates(state);
            }
        });
    }

    private void updateLoadMoreState() {
        // Example: totalPages 3. pageIndex 3 still allows more, and pageIndex 4 marks the end.
        if (pageIndex > totalPages) {
            listView.setHasMoreData(false);
        } else {
            listView.setHasMoreData(true);
        }
    }

    /**
     * Ends both the pull-down and pull-up indicators, because the caller does not say which one is
     * active.
     */
    private void finishRefresh() {
        loading = false;
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
    }

    /**
     * A null result leaves the draft and the label unchanged. An empty draft restores the
     * write-comment prompt.
     */
    private void showDraft(Intent data) {
        CharSequence desc;
        if (data == null) {
            return;
        }
        draft = data.getStringExtra("draft");
        if (TextUtils.isEmpty(draft)) {
            desc = this.getString(R.string.write_comment);
        } else {
            // A draft is shown as a colored "draft" label followed by the draft text, escaped so
            // that it shows as typed.
            desc = Html.fromHtml("<font color='#e84827'>" + getString(R.string.comment_draft)
                    + "</font><font color='#999999'>" + TextUtils.htmlEncode(draft) + "</font>");
        }
        commentDesc.setText(desc);
    }


    @Override
    protected void afterViewInit() {
        // The two placeholder headers show until the first refresh clears and rebuilds comments.
        adapter = new CommentAdapter(NewCommentListActitivy.this);
        comments = new ArrayList<>();
        comments.add(createHeaderEntity(0, getResources().getString(R.string.hot_comments)));
        comments.add(createHeaderEntity(0, getResources().getString(R.string.new_comments)));
        adapter.setComments(comments);
        pageIndex = 1;
        // The list stays hidden behind the loading view until handleCommentResult shows one of
        // them.
        listView.setVisibility(View.INVISIBLE);
        loadingView.showLoading();
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setSelector(new BitmapDrawable());
        // Starts the initial load through the pull-to-refresh control rather than calling
        // refreshComments directly.
        listView.doPullRefreshing(true, 50);
    }

    @Override
    protected void finishActi(Activity activity, int type) {
        // Every close that goes through finishActi reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK);
        super.finishActi(activity, type);

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        topicSourceId = getIntent().getStringExtra("topicSourceId");
        appId = getIntent().getIntExtra("app_id", 0);
        shareSiteId = getIntent().getStringExtra("share_site_id");
        title = getIntent().getStringExtra("title");
        canComment = ActivityUtils.isCanComment(this);
        // Clears any draft a previous instance left in the static field.
        draft = "";
    }

    @Override
    protected void initView() {
        titleLayout = findView(R.id.title_layout);
        titleLayout.setBackgroundColor(Color.WHITE);
        roundLayout = findView(R.id.rl_video_comment);
        titleTv = findView(R.id.titleTV);
        titleLeft = findView(R.id.title_left);
        titleLeft.setOnClickListener(this);
        BgTool.setTextBgIcon(this, titleLeft, R.string.txicon_top_back_48,
                R.color.color_B6B6B6);
        TextView titleView = findView(R.id.title_middle);
        titleView.setText(R.string.all_comments);
        titleTv.setText(R.string.all_comments);
        titleView.setTextColor(getResources().getColor(R.color.color_3A3A3A));
        View writeLayout = findView(R.id.comment_floor_write_layout);
        writeLayout.setOnClickListener(this);
        listView = findView(R.id.comment_floor_listview);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setOnRefreshListener(this);
        writeButton = findView(R.id.comment_floor_write);
        BgTool.setTextColorAndIcon(this, writeButton, R.string.text_icon_comment_microphone,
                com.zt.player.R.color.color_999999, true);
        emojiButton = findView(R.id.comment_floor_emoji);
        BgTool.setTextColorAndIcon(this, emojiButton, R.string.text_icon_comment_emoji,
                com.zt.player.R.color.color_999999, true);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                // A retry tap is ignored while a request is in flight.
                if (!loading) {
                    loadingView.showLoading();
                    refreshComments();
                }
            }
        });
        // INVISIBLE rather than GONE keeps the emoji button's space in the write bar.
        if (ActivityUtils.isOpenSysComment(this)) {
            emojiButton.setVisibility(View.VISIBLE);
        } else {
            emojiButton.setVisibility(View.INVISIBLE);
        }
        commentDesc = findView(R.id.comment_desc);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.new_aty_comments_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x01f4 is the request code used when opening the reply screen, so only its OK result
        // refreshes the list and updates the draft label.
        if (resultCode == RESULT_OK && requestCode == 0x01f4) {
            refreshComments();
            showDraft(data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finishActi(this, 1);
                break;
            case R.id.comment_floor_write_layout:
                if (canComment) {
                    // Blank or whitespace-only ids are rejected before the reply screen opens.
                    if (topicSourceId == null || topicSourceId.trim().equals("")) {
                        showToast(R.string.article_parameter_wrong);
                        return;
                    }
                    Intent intent = new Intent(this, ReplyCommentActivity.class);
                    intent.putExtra("topic_id", topicId);
                    intent.putExtra("content_id", topicSourceId);
                    intent.putExtra("title", title);
                    intent.putExtra("url", url);
                    intent.putExtra("app_id", appId);
                    intent.putExtra("share_site_id", shareSiteId);
                    // The current draft is passed along so that the reply screen can resume it.
                    intent.putExtra("draft", getDraftText());
                    startActivityForResult(intent, 0x01f4);
                } else {
                    showToast(getString(R.string.notcomment));
                }
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> pullToRefreshBase) {
        if (!loading) {
            refreshComments();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> pullToRefreshBase) {
        if (!loading) {
            // pageIndex - 1 is the number of pages loaded. With totalPages 3 and pageIndex 4, 3 <
            // 3 is false, so paging ends with a toast.
            if (pageIndex - 1 < totalPages) {
                loadComments();
            } else {
                finishRefresh();
                listView.setHasMoreData(false);
                showToast(R.string.dataisover);
            }
        }
    }

    /**
     * Public so that other code can force a reload. A failure shows the failed view, whose retry
     * calls this again. A null response shows the no-comments layout instead.
     */
    public void refreshComments() {
        if (TextUtils.isEmpty(topicSourceId)) {
            showToast(R.string.article_parameter_wrong);
            finishRefresh();
            return;
        }
        loading = true;
        pageIndex = 1;
        CommentHelper.requestComments(this, true, topicId, topicSourceId,
                pageIndex, pageSize, appId, new CommentHelper.CommentCallback() {
                    @Override
                    public void onFailure(String msg) {
                        finishRefresh();
                        loadingView.showFailed();
                    }

                    @Override
                    public void onSuccess(boolean isRefresh, TopicLoadResp resp) {
                        if (resp == null) {
                            showLoadFailed(true);
                            return;
                        }
                        handleCommentResult(true, resp);
                    }
                });
    }
}
