/*
 * Adapter for a comment list that mixes header rows and comment rows in one layout. A row whose
 * comment_id is 0 shows only its content as a header; every other row shows the content with
 * support and oppose counts. The two state maps, keyed by comment id, mark the user's own votes in
 * red. Each setter redraws the list at once.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.CommentEntity;
import com.xjmty.fuyunxian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Comment rows with their counts, the user's votes marked; rows with comment_id 0 are headers.
 */
public class CommentAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Owned by the adapter: callers' lists are copied in with addAll, never kept.
     */
    private final List<CommentEntity> comments = new ArrayList<>();
    private HashMap<Long, Boolean> supportStates = new HashMap<>();
    private HashMap<Long, Boolean> opposeStates = new HashMap<>();
    private long topicId;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears first, then reuses appendComments, so the list is redrawn once rather than twice.
     */
    public void setComments(List<CommentEntity> list) {
        comments.clear();
        appendComments(list);
    }

    public void appendComments(List<CommentEntity> list) {
        comments.addAll(list);
        notifyDataSetChanged();
    }

    public void setTopicId(long topicId) {
        // Stored only; nothing in this class reads it.
        this.topicId = topicId;
    }

    /**
     * Replaces the map by reference, so later changes to the caller's map show on the next redraw.
     */
    public void setSupportStates(HashMap<Long, Boolean> supportStates) {
        this.supportStates = supportStates;
        notifyDataSetChanged();
    }

    public void setOpposeStates(HashMap<Long, Boolean> opposeStates) {
        this.opposeStates = opposeStates;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public CommentEntity getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so both the header and the body visibility are set every time; a
        // recycled header row could otherwise keep its body hidden.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_comment_item, parent, false);
        }
        CommentEntity entity = comments.get(position);
        boolean header = entity.comment_id == 0;
        TextView headerView = convertView.findViewById(R.id.comment_header);
        headerView.setVisibility(header ? View.VISIBLE : View.GONE);
        headerView.setText(entity.content);
        convertView.findViewById(R.id.comment_body).setVisibility(header ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(entity.content);
        setVote(convertView.findViewById(R.id.comment_support), R.string.comment_support, entity.support_count,
                supportStates.get(entity.comment_id));
        setVote(convertView.findViewById(R.id.comment_oppose), R.string.comment_oppose, entity.oppose_count,
                opposeStates.get(entity.comment_id));
        return convertView;
    }

    private void setVote(TextView view, int format, int count, Boolean voted) {
        // Only an explicit TRUE marks the vote; null and FALSE both show gray.
        boolean marked = Boolean.TRUE.equals(voted);
        // The count fills the placeholder in the format string, e.g. 12 gives that string with 12
        // in it.
        view.setText(context.getString(format, count));
        view.setSelected(marked);
        view.setTextColor(marked ? Color.RED : Color.GRAY);
    }
}
