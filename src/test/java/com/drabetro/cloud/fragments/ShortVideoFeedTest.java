/*
 * Drives the short-video grid and its full-screen feed against the content given to use(). The
 * first test pages the grid from 20 to 25 rows, refreshes it back to 20, then opens row 1 in
 * TikTokVideoActivity. It expects a like there to reach the grid row too, and the comment entry to
 * start ShortVideoCommentActitivy with the item's id. The second test binds feed rows by hand to
 * check the count fallback and that a WAP-video row hides its interaction bar.
 */
package com.drabetro.cloud.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.CmsTest;
import com.drabetro.cloud.activities.ShortVideoCommentActitivy;
import com.drabetro.cloud.activities.TikTokVideoActivity;
import com.drabetro.cloud.entities.NewItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoFeedTest extends CmsTest {

    /**
     * Lays out the list first, because findViewHolderForAdapterPosition returns null for a
     * position with no bound holder, and .itemView would then throw NullPointerException.
     */
    private View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void gridPagesAndALikeInTheFeedReachesIt() throws Exception {
        // List type '5' holds 25 items, so the expected first page is 20 and the second holds the
        // remaining 5.
        use("{'lists':{'5':" + items("V", 25) + "}}");
        tap("shortvideo");
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        ShortVideoFragment fragment = (ShortVideoFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        SmartRefreshLayout refresh = main.findViewById(R.id.smart_refresh_layout);
        assertEquals(20, grid.getAdapter().getItemCount());
        // Load-more and refresh are called directly on the fragment rather than by swiping, and
        // each is followed by idle() before its result is checked.
        fragment.onLoadMore(refresh);
        idle();
        assertEquals(25, grid.getAdapter().getItemCount());
        // mFooterNoMoreData is a private field of SmartRefreshLayout read by reflection; the test
        // expects it to be set once all 25 items are shown.
        assertTrue(ReflectionHelpers.<Boolean>getField(refresh, "mFooterNoMoreData"));
        // A refresh must replace the list with page 1, not append to it, so the count goes back to
        // 20.
        fragment.onRefresh(refresh);
        idle();
        assertEquals(20, grid.getAdapter().getItemCount());

        // Robolectric records the started intent instead of launching it, so the feed activity is
        // built from that intent by hand.
        row(grid, 1).performClick();
        TikTokVideoActivity feed = Robolectric.buildActivity(TikTokVideoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        // Position 1 of the feed is expected to hold the same item as grid position 1, titled t2.
        View current = row(feed.findViewById(R.id.recycler_view), 1);
        assertEquals("t2", text(current, R.id.tv_titles));
        current.findViewById(R.id.iv_like).performClick();
        idle();
        assertEquals("1", text(current, R.id.txt_like_num));
        // row() lays the grid out again, so this reads the rebound grid row and not a stale view.
        assertEquals("1", text(row(grid, 1), R.id.txt_like_num));

        current.findViewById(R.id.ll_comment).performClick();
        Intent comments = shadowOf(feed).getNextStartedActivity();
        assertEquals(ShortVideoCommentActitivy.class.getName(), comments.getComponent().getClassName());
        // The comment screen is keyed by the item's content id, V2 for the second item.
        assertEquals("V2", comments.getStringExtra("topicSourceId"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedRowsFollowTheAdapterRules() {
        // Both flags are set to 1 while the counts keep their defaults, which exercises the
        // count-of-0 fallback.
        NewItem liked = new NewItem();
        liked.setIs_collected(1);
        liked.setIs_digged(1);
        NewItem wap = new NewItem();
        wap.isWAPVideo = true;
        RecyclerView rows = Robolectric.buildActivity(TikTokVideoActivity.class, new Intent().putExtra("list",
                new ArrayList<>(Arrays.asList(liked, wap)))).setup().get().findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
        // One holder is bound to position 0 and then reused for position 1, as a recycled row
        // would be.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(holder, 0);
        // collected or liked with a count of 0 shows 1
        assertEquals("1", text(holder.itemView, R.id.txt_collection_num));
        assertEquals("1", text(holder.itemView, R.id.txt_like_num));
        adapter.bindViewHolder(holder, 1);
        // Only the WAP-video item is expected to hide its like, collect and comment bar.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.ll_interaction).getVisibility());
    }
}
