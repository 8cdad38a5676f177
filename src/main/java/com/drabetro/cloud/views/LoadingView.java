/*
 * Overlays a centred ProgressBar and a centred TextView and switches between states. Loading shows
 * the bar. Failed, no data and empty show the text. Content hides the whole view. Every visible
 * state goes through show, which resets both flags. A tap reaches the listener only in the failed
 * state.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xjmty.fuyunxian.R;

/**
 * Covers a list while it loads, or shows why it is empty: failed (a tap retries), no data, or an empty image and text.
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {

    public interface OnFailedClickListener {
        void onFailedClick();
    }

    private final ProgressBar progressBar;
    private final TextView textView;
    /**
     * The text for the failed state; setFailLayout changes it for every later showFailed as well.
     */
    private int failText = R.string.load_failed;
    private boolean isLoading;
    private boolean failed;
    private OnFailedClickListener failedClickListener;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The whole overlay takes the click, but only the failed state passes it on.
        setOnClickListener(this);
    }

    public void showLoading() {
        show(true, 0, 0);
    }

    public void showContent() {
        setVisibility(GONE);
        isLoading = false;
        failed = false;
    }

    public void showFailed() {
        show(false, 0, failText);
        // Set after show because show clears failed; in the other order a tap on the failed view
        // would do nothing.
        failed = true;
    }

    public void showNoData() {
        // Leaves failed false, so a tap on the no-data text does nothing.
        show(false, 0, R.string.no_data);
    }

    public void showEmpty(int drawableRes, int stringRes) {
        show(false, drawableRes, stringRes);
    }

    /** Shows the failed view with this text. */
    public void setFailLayout(int stringRes) {
        failText = stringRes;
        showFailed();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setFailedClickListener(OnFailedClickListener failedClickListener) {
        this.failedClickListener = failedClickListener;
    }

    /**
     * A stringRes of 0 keeps the previous text, while a drawableRes of 0 removes the top drawable.
     * For example, showLoading hides the text but leaves it set for the next state.
     */
    private void show(boolean loading, int drawableRes, int stringRes) {
        setVisibility(VISIBLE);
        isLoading = loading;
        failed = false;
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        textView.setVisibility(loading ? GONE : VISIBLE);
        if (stringRes != 0) textView.setText(stringRes);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Taps while loading, on no data or on empty are ignored, as are taps with no listener
        // set.
        if (failed && failedClickListener != null) failedClickListener.onFailedClick();
    }
}
