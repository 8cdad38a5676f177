// Stand-in for the maker's pull-to-refresh library (com.cmstopcloud.librarys), which is not served: a refreshable
// view under a header that shows the last-updated label while refreshing; a pull down at the top refreshes and,
// when pull-load is on, a pull up at the end asks the listener to load more (the listener knows whether there is
// more data).
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBases<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    private static final int PULL_DISTANCE = 100;

    protected final T refreshableView;
    protected boolean scrollLoadEnabled;
    private boolean pullLoadEnabled = true;
    private boolean loadingMore;
    private OnRefreshListener<T> refreshListener;
    private final TextView headerView;
    private float downY;

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        refreshableView = createRefreshableView(context);
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    public void setHasMoreData(boolean hasMoreData) {
    }

    public void setLastUpdatedLabel(CharSequence label) {
        headerView.setText(label);
    }

    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(this::startRefreshing, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        headerView.setVisibility(GONE);
    }

    public void onPullUpRefreshComplete() {
        loadingMore = false;
    }

    private void startRefreshing() {
        headerView.setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onPullDownToRefresh(this);
    }

    protected void startLoadingMore() {
        if (loadingMore || refreshListener == null) return;
        loadingMore = true;
        refreshListener.onPullUpToRefresh(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float pulled = ev.getY() - downY;
            if (pulled > PULL_DISTANCE && isReadyForPullDown()) {
                startRefreshing();
            } else if (-pulled > PULL_DISTANCE && pullLoadEnabled && isReadyForPullUp()) {
                startLoadingMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
