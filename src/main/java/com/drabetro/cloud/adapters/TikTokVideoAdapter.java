/*
 * Binds full-screen short videos into rows. Each row shows the title, the like, collection and
 * comment counts and their icons, and a thumbnail. When a row is bound, its video URL is queued
 * for preloading under the item's position. When the row leaves the window, that queued task is
 * removed again. The holder keeps the bound position so that detaching can find the same item. WAP
 * videos hide the title and all interaction panels.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.tiktok.component.TikTokView;
import com.drabetro.cloud.views.MaxHeightNestedScrollView;
import com.xjmty.fuyunxian.R;

import lib.common.core.preload.PreloadManager;

import java.util.List;

public class TikTokVideoAdapter extends BaseQuickAdapter<NewItem, TikTokVideoAdapter.TikTokViewHolder> {

    private Context context;

    public TikTokVideoAdapter(Context context, int layoutResId, List<NewItem> data) {
        super(layoutResId, data);
        this.context = context;
    }

    int playingPosition = -1;
    boolean autoPlay = true;

    @Override
    protected void convert(TikTokViewHolder helper, NewItem item) {
        MaxHeightNestedScrollView scrollView = helper.getView(R.id.scroll_view);
        // Caps the text scroll area at 100dp. Longer titles scroll inside it instead of growing
        // over the video.
        scrollView.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.DIMEN_100DP));
        // Non-WAP items show the comment, interaction, show and title views. WAP items hide all
        // four.
        if(!item.isWAPVideo){
            helper.getView(R.id.ll_comment).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_interaction).setVisibility(View.VISIBLE);
            helper.getView(R.id.rl_show).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_titles).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.ll_comment).setVisibility(View.GONE);
            helper.getView(R.id.ll_interaction).setVisibility(View.GONE);
            helper.getView(R.id.rl_show).setVisibility(View.GONE);
            helper.getView(R.id.tv_titles).setVisibility(View.GONE);
        }
        // The like icon depends only on the digged flag. The count text is set further down.
        if (item.getIs_digged() == 1) {
            Glide.with(context).load(R.drawable.tiktoklike_like).into((ImageView) helper.getView(R.id.iv_like));
        } else {
            Glide.with(context).load(R.drawable.tiktoklike_not).into((ImageView) helper.getView(R.id.iv_like));
        }
        // A collected item always shows a count of at least one
        if (item.getIs_collected() == 1) {
            Glide.with(context).load(R.drawable.tiktok_is_collection).into((ImageView) helper.getView(R.id.iv_collection));
            ((TextView) helper.getView(R.id.txt_collection_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
            // If the item is collected but its count is 0, the row shows 1. A count of 5 is shown
            // as 5.
            if (item.getCollection() == 0) {
                helper.setText(R.id.txt_collection_num, "" + (item.getCollection() + 1));
            } else {
                helper.setText(R.id.txt_collection_num, "" + item.getCollection());
            }
        } else {
            Glide.with(context).load(R.drawable.tiktok_colliction).into((ImageView) helper.getView(R.id.iv_collection));
            helper.setText(R.id.txt_collection_num, "" + item.getCollection());
            ((TextView) helper.getView(R.id.txt_collection_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));

        }
        // A liked item always shows a count of at least one
        if (item.getIs_digged() == 1) {
            ((TextView) helper.getView(R.id.txt_like_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));
            // If the item is liked but its count is 0, the row shows 1. Otherwise the count is
            // shown as given.
            if (item.getDigg() == 0) {
                helper.setText(R.id.txt_like_num, "" + (item.getDigg() + 1));
            } else {
                helper.setText(R.id.txt_like_num, "" + item.getDigg());
            }
        } else {
            helper.setText(R.id.txt_like_num, "" + item.getDigg());
            ((TextView) helper.getView(R.id.txt_like_num)).setTextColor(context.getResources().getColor(R.color.color_ffffff));

        }
        helper.setText(R.id.tv_titles, item.getTitle());
        helper.setText(R.id.txt_comment_num, "" + item.getComments());

        // The preload task is keyed by video URL and position. A null or empty URL is not queued
        // and is stored as "", so the removal on detach later receives "" instead of null.
        if (!TextUtils.isEmpty(item.getVideo())) {
            PreloadManager.getInstance(context).addPreloadTask(item.getVideo(), getItemPosition(item));
        } else {
            item.setVideo("");
        }
        // The position is saved so onViewDetachedFromWindow can look up the bound item's URL after
        // the view has left the window.
        helper.position = getItemPosition(item);
        // The black placeholder fills the row until the thumbnail has loaded.
        Glide.with(context).load(item.getThumb()).placeholder(android.R.color.black).into(helper.thumbView);
    }

    @Override
    public void onViewDetachedFromWindow(TikTokViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        PreloadManager preloadManager = PreloadManager.getInstance(context);
        // The stored position is past the end once the data has shrunk; that row's item is gone.
        if (holder.position < getData().size()) {
            NewItem newItem = getData().get(holder.position);
            // The task is removed by the URL of the item currently at the stored position. If the
            // data changed since binding, that URL can belong to a different item.
            preloadManager.removePreloadTask(newItem.getVideo());
        }
    }

    /**
     * Caches the player, thumbnail, open text and containers once per row, and records the
     * position bound last.
     */
    public class TikTokViewHolder extends BaseViewHolder {
        public View itemView;
        public TikTokView tikTokView;
        public ImageView thumbView;
        public TextView openText;
        public FrameLayout videoContainer;
        public MaxHeightNestedScrollView scrollView;
        public int position;

        public TikTokViewHolder(final View view) {
            super(view);
            itemView = view;
            // Tagging the root with its holder lets code that has only the row view recover these
            // cached references.
            itemView.setTag(this);
            videoContainer = itemView.findViewById(R.id.video_container);
            tikTokView = itemView.findViewById(R.id.tiktok_View);
            // The thumbnail is looked up inside the TikTokView, not the row root, so it belongs to
            // the player view's layout.
            thumbView = tikTokView.findViewById(R.id.iv_thumb);
            openText = itemView.findViewById(R.id.tv_open);
            scrollView = itemView.findViewById(R.id.scroll_view);

        }
    }
}
