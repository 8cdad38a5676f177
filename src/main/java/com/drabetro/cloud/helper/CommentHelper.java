/*
 * Static wrappers over the comment service singleton. Each call starts a request and maps its
 * success and failure onto a simpler callback: CommentCallback, an Action1 of a vote map, or an
 * Action1 of Boolean. The methods keep no state of their own, and the result only arrives through
 * the callback.
 */
package com.drabetro.cloud.helper;

import android.content.Context;

import com.sohu.cyan.android.sdk.CommentService;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;

import java.util.HashMap;

import rx.functions.Action1;

/**
 * Talks to the comment service: pages of a topic, the user's vote states, posting a comment.
 */
public class CommentHelper {

    /**
     * Receives the outcome of requestComments; isRefresh comes back unchanged so the receiver can
     * tell a reload from a next page.
     */
    public interface CommentCallback {
        void onFailure(String msg);

        void onSuccess(boolean isRefresh, TopicLoadResp resp);
    }

    public static void requestComments(Context context, final boolean isRefresh, long topicId, String contentId,
                                       int pageIndex, int pageSize, int appId, final CommentCallback callback) {
        // The page is chosen by contentId, pageIndex and pageSize, and a failure message is passed
        // on as given.
        CommentService.getInstance().loadTopic(contentId, pageIndex, pageSize,
                new CommentService.Callback<TopicLoadResp>() {
                    @Override
                    public void onSuccess(TopicLoadResp resp) {
                        callback.onSuccess(isRefresh, resp);
                    }

                    @Override
                    public void onFailure(String msg) {
                        callback.onFailure(msg);
                    }
                });
    }

    /**
     * Vote 1 asks for the user's supports and -1 for the oppositions; both go through
     * fetchVoteStates.
     */
    public static void fetchSupportStates(Context context, Action1<HashMap<Long, Boolean>> action) {
        fetchVoteStates(1, action);
    }

    public static void fetchOpposeStates(Context context, Action1<HashMap<Long, Boolean>> action) {
        fetchVoteStates(-1, action);
    }

    // A failure hands on null.
    private static void fetchVoteStates(int vote, final Action1<HashMap<Long, Boolean>> action) {
        CommentService.getInstance().loadVotes(vote, new CommentService.Callback<HashMap<Long, Boolean>>() {
            @Override
            public void onSuccess(HashMap<Long, Boolean> states) {
                // The service's map is handed on as it is, keyed by Long with a Boolean for each
                // key.
                action.call(states);
            }

            @Override
            public void onFailure(String msg) {
                action.call(null);
            }
        });
    }

    /** Posts a comment to the topic of contentId; the action gets whether it was posted. */
    public static void submitComment(Context context, String contentId, String content, final Action1<Boolean> action) {
        // The returned Comment and any failure message are dropped, so the action learns only true
        // or false.
        CommentService.getInstance().submitComment(contentId, content, new CommentService.Callback<Comment>() {
            @Override
            public void onSuccess(Comment comment) {
                action.call(true);
            }

            @Override
            public void onFailure(String msg) {
                action.call(false);
            }
        });
    }
}
