/*
 * Gives RecyclerView adapters one row-tap listener. The click handler is set in onBindViewHolder,
 * so a subclass must call super.onBindViewHolder for its rows to report taps.
 */
package com.drabetro.cloud.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter whose rows report taps to an OnItemClickListener.
 */
public abstract class ItemClickAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the row is tapped, not when it was bound, so it stays
                // right after rows are inserted above; it can be NO_POSITION while the row is
                // being removed.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }
}
