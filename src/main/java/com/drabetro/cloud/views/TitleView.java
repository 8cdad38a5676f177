/*
 * A TextView whose two setTitle overloads set its text from a string resource id or a string.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The screen's title bar.
 */
public class TitleView extends TextView {

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitle(int resId) {
        setText(resId);
    }

    public void setTitle(String title) {
        setText(title);
    }
}
