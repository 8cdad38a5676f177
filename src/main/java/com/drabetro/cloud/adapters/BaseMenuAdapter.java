/*
 * Base adapter for menu lists: subclasses provide the row views through getItemView and share the
 * list and context given to setList. Before setList runs, or after a null list is given, getCount
 * is 0, so the list shows no rows.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over dataList whose rows come from getItemView.
 */
public abstract class BaseMenuAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> dataList;

    /**
     * Stores the list itself rather than a copy and redraws at once; later changes made to it show
     * on the next redraw.
     */
    public void setList(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
