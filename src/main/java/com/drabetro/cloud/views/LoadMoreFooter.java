package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.xjmty.fuyunxian.R;

/**
 * The load-more footer of a SmartRefreshLayout: "loading" while a page loads, "no more" after the last one.
 */
public class LoadMoreFooter extends SimpleComponent implements RefreshFooter {

    private final TextView textView;

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        mSpinnerStyle = SpinnerStyle.Translate;
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.loading_more);
        addView(textView, LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP));
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        textView.setText(noMoreData ? R.string.no_more_data : R.string.loading_more);
        return true;
    }
}
