// Stand-in for the comment service SDK's topic answer (the SDK is not served): one page of a topic.
package com.sohu.cyan.android.sdk.http.response;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.util.ArrayList;

public class TopicLoadResp {
    public long topic_id;
    public int cmt_sum;
    public ArrayList<Comment> hots;
    public ArrayList<Comment> comments;
}
