/*
 * Keeps two tab views in step with a one-based tab number. The number comes from the arguments and
 * is applied once the views exist. A click switches it.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.base.BaseFragment;
import com.xjmty.fuyunxian.R;

/**
 * Two tabs, television (1) and broadcast (2), opening on the "currentTab" argument.
 */
public class TvBroadcastFragment extends BaseFragment {

    private int currentTab;
    private TextView[] tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.tv_broadcast_fragment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // With no "currentTab" argument the television tab, 1, is used.
        currentTab = getArguments().getInt("currentTab", 1);
    }

    @Override
    protected void initView(View view) {
        tabs = new TextView[]{(TextView) findView(R.id.tab_television), (TextView) findView(R.id.tab_broadcast)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    protected void afterViewInit() {
        // Uses the tabs array built in initView, so it must run after it.
        selectTab(currentTab);
    }

    /**
     * Selects only the tab whose index plus one equals tab: tab 2 selects tabs[1] and clears
     * tabs[0], and any other number leaves both clear.
     */
    private void selectTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i + 1 == tab);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tabs get this listener, so any id but tab_television means broadcast.
        selectTab(v.getId() == R.id.tab_television ? 1 : 2);
    }
}
