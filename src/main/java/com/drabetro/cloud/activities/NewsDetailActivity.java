/*
 * Shows one news item's page as the first row of its comment list, so the page and its comments
 * scroll together. The news item, content id, app id, comment list and refreshComments come from
 * BaseNewsSDetailActivity; this class only builds the views and starts loading. The comments bar
 * opens the full list for a result, and a RESULT_OK return reloads the comments here.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.drabetro.cloud.adapters.CommentAdapter;
import com.drabetro.cloud.views.ArticleWebView;
import com.xjmty.fuyunxian.R;

import java.util.ArrayList;

/**
 * A news item: its page, with its comments below it; the bar opens the full comment list.
 */
public class NewsDetailActivity extends BaseNewsSDetailActivity {

    /**
     * Only this request code triggers a reload in onActivityResult.
     */
    private static final int REQUEST_COMMENTS = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        // The web view is made in code and added as a header row instead of being placed in the
        // layout.
        webView = new ArticleWebView(this);
        ListView listView = findView(R.id.comment_list);
        listView.addHeaderView(webView);
        commentAdapter = new CommentAdapter(this);
        listView.setAdapter(commentAdapter);
        comments = new ArrayList<>();
        // Lets the base class show its empty state when the item has no comments.
        showNoCommentLayout = true;
        findView(R.id.detail_comments).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Without a news item there is no url to load, so the screen stays empty.
        if (newsItem == null) {
            return;
        }
        webView.loadUrl(newsItem.getUrl());
        refreshComments();
    }

    @Override
    public void onClick(View v) {
        // Only the comments bar has this listener, so every click opens the full list for the
        // current item.
        Intent intent = new Intent(this, NewCommentListActitivy.class);
        intent.putExtra("topicSourceId", contentId);
        intent.putExtra("app_id", appId);
        intent.putExtra("share_site_id", newsItem.getSiteid());
        intent.putExtra("title", newsItem.getTitle());
        startActivityForResult(intent, REQUEST_COMMENTS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COMMENTS && resultCode == RESULT_OK) {
            refreshComments();
        }
    }
}
