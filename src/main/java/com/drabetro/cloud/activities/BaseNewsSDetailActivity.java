/*
 * Shows an article's comments as a paged list under the article view, with only the load-more
 * gesture enabled, and is meant to be extended by concrete detail screens. initData takes the news
 * item from the intent and closes the screen if it is missing. refreshComments fetches page 1, and
 * handleCommentResult(true) rebuilds the list with section headers, works out totalPages and moves
 * pageIndex to 2; onLoadMore then calls loadComments, whose results are appended. The loading flag
 * blocks overlapping requests, and finishRefresh clears it on every outcome. commentAdapter and
 * comments are never assigned here, so a subclass must set both before any result is handled.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.CommentEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.CommentHelper;
import com.drabetro.cloud.views.ArticleWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.xjmty.fuyunxian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.functions.Action1;

public abstract class BaseNewsSDetailActivity extends BaseActivity implements OnLoadMoreListener {

    protected SmartRefreshLayout refreshLayout;

    protected ArticleWebView webView;

    protected CommentAdapter commentAdapter;


    protected String contentId;

    /**
     * Stays 0 until a refresh response supplies resp.topic_id, and is then sent back with every
     * later request.
     */
    protected long topicId;

    protected int appId;

    /**
     * Next page to request: 1 during a refresh, 2 right after one, and one more after each
     * appended page.
     */
    protected int pageIndex = 1;

    protected int pageSize = 20;

    /**
     * Derived from cmt_sum on each refresh; it stays 0 until the first refresh succeeds.
     */
    protected int totalPages;

    /**
     * Set while a request is in flight so that repeated load-more gestures are ignored.
     */
    protected boolean loading = false;

    protected boolean hasComments = true;

    // Whether the "no comments" layout may be shown when the list is empty
    protected boolean showNoCommentLayout;

    protected LinearLayout noCommentLayout;

    protected NewItem newsItem;

    /**
     * Backing list for a refresh: it is cleared and rebuilt each time and then handed to the
     * adapter whole.
     */
    protected ArrayList<CommentEntity> comments;

    /**
     * Requests page pageIndex as a non-refresh. A null response only stops the indicators (reload
     * false), so the no-comments layout never appears from load-more. A failure just ends loading,
     * so the same page is requested again on the next gesture.
     */
    protected void loadComments() {
        loading = true;
        CommentHelper.requestComments(this, false, topicId, contentId,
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
     * The support and oppose lookups run independently, and each updates the adapter when its
     * callback returns. A null map leaves the adapter's current states as they are.
     */
    protected void loadVoteStates() {
        CommentHelper.fetchSupportStates(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> state) {
                if (state != null) commentAdapter.setSupportStates(state);
            }
        });
        CommentHelper.fetchOpposeStates(activity, new Action1<HashMap<Long, Boolean>>() {
            @Override
            public void call(HashMap<Long, Boolean> state) {
                if (state != null) commentAdapter.setOpposeStates(state);
            }
        });
    }

    /**
     * Example: cmt_sum 45 gives totalPages 3. After the refresh pageIndex is 2, and loading page 2
     * makes it 3, so more is allowed. Loading page 3 makes it 4, and 4 > 3 turns load-more off.
     */
    protected void updateLoadMoreState() {
        if (pageIndex > totalPages) {
            refreshLayout.setNoMoreData(true);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * Called on success, failure and null responses alike, so the loading guard never stays stuck.
     */
    protected void finishRefresh() {
        loading = false;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        newsItem = (NewItem) getIntent().getSerializableExtra("newItem");
        // Without the news item there is no contentId or appId, so the screen closes at once.
        if (newsItem == null) {
            finishActi(this, 1);
            return;
        }
        appId = newsItem.getAppid();
        contentId = newsItem.getContentid();
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnLoadMoreListener(this);
        // Pull-down refresh is off; refreshes only start through refreshComments.
        refreshLayout.setEnableRefresh(false);
        noCommentLayout = findView(R.id.no_comment_layout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // A gesture that arrives while a request is pending gets no answer here; the indicator
        // stops when that request's finishRefresh runs.
        if (!loading) {
            // pageIndex - 1 is the number of pages already loaded. With totalPages 3 and pageIndex
            // 4, 3 < 3 is false, so the no-more-data state is forced instead.
            if (pageIndex - 1 < totalPages) {
                loadComments();
            } else {
                finishRefresh();
                this.refreshLayout.setNoMoreData(true);
                this.refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Copies each SDK comment field by field into a new CommentEntity and keeps their order. A
     * null list gives an empty list, so callers never receive null.
     */
    protected ArrayList<CommentEntity> convertComments(ArrayList<com.sohu.cyan.android.sdk.entity.Comment> comments) {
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
     * Builds a section-label row: the label goes in content and the id in comment_id (0 at every
     * call here).
     */
    protected CommentEntity createHeaderEntity(int id, String name) {
        CommentEntity entity = new CommentEntity();
        entity.content = name;
        entity.comment_id = id;
        return entity;
    }

    /**
     * Every item gets the same newsItem instance, so all rows share one object, whose isVisible is
     * set to false. newsItem must be non-null, which initData ensures.
     */
    protected List<CommentEntity> attachNewsInfo(List<CommentEntity> items) {

        for (CommentEntity item : items) {
            newsItem.isVisible = false;
            item.comment_content_info = newsItem;
        }
        return items;
    }

    /**
     * reload is true only on the refresh path, and the layout also needs showNoCommentLayout to be
     * set.
     */
    protected void showLoadFailed(boolean reload) {
        finishRefresh();
        if (reload && showNoCommentLayout) {
            noCommentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A refresh replaces the list with an optional hot-comments header plus its comments, then an
     * optional new-comments header plus its comments. Load-more only appends the plain comments of
     * the next page, without headers. convertComments gives an empty list for a null one, so a
     * page whose comments are null appends nothing.
     */
    protected void handleCommentResult(boolean isRefresh, TopicLoadResp resp) {
        if (isRefresh) {
            loading = false;
            finishRefresh();
            topicId = resp.topic_id;
            commentAdapter.setTopicId(topicId);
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
            // Ceiling division. cmt_sum 41 gives 41 % 20 = 1, so 2 + 1 = 3 pages; 40 gives exactly
            // 2; 0 gives 0 pages, which turns load-more off.
            totalPages = sum % pageSize != 0 ? sum / pageSize + 1 : sum / pageSize;
            // Page 1 has just been consumed, so the next load-more asks for page 2.
            pageIndex = 2;
            commentAdapter.setComments(attachNewsInfo(comments));
            if (comments.isEmpty()) {
                hasComments = false;
                if (showNoCommentLayout) {
                    noCommentLayout.setVisibility(View.VISIBLE);
                }
            } else {
                hasComments = true;
                noCommentLayout.setVisibility(View.GONE);
            }

            updateLoadMoreState();
            // Vote states are fetched again after every refresh so that the new rows show the
            // user's earlier votes.
            loadVoteStates();
            return;
        }
        // Incremented before the state check so that pageIndex - 1 equals the number of pages
        // loaded so far.
        pageIndex++;
        commentAdapter.appendComments(attachNewsInfo(convertComments(resp.comments)));
        finishRefresh();
        updateLoadMoreState();
    }

    public void refreshComments() {
        // Without a content id no request is sent; the indicator is stopped and a toast explains
        // why.
        if (TextUtils.isEmpty(contentId)) {
            showToast(R.string.article_parameter_wrong);
            finishRefresh();
            return;
        }
        loading = true;
        pageIndex = 1;
        CommentHelper.requestComments(this, true, topicId, contentId,
                pageIndex, pageSize, appId, new CommentHelper.CommentCallback() {
                    @Override
                    public void onFailure(String msg) {
                        finishRefresh();
                    }

                    @Override
                    public void onSuccess(boolean isRefresh, TopicLoadResp resp) {
                        if (resp == null) {
                            hasComments = false;
                            showLoadFailed(true);
                            return;
                        }
                        handleCommentResult(true, resp);
                    }
                });
    }

}
