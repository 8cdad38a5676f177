// Stand-in for the maker's utility library (com.cmstopcloud.librarys), which is not served: icon buttons show
// the icon string's text in the given colour (no icon font).
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.widget.TextView;

public class BgTool {

    public static void setTextBgIcon(Context context, TextView textView, int iconString, int colorRes) {
        textView.setText(iconString);
        textView.setTextColor(context.getResources().getColor(colorRes, context.getTheme()));
    }

    public static void setTextColorAndIcon(Context context, TextView textView, int iconString, int colorRes,
                                           boolean iconFont) {
        setTextBgIcon(context, textView, iconString, colorRes);
    }
}
