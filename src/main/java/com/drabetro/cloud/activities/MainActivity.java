/*
 * Hosts the side menu and the content area, and routes each menu tap by the entry's type string.
 * Some types start a separate activity. "shortvideo" and "circle" instead put a fragment in
 * R.id.main_content through showContent, passing the entry's fields as arguments. initData caches
 * the Flutter engines before any view exists, so a circle fragment can use the default engine.
 * onActivityResult passes the map picker's address to a circle fragment that is on screen.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.drabetro.cloud.adapters.RightMenuAdapter;
import com.drabetro.cloud.aid.FlutterEngineCaches;
import com.drabetro.cloud.aid.FlutterPluginJumpToAct;
import com.drabetro.cloud.aid.LegalAidActivity;
import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.activities.NewsBrokeActivity;
import com.drabetro.cloud.cjy.invite.InviteHelper;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.entities.ServiceListEntity;
import com.drabetro.cloud.fragments.LocalFlutterFragment;
import com.drabetro.cloud.fragments.ShortVideoFragment;
import com.drabetro.cloud.helper.MiniProgram;
import com.xjmty.fuyunxian.R;

/**
 * The launcher: a side menu of the entries in the app settings and a content area. A tap opens
 * the entry's screen or shows its fragment in the content area.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled once in afterViewInit from the menu list of the splash settings, and read back by
     * position in onItemClick.
     */
    private RightMenuAdapter menuAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        FlutterEngineCaches.cacheEngines(this);
    }

    @Override
    protected void initView() {
        ListView menuList = findView(R.id.menu_list);
        menuAdapter = new RightMenuAdapter();
        menuList.setAdapter(menuAdapter);
        menuList.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // The list is handed over as is; a null menu gives an empty side menu because
        // BaseMenuAdapter then counts zero rows.
        menuAdapter.setList(this, AppData.getInstance().getSplashStartEntity(this).menu);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuEntity entity = menuAdapter.getItem(position);
        // Only the fragment cases fill this Bundle; the other cases never use it.
        Bundle args = new Bundle();
        // A type that matches no case does nothing, so an unknown menu entry is simply ignored.
        switch (entity.type) {
            case "live":
                startActivity(new Intent(this, LiveActivity.class));
                break;
            case "television":
            case "broadcast":
                // Both types open the same screen; "type" is 0 for "television" and 1 for
                // "broadcast".
                startActivity(new Intent(this, TvBroadcastActivity.class)
                        .putExtra("type", "television".equals(entity.type) ? 0 : 1));
                break;
            case "trs":
                ServiceListEntity.Trs trs = new ServiceListEntity.Trs();
                trs.setUrl(entity.url);
                startActivity(new Intent(this, TrsListAty.class).putExtra("Trs", trs).putExtra("name", entity.getName()));
                break;
            case "shortvideo":
                // The entry's menu id becomes the fragment's "list_type", and its url becomes
                // "trs_url".
                args.putInt("list_type", entity.menuid);
                args.putString("trs_url", entity.url);
                showContent(new ShortVideoFragment(), args);
                break;
            case "circle":
                args.putString("title", entity.getName());
                args.putInt("menuId", entity.menuid);
                showContent(new LocalFlutterFragment(), args);
                break;
            case "legal":
                startActivity(new Intent(this, LegalAidActivity.class));
                break;
            case "invite":
                InviteHelper.Companion.startToInvite(this);
                break;
            case "broke":
                startActivity(new Intent(this, NewsBrokeActivity.class));
                break;
            case "miniprogram":
                MiniProgram.INSTANCE.openMiniProgramMenu(this, entity);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The circle tab's bridge opens the map on this screen; its address goes back to the tab.
        Fragment content = getSupportFragmentManager().findFragmentById(R.id.main_content);
        // All three checks must hold: the result is OK, it answers the map request, and the
        // content area currently shows a circle fragment. Any other fragment, or no fragment, is
        // left alone.
        if (resultCode == RESULT_OK && requestCode == FlutterPluginJumpToAct.REQUEST_MAP_CODE && content instanceof LocalFlutterFragment) {
            FlutterPluginJumpToAct plugin = ((LocalFlutterFragment) content).getFlutterPluginJumpToAct();
            // The fragment may not have its bridge yet, so the address is dropped when it is null.
            if (plugin != null) {
                plugin.sendLocation(data.getStringExtra("address"));
            }
        }
    }

    /**
     * replace removes whatever fragment main_content held, so only one menu fragment is shown at a
     * time; commit schedules the change rather than running it at once.
     */
    private void showContent(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
    }

    /**
     * Required by BaseActivity; menu taps arrive through onItemClick instead.
     */
    @Override
    public void onClick(View v) {
    }
}
