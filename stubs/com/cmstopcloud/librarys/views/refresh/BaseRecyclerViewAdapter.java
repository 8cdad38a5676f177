// Stand-in for the maker's RecyclerView widget library: a list adapter over mList whose rows
// report taps by position.
package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    protected List<T> mList = new ArrayList<>();
    protected Context mContext;
    private OnItemClickListener listener;

    public BaseRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position);

    public abstract RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType);

    public void setList(List<T> list) {
        mList = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void appendToList(List<T> list) {
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public List<T> getList() {
        return mList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        bindItem(holder, position);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder.getAdapterPosition(), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
