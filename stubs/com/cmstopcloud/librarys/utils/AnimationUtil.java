// Stand-in for the maker's utility library (com.cmstopcloud.librarys), which is not served.
package com.cmstopcloud.librarys.utils;

import android.app.Activity;

public class AnimationUtil {

    /** Type 0: the screen just started slides in from the left over the fading one. */
    public static void setActivityAnimation(Activity activity, int type) {
        if (type == 0) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }
}
