/*
 * Shows the inherited comment list as a bottom sheet that fills the screen width and three
 * quarters of its height. It hides the normal title bar and shows the rounded layout instead. It
 * restyles the back button, the write-comment row and the emoji button with local sizes, colours
 * and icon glyphs, and supplies its own empty-list image. Everything runs after the parent's
 * initView has built the views, because this code reads the views that step created.
 */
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
import com.xjmty.fuyunxian.R;

public class ShortVideoCommentActitivy extends NewCommentListActitivy {

    @Override
    protected void initView() {
        // The parent must run first, because it creates titleLayout, roundLayout, titleLeft,
        // writeButton, commentDesc and emojiButton, which every later line uses.
        super.initView();
        titleLayout.setVisibility(View.GONE);
        roundLayout.setVisibility(View.VISIBLE);
        final Window window = getWindow();
        // Bottom gravity, together with the reduced height set below, anchors the window to the
        // lower edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        // Reapply the system UI flags whenever the visibility changes
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int i) {
                // From KitKat onward, sticky immersive mode lets swiped-in system bars hide again
                // on their own. Older versions only get low-profile mode. Layout-stable is kept in
                // both cases so the content does not jump when the bars change.
                int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        : View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                window.getDecorView().setSystemUiVisibility(uiOptions);
            }
        });
        window.setWindowAnimations(R.style.AnimBottom);

        // Full width, three quarters of the screen height
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(this);
        // The division runs before the multiplication, so the result is truncated to a multiple of
        // 3. For example, 1921 / 4 = 480, and 480 * 3 = 1440 pixels.
        lp.height = ScreenUtils.getScreenHeight(this)/4 * 3;
        window.setAttributes(lp);
        // A dim amount of zero leaves the screen behind the sheet undarkened.
        window.setDimAmount(0);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, true);
        // The 20dp text size is reused for both the back glyph and the emoji glyph. The 15dp value
        // is the horizontal padding of the bottom input row.
        int titleTextSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        int sidePadding = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        BgTool.setTextColorAndIcon(this, titleLeft, R.string.text_icon_back, R.color.color_222222, true);
        titleLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        LinearLayout floorInnerLayout = findView(R.id.comment_floor_inner_layout);
        // The cast requires the row's parent in the inherited layout to be a RelativeLayout. Any
        // other parent throws a ClassCastException here.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) floorInnerLayout.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.DIMEN_50DP);
        // Clearing the inherited margins, and those of the write and emoji buttons below, lets the
        // row span the full sheet with only the 15dp padding set on the next lines.
        layoutParams.setMargins(0, 0, 0, 0);
        floorInnerLayout.setLayoutParams(layoutParams);
        floorInnerLayout.setPadding(sidePadding, 0, sidePadding, 0);
        floorInnerLayout.setBackgroundResource(R.drawable.shape_top_line_dedede);
        LinearLayout.LayoutParams writeLayoutParams = (LinearLayout.LayoutParams) writeButton.getLayoutParams();
        writeLayoutParams.setMargins(0,0,0,0);
        writeButton.setLayoutParams(writeLayoutParams);
        BgTool.setTextColorAndIcon(this, writeButton, R.string.text_icon_five_voice, R.color.color_222222, true);

        // The hint text sits 15dp from the write icon, in grey 12dp text, which replaces the
        // parent's styling.
        LinearLayout.LayoutParams descLayoutParams = (LinearLayout.LayoutParams)commentDesc.getLayoutParams();
        descLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.DIMEN_15DP);
        commentDesc.setLayoutParams(descLayoutParams);
        commentDesc.setTextColor(getResources().getColor(R.color.color_aaaaaa));
        commentDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.DIMEN_12DP));
        commentDesc.setText(R.string.comment_write_desc);
        BgTool.setTextColorAndIcon(this, emojiButton, R.string.text_icon_five_emoji, R.color.color_222222, true);
        emojiButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        LinearLayout.LayoutParams emojiLayoutParams = (LinearLayout.LayoutParams)emojiButton.getLayoutParams();
        emojiLayoutParams.setMargins(0,0,0,0);
        emojiButton.setLayoutParams(emojiLayoutParams);
    }

    @Override
    protected int getSofaDrawableId() {
        return R.drawable.five_load_sofa;
    }
}
