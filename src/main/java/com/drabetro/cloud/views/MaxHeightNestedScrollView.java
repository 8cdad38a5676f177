/*
 * Caps its height by rewriting the height spec before NestedScrollView measures.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that grows with its content up to a maximum height, then scrolls.
 */
public class MaxHeightNestedScrollView extends NestedScrollView {

    /**
     * Integer.MAX_VALUE >> 2 fits inside the size bits of a MeasureSpec, so by default the cap
     * never bites.
     */
    private int maxHeight = Integer.MAX_VALUE >> 2;

    public MaxHeightNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With maxHeight 600, a parent spec of EXACTLY 1000 or UNSPECIFIED becomes AT_MOST 600,
        // and AT_MOST 400 becomes AT_MOST 400.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? maxHeight : Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }
}
