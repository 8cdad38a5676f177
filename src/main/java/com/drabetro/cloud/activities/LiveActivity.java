/*
 * Lists live items page by page in a RecyclerView inside a SmartRefreshLayout, with a LoadingView
 * for the first-load, empty and failed states. afterViewInit starts the first request; pull-down
 * resets pageIndex to 1 and load-more asks for the current pageIndex. Each non-empty answer goes
 * to handleLiveList, which clears the rows on page 1, appends the new ones and advances pageIndex.
 * The loading view's flag acts as the single in-flight guard, and finishRefresh clears it after
 * every response. Tapping a row opens the news detail for that adapter item.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.ItemClickAdapter;
import com.drabetro.cloud.adapters.LiveAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.LiveListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xjmty.fuyunxian.R;

import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity implements OnRefreshLoadMoreListener, ItemClickAdapter.OnItemClickListener {


    private LiveAdapter adapter;

    /**
     * Next page to request. It advances only after a non-empty page has been shown, so a failed or
     * empty page is requested again.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private List<NewItem> items = new ArrayList<>();
    /**
     * Decides between the full-screen loading state and a quiet busy flag. Only a successful
     * response clears it, so a retry after a first-load failure shows the loading screen again.
     */
    private boolean firstLoad = true;
    private LoadingView loadingView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private String listId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    /**
     * Clearing the loading view's flag is what lets loadData send its next request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        loadingView.setIsLoading(false);
    }

    private void onLoadFailed() {
        finishRefresh();
        // Only a first-page failure replaces the screen with the failed view; a failed later page
        // just stops the indicators.
        if (pageIndex == 1) {
            loadingView.showFailed();
        }
    }

    private void handleLiveList(LiveListEntity liveListEntity) {
        // A null or empty page 1 shows the no-data view and leaves pageIndex at 1.
        if (pageIndex == 1 && (liveListEntity == null || liveListEntity.getLists() == null || liveListEntity.getLists().size() == 0)) {
            loadingView.showNoData();
            return;
        }
        loadingView.showContent();
        // Page 1 (the first load or a refresh) replaces the rows; later pages are appended.
        if (pageIndex == 1) {
            adapter.getList().clear();
            adapter.notifyDataSetChanged();
        }
        adapter.addList(this, liveListEntity.getLists());
        // When the server reports no next page, the footer shows no-more-data. A refresh does not
        // reset this flag.
        if (!liveListEntity.isNextpage()) {
            refreshLayout.setNoMoreData(true);
        }
        // Example: after page 1 is shown pageIndex is 2, so the next load-more asks for page 2.
        pageIndex++;
    }

    private void loadData() {
        // The loading view's flag acts as the in-flight guard, so overlapping requests are
        // dropped. Every answer clears it.
        if (loadingView.isLoading()) {
            return;
        }
        if (firstLoad) {
            loadingView.showLoading();
        } else {
            loadingView.setIsLoading(true);
        }
        CTMediaCloudRequest.getInstance().liveList(pageIndex,
                pageSize, LiveListEntity.class, new CmsSubscriber<LiveListEntity>(this) {
                    @Override
                    public void onSuccess(LiveListEntity liveListEntity) {
                        finishRefresh();
                        firstLoad = false;
                        // An empty later page leaves the rows and pageIndex unchanged; only page 1
                        // shows the no-data view.
                        if (liveListEntity == null || liveListEntity.getLists() == null
                                || liveListEntity.getLists().size() == 0) {
                            if (pageIndex == 1) {
                                loadingView.showNoData();
                            }
                            return;
                        }
                        handleLiveList(liveListEntity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        onLoadFailed();
                    }
                });
    }


    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        listId = getIntent().getStringExtra("listId");
        items = (List<NewItem>) getIntent().getSerializableExtra("list");
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.live);
        refreshLayout = findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findView(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new LiveAdapter(this);
        recyclerView.setAdapter(adapter);
        loadingView = findView(R.id.loading_view);
        // The retry sends the same pageIndex that failed.
        loadingView.setFailedClickListener(() -> reloadData());
        adapter.setOnItemClickListener(this);
    }

    private void reloadData() {
        loadData();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(View v, int position) {
        // position indexes the adapter's own list, which holds every row loaded so far.
        ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(), adapter.getList().get(position), true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts from page 1, whose rows replace the adapter's.
        pageIndex = 1;
        loadData();
    }
}
