package com.drabetro.cloud.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.CmsTest;
import com.drabetro.cloud.activities.ShortVideoCommentActitivy;
import com.drabetro.cloud.activities.TikTokVideoActivity;
import com.drabetro.cloud.adapters.ShortVideoAdapter;
import com.drabetro.cloud.entities.NewItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoFeedTest extends CmsTest {

    private RecyclerView grid;

    private ShortVideoFragment openGrid() {
        tap("shortvideo");
        grid = main.findViewById(R.id.recycler_view);
        return (ShortVideoFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    private View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private TikTokVideoActivity openFeed(int position) {
        row(grid, position).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        TikTokVideoActivity feed = Robolectric.buildActivity(TikTokVideoActivity.class, intent).setup().get();
        layout(feed.getWindow().getDecorView());
        idle();
        return feed;
    }

    @Test
    public void gridPagesAndRefreshes() throws Exception {
        use("{'lists':{'5':" + items("V", 25) + "}}");
        ShortVideoFragment fragment = openGrid();
        SmartRefreshLayout refresh = main.findViewById(R.id.smart_refresh_layout);
        assertEquals(20, grid.getAdapter().getItemCount());
        fragment.onLoadMore(refresh);
        idle();
        assertEquals(25, grid.getAdapter().getItemCount());
        assertTrue(ReflectionHelpers.<Boolean>getField(refresh, "mFooterNoMoreData"));
        fragment.onRefresh(refresh);
        idle();
        assertEquals(20, grid.getAdapter().getItemCount());
        assertEquals("V1", ((ShortVideoAdapter) grid.getAdapter()).getList().get(0).getContentid());
    }

    @Test
    public void aLikeInTheFeedReachesTheGridAndTheServer() throws Exception {
        use("{'lists':{'5':" + items("V", 3) + "}}");
        openGrid();
        TikTokVideoActivity feed = openFeed(1);
        View current = row(feed.findViewById(R.id.recycler_view), 1);
        assertEquals("t2", text(current, R.id.tv_titles));
        current.findViewById(R.id.iv_like).performClick();
        idle();
        assertEquals("1", text(current, R.id.txt_like_num));
        assertEquals("1", text(row(grid, 1), R.id.txt_like_num));

        current.findViewById(R.id.ll_comment).performClick();
        Intent comments = shadowOf(feed).getNextStartedActivity();
        assertEquals(ShortVideoCommentActitivy.class.getName(), comments.getComponent().getClassName());
        assertEquals("V2", comments.getStringExtra("topicSourceId"));
        assertEquals(11, comments.getIntExtra("app_id", 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedRowsFollowTheAdapterRules() {
        NewItem liked = new NewItem();
        liked.setIs_collected(1);
        liked.setIs_digged(1);
        NewItem wap = new NewItem();
        wap.isWAPVideo = true;
        ArrayList<NewItem> list = new ArrayList<>();
        list.add(liked);
        list.add(wap);
        TikTokVideoActivity feed = Robolectric.buildActivity(TikTokVideoActivity.class,
                new Intent().putExtra("list", list)).setup().get();
        RecyclerView rows = feed.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rows.getAdapter();
        View[] views = new View[2];
        for (int i = 0; i < 2; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            views[i] = holder.itemView;
        }
        // collected or liked with a count of 0 shows 1
        assertEquals("1", text(views[0], R.id.txt_collection_num));
        assertEquals("1", text(views[0], R.id.txt_like_num));
        assertEquals("0", text(views[1], R.id.txt_like_num));
        assertEquals(View.VISIBLE, views[0].findViewById(R.id.ll_comment).getVisibility());
        for (int id : new int[]{R.id.ll_comment, R.id.ll_interaction, R.id.rl_show, R.id.tv_titles}) {
            assertEquals(View.GONE, views[1].findViewById(id).getVisibility());
        }
    }
}
