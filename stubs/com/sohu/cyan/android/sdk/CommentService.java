// Stand-in for the hosted comment service, which can't be had. Its content is the JSON file named by the system
// property "comment.data" (default: the seed stubs/comment-data.json): {"topics": {"<source id>": {"topic_id": 1,
// "comments": [{<Comment fields>, "vote": 1 | -1}]}}}. Answers are computed from it and come on the main thread.
package com.sohu.cyan.android.sdk;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentService {

    public interface Callback<T> {
        void onSuccess(T result);

        void onFailure(String msg);
    }

    // A comment with this many supports is hot; the first page carries the most supported three.
    private static final int HOT_SUPPORTS = 10;
    private static final int HOT_MAX = 3;

    private static final CommentService instance = new CommentService();

    private String path;
    private JSONObject topics;

    public static CommentService getInstance() {
        return instance;
    }

    public void loadTopic(String sourceId, int pageIndex, int pageSize, Callback<TopicLoadResp> callback) {
        JSONObject topic = topic(sourceId);
        if (topic == null) {
            fail(callback, sourceId);
            return;
        }
        List<Comment> all = comments(topic);
        TopicLoadResp resp = new TopicLoadResp();
        resp.topic_id = topic.getLongValue("topic_id");
        resp.cmt_sum = all.size();
        int from = Math.min(Math.max(pageIndex - 1, 0) * pageSize, all.size());
        resp.comments = new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size())));
        resp.hots = new ArrayList<>();
        if (pageIndex == 1) {
            all.sort((a, b) -> b.support_count - a.support_count);
            for (Comment c : all) {
                if (c.support_count >= HOT_SUPPORTS && resp.hots.size() < HOT_MAX) resp.hots.add(c);
            }
        }
        deliver(callback, resp);
    }

    public void submitComment(String sourceId, String content, Callback<Comment> callback) {
        JSONObject topic = topic(sourceId);
        if (topic == null) {
            fail(callback, sourceId);
            return;
        }
        Comment comment = new Comment();
        for (Object t : topics.values()) {
            for (Comment c : comments((JSONObject) t)) comment.comment_id = Math.max(comment.comment_id, c.comment_id);
        }
        comment.comment_id++;
        comment.create_time = System.currentTimeMillis();
        comment.content = content;
        topic.getJSONArray("comments").add(JSON.toJSON(comment));
        deliver(callback, comment);
    }

    // The ids of the comments this user supported (vote 1) or opposed (vote -1)
    public void loadVotes(int vote, Callback<HashMap<Long, Boolean>> callback) {
        topic(null);
        HashMap<Long, Boolean> states = new HashMap<>();
        for (Object t : topics.values()) {
            for (Object c : ((JSONObject) t).getJSONArray("comments")) {
                if (((JSONObject) c).getIntValue("vote") == vote) states.put(((JSONObject) c).getLong("comment_id"), true);
            }
        }
        deliver(callback, states);
    }

    private synchronized JSONObject topic(String sourceId) {
        String p = System.getProperty("comment.data", "stubs/comment-data.json");
        if (!p.equals(path)) {
            try {
                topics = JSON.parseObject(new String(Files.readAllBytes(Paths.get(p)), StandardCharsets.UTF_8))
                        .getJSONObject("topics");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            path = p;
        }
        return sourceId == null ? null : topics.getJSONObject(sourceId);
    }

    // Newest first
    private static List<Comment> comments(JSONObject topic) {
        List<Comment> list = topic.getJSONArray("comments").toJavaList(Comment.class);
        list.sort((a, b) -> Long.compare(b.create_time, a.create_time));
        return list;
    }

    private static <T> void deliver(Callback<T> callback, T result) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(result));
    }

    private static void fail(Callback<?> callback, String sourceId) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure("unknown topic " + sourceId));
    }
}
