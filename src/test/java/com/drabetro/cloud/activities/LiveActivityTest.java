/*
 * Drives the live list screen under Robolectric, feeding it canned data through the inherited
 * CmsTest helpers use and items and checking paging, refresh, empty, failure and row taps. open
 * builds a fresh activity and caches its refresh layout and loading view, so it must run after use
 * has set the data and before rows, more or shown are called. more and settle advance the main
 * looper by three seconds after each load-more or refresh, so the result reaches the adapter
 * before the counts are read.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.CmsTest;
import com.drabetro.cloud.entities.NewItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest extends CmsTest {

    private LiveActivity live;
    private SmartRefreshLayout refresh;
    private View loading;

    private void open() {
        // Each call replaces the fields, so a test that calls open twice reads only the second
        // screen.
        live = Robolectric.buildActivity(LiveActivity.class, tap("live")).setup().get();
        refresh = live.findViewById(R.id.smart_refresh_layout);
        loading = live.findViewById(R.id.loading_view);
        idle();
    }

    private int rows() {
        // Counts adapter items rather than laid-out children, so it works without a layout pass.
        return ((RecyclerView) live.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    // the refresh widget's animations run on the main looper's clock
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private void more() {
        // Asserting the returned boolean makes sure a load actually started before the clock is
        // advanced.
        assertTrue(refresh.autoLoadMore());
        settle();
    }

    @Test
    public void pagesToTheEndRefreshesAndOpensARow() throws Exception {
        use("{'live':" + items("L", 40) + "}");
        open();
        assertEquals(20, rows());
        more();
        // 40 items end exactly on page 2: no next page
        assertEquals(40, rows());
        // mFooterNoMoreData is private in SmartRefreshLayout, so it is read by reflection; true
        // means the footer is in its no-more-data state after the second page.
        assertTrue(ReflectionHelpers.<Boolean>getField(refresh, "mFooterNoMoreData"));
        assertTrue(refresh.autoRefresh());
        settle();
        // A refresh drops back to the first page, 20 rows out of the 40.
        assertEquals(20, rows());

        RecyclerView list = live.findViewById(R.id.recycler_view);
        // Rows need a layout pass before a view holder exists for position 2.
        layout(list);
        // Position 2 is the third row, and its item carries content id L3 into the detail intent.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = shadowOf(live).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L3", ((NewItem) detail.getSerializableExtra("newItem")).getContentid());
    }

    private String shown() {
        // The loading view's second child is the text that shows the empty or failed message.
        return ((TextView) ((ViewGroup) loading).getChildAt(1)).getText().toString();
    }

    @Test
    public void emptyOrFailedFirstPage() throws Exception {
        use("{'live':[]}");
        open();
        // An empty live list ends on the no-data message rather than on a failure.
        assertEquals(live.getString(R.string.no_data), shown());
        // no live list: the request fails; a tap retries
        use("{}");
        open();
        assertEquals(live.getString(R.string.load_failed), shown());
        use("{'live':" + items("L", 3) + "}");
        // Tapping the loading view retries with the data now set; idle lets the retry finish.
        loading.performClick();
        idle();
        assertEquals(3, rows());
    }

    @Test
    public void failedLaterPageKeepsTheListAndRetries() throws Exception {
        use("{'live':" + items("L", 25) + "}");
        open();
        // Pointing the data property at missing.json makes the next page request fail while the
        // first 20 rows are already shown.
        System.setProperty("cms.data", "missing.json");
        more();
        assertEquals(20, rows());
        // A later-page failure leaves the rows in place and keeps the full-screen loading view
        // hidden.
        assertEquals(View.GONE, loading.getVisibility());
        use("{'live':" + items("L", 25) + "}");
        more();
        // The retry loads the remaining 5 of the 25 items.
        assertEquals(25, rows());
    }
}
