/*
 * Grid adapter for short videos built on the refresh library's BaseRecyclerViewAdapter, which
 * supplies mContext and the mList of items. Each cell shows the item's title and like count, and
 * loads its thumbnail with Glide on a plain color placeholder.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.entities.NewItem;
import com.xjmty.fuyunxian.R;

/**
 * Grid cells of short videos: thumbnail, title and like count.
 */
public class ShortVideoAdapter extends BaseRecyclerViewAdapter<NewItem> {

    public ShortVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewWithHeaderFooter.ViewHolder(
                LayoutInflater.from(mContext).inflate(R.layout.adp_short_video_item, parent, false));
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        // Views are looked up on each bind because the library's holder keeps no references to
        // them.
        NewItem item = mList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.txt_like_num)).setText("" + item.getDigg());
        Glide.with(mContext).load(item.getThumb()).placeholder(R.color.color_dedede)
                .into((ImageView) holder.itemView.findViewById(R.id.iv_thumb));
    }
}
