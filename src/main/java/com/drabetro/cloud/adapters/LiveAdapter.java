/*
 * Adapter for a growing list of live items: rows are only ever appended, and row taps come from
 * ItemClickAdapter. Each row shows the item's title and loads its thumbnail with Glide, with a
 * plain color shown while the image loads.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drabetro.cloud.entities.NewItem;
import com.xjmty.fuyunxian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of live items: thumbnail and title.
 */
public class LiveAdapter extends ItemClickAdapter<LiveAdapter.LiveHolder> {

    private final Context context;
    private final List<NewItem> list = new ArrayList<>();

    public LiveAdapter(Context context) {
        this.context = context;
    }

    public void addList(Context context, List<NewItem> items) {
        // Only the new range is announced, e.g. 10 rows plus 5 new gives an insert of 5 at 10, so
        // the rows already shown are not rebound.
        int start = list.size();
        list.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Returns the adapter's own list, not a copy; changing it without a notify call leaves the
     * rows out of date.
     */
    public List<NewItem> getList() {
        return list;
    }

    @Override
    public LiveHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveHolder(LayoutInflater.from(context).inflate(R.layout.adp_live_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LiveHolder holder, int position) {
        // Needed so the row gets its click handler from ItemClickAdapter.
        super.onBindViewHolder(holder, position);
        NewItem item = list.get(position);
        holder.title.setText(item.getTitle());
        Glide.with(context).load(item.getThumb()).placeholder(R.color.color_dedede).into(holder.thumb);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class LiveHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;

        LiveHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.iv_thumb);
            title = view.findViewById(R.id.tv_title);
        }
    }
}
