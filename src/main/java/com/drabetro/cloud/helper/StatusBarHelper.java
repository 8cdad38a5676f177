package com.drabetro.cloud.helper;

import android.app.Activity;
import android.view.View;

public class StatusBarHelper {

    /** Sets the status bar colour, with dark icons when darkIcons is true. */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        activity.getWindow().setStatusBarColor(color);
        // Passing 0 clears any other system UI flags set on the window.
        setStatusBarMode(activity, 0, darkIcons);
    }

    /** Sets the system UI flags to uiFlags, plus light-status-bar (dark icons) when darkIcons is true. */
    public static void setStatusBarMode(Activity activity, int uiFlags, boolean darkIcons) {
        // Replaces the whole flag set rather than adding to it.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                darkIcons ? uiFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : uiFlags);
    }
}
