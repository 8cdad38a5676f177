package com.drabetro.cloud.activities;

import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lib.common.core.utils.ScreenUtils;

import com.drabetro.cloud.helper.StatusBarHelper;
import com.cmstopcloud.librarys.utils.BgTool;
import com.flyco.roundview.RoundLinearLayout;
import com.xjmty.fuyunxian.R;

/**
 * Bottom sheet styled comment list that reuses the parent list screen and restyles its title,
 * input bar and buttons.
 */
public class ShortVideoCommentActitivy extends NewCommentListActitivy {

    @Override
    protected void initView() {
        // The parent must build the views first, since every field touched below is set up there.
        super.initView();
        titleLayout.setVisibility(View.GONE);
        roundLayout.setVisibility(View.VISIBLE);
        final Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Reapply the system UI flags whenever the visibility changes
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // On API 19 and up this requests the sticky immersive flag with the stable layout
                // flag, on older releases the low profile flag with the stable layout flag.
                int uiOptions = Build.VERSION.SDK_INT >= 19 ? 0x1000 | 0x0100 : 0x1 | 0x0100;
                // Resetting the flags here puts them back whenever the system shows its bars
                // again.
                window.getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
        window.setWindowAnimations(R.style.AnimBottom);

        // Full width, three quarters of the screen height
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(this);
        // Integer division runs first, so a height of 1921 gives 1920 / 4 * 3 = 1440, slightly
        // below three quarters.
        lp.height = ScreenUtils.getScreenHeight(this)/4 * 3;
        window.setAttributes(lp);
        // A dim amount of zero leaves the screen behind the sheet undimmed.
        window.setDimAmount(0);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
        int titleTextSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        int sidePadding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        BgTool.setTextColorAndIcon(this, titleLeft, R.string.text_icon_back, R.color.color_222222, true);
        // Pixel units are used because the size comes from a pixel dimension, and default sp units
        // would scale it twice.
        titleLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        RoundLinearLayout layout = (RoundLinearLayout) findView(R.id.rl_video_comment);
        LinearLayout floor_inner_layout = (LinearLayout) findView(R.id.comment_floor_inner_layout);
        // The cast assumes the inner layout sits inside a RelativeLayout, and a different parent
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floor_inner_layout.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP);
        layoutParams.setMargins(0, 0, 0, 0);
        floor_inner_layout.setLayoutParams(layoutParams);
        floor_inner_layout.setPadding(sidePadding, 0, sidePadding, 0);
        floor_inner_layout.setBackgroundResource(R.drawable.shape_top_line_dedede);
        // The write button and the emoji button must sit inside LinearLayouts or these casts fail.
        LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) writeButton.getLayoutParams();
        buttonLayoutParams.setMargins(0,0,0,0);
        writeButton.setLayoutParams(buttonLayoutParams);
        BgTool.setTextColorAndIcon(this, writeButton, R.string.text_icon_five_voice, R.color.color_222222, true);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)commentDesc.getLayoutParams();
        layoutParams1.leftMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        commentDesc.setLayoutParams(layoutParams1);
        commentDesc.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        commentDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP));
        commentDesc.setText(R.string.comment_write_desc);
        BgTool.setTextColorAndIcon(this, emojiButton, R.string.text_icon_five_emoji, R.color.color_222222, true);
        emojiButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        LinearLayout.LayoutParams buttonLayoutParams2 = (LinearLayout.LayoutParams)emojiButton.getLayoutParams();
        buttonLayoutParams2.setMargins(0,0,0,0);
        emojiButton.setLayoutParams(buttonLayoutParams2);
    }

    @Override
    protected int getSofaDrawableId() {
        return R.drawable.five_load_sofa;
    }
}
