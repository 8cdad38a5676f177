/*
 * The screen can be opened with a "draft" extra, which is put in the edit box with the cursor at
 * the end. A send goes through CommentHelper.submitComment, and the result is only set once the
 * post has been confirmed. The back key hands the typed text back so the caller can offer it again
 * next time.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.helper.CommentHelper;
import com.xjmty.fuyunxian.R;

/**
 * Writes a comment on content_id, starting from the "draft" it is given. Sending posts it and returns
 * RESULT_OK; leaving returns RESULT_OK with the unsent text as "draft".
 */
public class ReplyCommentActivity extends BaseActivity {

    private EditText editText;

    private String contentId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_comment;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Passed as is to submitComment; it is not checked here.
        contentId = getIntent().getStringExtra("content_id");
    }

    @Override
    protected void initView() {
        editText = findView(R.id.reply_edit);
        findView(R.id.reply_send).setOnClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        CharSequence draft = getIntent().getCharSequenceExtra("draft");
        if (draft != null) {
            editText.setText(draft);
            // Puts the cursor after the last character so the user continues typing at the end,
            // e.g. at 5 for a five-character draft.
            editText.setSelection(draft.length());
        }
    }

    @Override
    public void onClick(View v) {
        String content = editText.getText().toString().trim();
        // Text that is empty or only spaces is ignored silently, without a toast.
        if (content.isEmpty()) {
            return;
        }
        CommentHelper.submitComment(this, contentId, content, posted -> {
            // On failure the screen stays open with the text intact, so the user can try again.
            if (posted) {
                setResult(RESULT_OK, new Intent());
                finish();
            } else {
                showToast(R.string.comment_send_failed);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The draft is the untrimmed text and may be empty; setResult must come before
        // super.onBackPressed, which finishes the activity.
        setResult(RESULT_OK, new Intent().putExtra("draft", editText.getText().toString()));
        super.onBackPressed();
    }
}
