/*
 * Holds one comment row as parsed data with no logic. Its child and nested comments use the
 * comment SDK's Comment type rather than this class.
 */
package com.drabetro.cloud.entities;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

/**
 * A row of a comment list: a comment, or a header ("hot" / "new" comments) with comment_id 0.
 */
public class CommentEntity {
    public long comment_id;
    public long reply_id;
    /**
     * A long; the unit is not shown here.
     */
    public long create_time;
    public String content;
    public String title;
    public int support_count;
    public int oppose_count;
    public int reply_count;
    public int top;
    public int score;
    public String ip;
    public String ip_location;
    public String from;
    public String passport;
    public String metadata;
    /**
     * Hold SDK Comment objects, not CommentEntity, so nested rows do not use this class's fields.
     */
    public ArrayList<Comment> childComment;
    public ArrayList<Comment> comments;
    public ArrayList<String> attachments;
    public NewItem comment_content_info;

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
