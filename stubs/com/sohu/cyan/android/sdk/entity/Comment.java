// Stand-in for the comment service SDK's comment type (the SDK is not served): the fields its callers read.
package com.sohu.cyan.android.sdk.entity;

import java.util.ArrayList;

public class Comment {
    public long comment_id;
    public long reply_id;
    public long create_time;
    public String content;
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
    public ArrayList<Comment> childComment;
    public ArrayList<Comment> comments;
    public ArrayList<String> attachments;
}
