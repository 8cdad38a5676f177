package com.drabetro.cloud.tiktok.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.xjmty.fuyunxian.R;

/**
 * The cover of a video row: the thumbnail shown before the video plays.
 */
public class TikTokView extends FrameLayout {

    public TikTokView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views directly under this FrameLayout; no other
        // children are added here.
        LayoutInflater.from(context).inflate(R.layout.layout_tiktok_controller, this, true);
    }
}
