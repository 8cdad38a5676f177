/*
 * Plays a list of videos one full-screen row at a time, with a single VideoView that moves into
 * whichever row has come to rest. PagerSnapHelper snaps every scroll to one row. When scrolling
 * goes idle, play attaches the player to the first fully visible row and starts it. Like, collect
 * and uncollect taps call CollectionHelper with a subscriber from updateOnSuccess, which changes
 * the item only after the server succeeds. It then redraws that row and posts the item on the
 * EventBus.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.adapters.TikTokVideoAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.helper.CollectionHelper;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.xjmty.fuyunxian.R;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The video feed: full-screen rows from "list", starting at "position"; the row in view plays its
 * video. Likes and collects go through CollectionHelper and the changed item is posted on the
 * EventBus for the list it came from.
 */
public class TikTokVideoActivity extends BaseActivity {

    private List<NewItem> list;
    private int position;
    /**
     * -1 means nothing is playing yet, so the first call to play is never skipped as a repeat.
     */
    private int playingPosition = -1;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TikTokVideoAdapter adapter;
    /**
     * The only player; play moves it from row to row instead of giving each row its own.
     */
    private VideoView videoView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tiktok_video;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initData(Bundle savedInstanceState) {
        list = (List<NewItem>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    protected void initView() {
        videoView = new VideoView(this);
        recyclerView = findView(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are rebound in place, so the playing video stays in its container.
        recyclerView.setItemAnimator(null);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        adapter = new TikTokVideoAdapter(this, R.layout.item_tiktok_video, list);
        adapter.addChildClickViewIds(R.id.iv_like, R.id.iv_collection, R.id.ll_comment);
        // The item comes from the list by the tapped position, so the changes made later land on
        // the same object the adapter shows.
        adapter.setOnItemChildClickListener((a, view, pos) -> onChildClick(view, list.get(pos)));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Called on each idle; play ignores the row that is already playing, so a
                    // small drag that snaps back does not restart the video.
                    play(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    @Override
    protected void afterViewInit() {
        recyclerView.scrollToPosition(position);
        // Posted so that play runs after the scroll has laid out the row; run directly, the holder
        // lookup would find nothing.
        recyclerView.post(() -> play(position));
    }

    private void play(int pos) {
        TikTokVideoAdapter.TikTokViewHolder holder =
                (TikTokVideoAdapter.TikTokViewHolder) recyclerView.findViewHolderForAdapterPosition(pos);
        // A row that is not laid out yet has no holder to attach to, so nothing happens and
        // playingPosition keeps its old value.
        if (holder == null || pos == playingPosition) {
            return;
        }
        playingPosition = pos;
        videoView.stopPlayback();
        // A view can have only one parent, so the player is detached from the previous row before
        // it is added to this one.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        holder.videoContainer.addView(videoView);
        videoView.setVideoPath(list.get(pos).getVideo());
        videoView.start();
    }

    private void onChildClick(View view, NewItem item) {
        if (view.getId() == R.id.ll_comment) {
            Intent intent = new Intent(this, ShortVideoCommentActitivy.class);
            intent.putExtra("topicSourceId", item.getContentid());
            intent.putExtra("app_id", item.getAppid());
            startActivity(intent);
        } else if (view.getId() == R.id.iv_like) {
            // A like can't be taken back.
            if (item.getIs_digged() != 1) {
                CollectionHelper.diggNewsItem(this, item, updateOnSuccess(item, () -> {
                    item.setIs_digged(1);
                    item.setDigg(item.getDigg() + 1);
                }));
            }
        } else if (item.getIs_collected() == 1) {
            CollectionHelper.cancelCollect(item.getSiteid(), item.getContentid(), item.getAppid(), "",
                    AccountUtils.getMemberId(this), updateOnSuccess(item, () -> {
                        item.setIs_collected(0);
                        // Kept at zero or above, so a count of 0 stays 0 instead of going to -1.
                        item.setCollection(Math.max(0, item.getCollection() - 1));
                    }));
        } else {
            CollectionHelper.collectItem(this, item, updateOnSuccess(item, () -> {
                item.setIs_collected(1);
                item.setCollection(item.getCollection() + 1);
            }));
        }
    }

    /**
     * Wraps the local change so it runs only in onSuccess. The row is redrawn at the item's index,
     * and the item itself is posted so other lists can update their copy.
     */
    private CmsSubscriber<Object> updateOnSuccess(NewItem item, Runnable change) {
        return new CmsSubscriber<Object>(this) {
            @Override
            public void onSuccess(Object res) {
                change.run();
                adapter.notifyItemChanged(list.indexOf(item));
                EventBus.getDefault().post(item);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the item and its counts are left unchanged and only the message is
                // shown.
                showToast(msg);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the one shared player so the video does not keep playing after the screen has
        // gone.
        videoView.stopPlayback();
    }

    @Override
    public void onClick(View v) {
    }
}
