/*
 * Shows a paged list of short-video items in a two-column staggered grid, with pull-to-refresh and
 * load-more. Each request sends the current pageIndex through requestMoreList. handleListResult
 * then either replaces the adapter's list (page 1) or appends to it, and it advances pageIndex
 * only when the server reports another page. LoadingView shows the loading, empty or failed state
 * for the first page only; later pages just end the refresh or load-more spinner. An EventBus
 * subscription keeps the on-screen digg, collection and comment values in step with items posted
 * elsewhere, and onDestroy drops it.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.drabetro.cloud.adapters.ShortVideoAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.MenuListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.xjmty.fuyunxian.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShortVideoFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerViewWithHeaderFooter recyclerView;
    private ShortVideoAdapter adapter;

    /**
     * Next page to request, starting at 1. onRefresh resets it, and handleListResult advances it
     * only after a page that reports more data.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    private String listType;
    /**
     * Set true by the first pull-to-refresh and handed to the detail screen through setIsrefish.
     */
    private boolean isRefreshing = false;
    private String trsUrl;
    private LoadingView loadingView;

    /**
     * A null or empty result at any level counts as no data. On page 1 it shows the empty view; on
     * later pages it is ignored, and pageIndex and the list stay unchanged.
     */
    private void handleListResult(MenuListEntity entity) {
        if (entity == null || entity.getList() == null || entity.getList().getLists() == null || entity.getList().getLists().isEmpty()) {
            if (pageIndex == 1) {
                loadingView.showNoData();
            }
            return;
        }
        loadingView.showContent();
        if (pageIndex == 1) {
            adapter.setList(entity.getList().getLists());
        } else {
            adapter.appendToList(entity.getList().getLists());
        }

        // 判断是否有下一页
        if (!entity.getList().isNextpage()) {
            // Stops further load-more triggers; pageIndex stays on the last page fetched.
            refreshLayout.setNoMoreData(true);
        } else {
            // Example: page 1 returns 20 items with nextpage true, so pageIndex becomes 2, and the
            // next load-more asks for page 2, whose items are appended.
            pageIndex++;
        }
    }

    private void requestList() {
        // First load, refresh and load-more all use this one call, and only the pageIndex it reads
        // at call time differs.
        CTMediaCloudRequest.getInstance().requestMoreList(pageIndex, pageSize, listType, "1", trsUrl, MenuListEntity.class, new CmsSubscriber<MenuListEntity>(currentActivity) {
            @Override
            public void onFailure(String msg) {
                // A failed later page leaves the loaded items on screen and only ends the spinner.
                if (pageIndex == 1) {
                    loadingView.showFailed();
                }
                finishLoading();
            }

            @Override
            public void onSuccess(MenuListEntity res) {
                // Spinners end before the result is applied, whether or not it holds data.
                finishLoading();
                handleListResult(res);
            }
        });
    }

    private void reloadData() {
        loadingView.showLoading();
        requestList();
    }

    /**
     * Builds a fresh NewItem carrying only the channel's trsUrl, the refresh flag and the clicked
     * item's appid, then hands it to the detail screen with the whole adapter list and the clicked
     * position.
     */
    private void openNewsDetail(int position, View view) {
        List<NewItem> list = adapter.getList();
        NewItem menuData = new NewItem();
        NewItem newsItem = list.get(position);
        menuData.setTrsurl(trsUrl);
        menuData.setIsrefish(isRefreshing);
        menuData.setAppid(newsItem.getAppid());
        ActivityUtils.startNewsDetailActivity(currentActivity, new Intent(), new Bundle(), menuData, list, true, position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.short_video_list_fragment;
    }

    @Override
    protected void initData(Bundle bundle) {
        // Subscribes by method name, so onUpdateUI is looked up reflectively; @Keep keeps it under
        // that name.
        EventBus.getDefault().register(this, "onUpdateUI", NewItem.class);

        if (getArguments() != null) {
            // The int becomes a string, and a missing key gives "-1". Without arguments, listType
            // and trsUrl stay null.
            listType = "" + getArguments().getInt("list_type", -1);
            trsUrl = getArguments().getString("trs_url");
        }
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(() -> reloadData());
        loadingView.showLoading();

        refreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(this);

        recyclerView = (RecyclerViewWithHeaderFooter) findView(R.id.recycler_view);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShortVideoAdapter(currentActivity);
        adapter.setOnItemClickListener((position, view1) -> openNewsDetail(position, view1));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // First load, with pageIndex still at 1.
        requestList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 重置页码，重新请求第一页数据
        pageIndex = 1;
        isRefreshing = true;
        requestList();
    }

    /**
     * Copies digg, collected flag, collection count and comment count from the posted item onto
     * every listed item with the same contentid, then redraws each matched row. If no item
     * matches, nothing changes.
     */
    @Keep
    public void onUpdateUI(NewItem newsItem) {
        if (adapter != null && newsItem != null) {
            List<NewItem> list = adapter.getList();
            for (int i = 0; i < list.size(); ++i) {
                NewItem anotherItem = list.get(i);
                if (newsItem.getContentid().equals(anotherItem.getContentid())) {
                    anotherItem.setDigg(newsItem.getDigg());
                    anotherItem.setIs_collected(newsItem.getIs_collected());
                    anotherItem.setCollection(newsItem.getCollection());
                    anotherItem.setComments(newsItem.getComments());
                    list.set(i, anotherItem);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Both are ended because one request serves both refresh and load-more, and no flag records
     * which one started it.
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData, so the destroyed fragment stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests pageIndex as the last successful page left it.
        requestList();
    }

    @Override
    public void onClick(View view) {

    }
}
