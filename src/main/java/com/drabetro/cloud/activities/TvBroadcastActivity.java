/*
 * Hosts a single broadcast fragment under a title bar. The launching intent decides which tab the
 * fragment opens on and which title is shown. initData copies the intent extras into fields.
 * initView then packs them into the fragment's arguments and places the fragment in the content
 * container.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.fragments.TvBroadcastFragment;
import com.drabetro.cloud.views.TitleView;
import com.xjmty.fuyunxian.R;

public class TvBroadcastActivity extends BaseFragmentActivity {
    private int type;
    private boolean newType;
    private MenuChildEntity entity;

    @Override
    protected void afterViewInit() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing extras default to type 0, the television tab, and newType false. The entity
        // stays null when it is not supplied.
        type = getIntent().getIntExtra("type", 0);
        newType = getIntent().getBooleanExtra("newType", false);
        entity = (MenuChildEntity) getIntent().getSerializableExtra("entity");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_tv_broadcast;
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        Fragment fragment = new TvBroadcastFragment();
        Bundle bundle = new Bundle();
        // Type 0 opens the television tab, anything else the broadcast tab
        if (type == 0) {
            titleView.setTitle(getString(R.string.television));
            // The fragment receives tab 1 for television and tab 2 for broadcast, not the raw type
            // value.
            bundle.putInt("currentTab", 1);
        } else {
            titleView.setTitle(getString(R.string.broadcast));
            bundle.putInt("currentTab", 2);
        }
        bundle.putBoolean("newType", newType);
        bundle.putSerializable("entity", entity);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replace, rather than add, removes any fragment already in the container, so the
        // container holds only one.
        ft.replace(R.id.fl_content, fragment);
        ft.commit();
    }

    @Override
    public void onClick(View v) {

    }
}
