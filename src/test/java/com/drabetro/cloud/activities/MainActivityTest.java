/*
 * Checks the main screen's side menu against the menu entries of the splash settings held by
 * AppData. Each row's name must match its entry in order, a live entry must start LiveActivity,
 * and a shortvideo entry must swap ShortVideoFragment into the main content. indexOf looks
 * positions up by type, so the test does not depend on menu order.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.base.AppData;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.fragments.ShortVideoFragment;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void menuShowsTheSettingsEntriesAndOpensThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = activity.findViewById(R.id.menu_list);
        ListAdapter adapter = menu.getAdapter();
        List<MenuEntity> entries = AppData.getInstance().getSplashStartEntity(activity).menu;
        // There is one adapter row per settings entry, and the rows are built through getView
        // without a layout pass.
        assertEquals(entries.size(), adapter.getCount());
        for (int i = 0; i < entries.size(); i++) {
            TextView name = adapter.getView(i, null, menu).findViewById(R.id.item_right_menu_name);
            assertEquals(entries.get(i).getName(), name.getText().toString());
        }

        menu.performItemClick(null, indexOf(entries, "live"), 0);
        assertEquals(LiveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        menu.performItemClick(null, indexOf(entries, "shortvideo"), 0);
        // The fragment swap is committed asynchronously, so the main looper runs before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof ShortVideoFragment);
    }

    private static int indexOf(List<MenuEntity> entries, String type) {
        for (int i = 0; i < entries.size(); i++) {
            if (type.equals(entries.get(i).type)) {
                return i;
            }
        }
        // A missing type fails the test with the type as its message rather than clicking a wrong
        // row.
        throw new AssertionError(type);
    }
}
