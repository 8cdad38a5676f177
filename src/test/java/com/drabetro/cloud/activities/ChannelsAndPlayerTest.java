/*
 * Drives the channel list, the television and broadcast screens, and the video player through the
 * menu and the content file. Each test builds its screen from an intent returned by tap, or a
 * hand-made one, and runs the looper after each action so loads and clicks settle.
 */
package com.drabetro.cloud.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.CmsTest;
import com.xjmty.fuyunxian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelsAndPlayerTest extends CmsTest {

    /**
     * Counts the rows in a tab fragment's recycler_view; it needs the fragment's view to exist.
     */
    private int listed(Fragment tab) {
        return ((RecyclerView) tab.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void trsTabsComeFromTheChannelListAndEachListsItsChannel() throws Exception {
        // Three channels under trs/channels with urls n, v and t. lists gives them 2, 3 and 1
        // items.
        use("{'channels':{'trs/channels':[{'channelTitle':'新闻','channelUrl':'n'},{'channelTitle':'视频','channelUrl':'v'},{'channelTitle':'三','channelUrl':'t'}]},"
                + "'lists':{'n':" + items("N", 2) + ",'v':" + items("V", 3) + ",'t':" + items("T", 1) + "}}");
        TrsListAty trs = Robolectric.buildActivity(TrsListAty.class, tap("trs")).setup().get();
        idle();
        layout(trs.getWindow().getDecorView());
        idle();
        // The indicator's first child holds one view per tab, so its child count is the number of
        // channels.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) trs.findViewById(R.id.indicator)).getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("视频", ((TextView) tabs.getChildAt(1)).getText().toString());
        List<Fragment> pages = trs.getSupportFragmentManager().getFragments();
        // Only the first tab has loaded by now.
        assertEquals(2, listed(pages.get(0)));
        // the second tab loads when it is selected
        assertEquals(0, listed(pages.get(1)));
        // Selecting the second tab loads its three items.
        tabs.getChildAt(1).performClick();
        idle();
        assertEquals(3, listed(pages.get(1)));
        // the first tab's view is taken down on the third tab and comes back with its rows
        tabs.getChildAt(2).performClick();
        idle();
        assertNull(pages.get(0).getView());
        tabs.getChildAt(0).performClick();
        idle();
        assertEquals(2, listed(pages.get(0)));
    }

    @Test
    public void televisionAndBroadcastOpenOnTheirTab() {
        String[] types = {"television", "broadcast"};
        int[] titles = {R.string.television, R.string.broadcast};
        int[] tabs = {R.id.tab_television, R.id.tab_broadcast};
        for (int i = 0; i < 2; i++) {
            TvBroadcastActivity tv = Robolectric.buildActivity(TvBroadcastActivity.class, tap(types[i])).setup().get();
            assertEquals(tv.getString(titles[i]), text(tv.getWindow().getDecorView(), R.id.title_view));
            assertTrue(tv.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void playerTogglesAndShowsTheClock() {
        QuanZiVideoPalyActivity player = Robolectric.buildActivity(QuanZiVideoPalyActivity.class,
                new Intent().putExtra("url", "file:///video.mp4")).setup().get();
        View root = player.getWindow().getDecorView();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        video.setDuration(125000);
        // The test fires onPrepared itself, so the player reads the duration set just above.
        video.getOnPreparedListener().onPrepared(null);
        idle();
        // 125000 ms is 125 s, that is 2 minutes and 5 seconds, shown as 02:05.
        assertEquals("02:05", text(root, R.id.total_time));
        // A tap on rl_click pauses and shows the iv_icon overlay; a second tap resumes and hides
        // it.
        root.findViewById(R.id.rl_click).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_icon).getVisibility());
        // a drag while paused seeks, and the clock shows the new place
        SeekBar bar = player.findViewById(R.id.seekbar);
        // 65000 ms is 1 minute 5 seconds, so play_time reads 01:05.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 65000, true);
        assertEquals("01:05", text(root, R.id.play_time));
        root.findViewById(R.id.rl_click).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(View.GONE, root.findViewById(R.id.iv_icon).getVisibility());
        // closing while playing ends the clock's tick
        player.finish();
        // Message 1 on playHandler is the clock's tick.
        assertFalse(player.playHandler.hasMessages(1));
    }
}
