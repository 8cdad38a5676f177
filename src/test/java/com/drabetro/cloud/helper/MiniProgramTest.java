/*
 * Clicks entries in MainActivity's side menu and checks what each one starts. Entry 9 is expected
 * to show the nowechat_client toast when no client for it is installed. Entry 10 starts nothing
 * until some activity can view its address, and then starts a chooser wrapping that address.
 * openAlipay with a null address starts nothing.
 */
package com.drabetro.cloud.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListView;

import com.drabetro.cloud.activities.MainActivity;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramTest {

    @Test
    public void miniProgramMenuEntriesOpenWeChatOrABrowser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.menu_list);
        // performItemClick is given a null view, a list position and an id of 0, so positions 9
        // and 10 must match the menu's order.
        menu.performItemClick(null, 9, 0);
        assertEquals(main.getString(R.string.nowechat_client), ShadowToast.getTextOfLatestToast());

        Uri url = Uri.parse("http://localhost:8080/mini");
        menu.performItemClick(null, 10, 0);
        // Robolectric's package manager resolves no activity for this address yet, so no intent is
        // started.
        assertNull(shadowOf(main).getNextStartedActivity());
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Registers a viewer for exactly this ACTION_VIEW intent, after which the same click must
        // start a chooser.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, url), browser);
        menu.performItemClick(null, 10, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the original intent under EXTRA_INTENT, and its data must be the mini
        // address.
        assertEquals(url, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData());
        // an entry without an address does nothing
        MiniProgram.INSTANCE.openAlipay(main, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
