// Stand-in for the maker's utility library (com.cmstopcloud.librarys), which is not served: the dialog listener type only.
package com.cmstopcloud.librarys.utils;

import android.app.Dialog;
import android.view.View;

public class DialogUtils {

    public interface OnAlertDialogListener {
        void onPositiveClick(Dialog dialog, View view);

        void onNegativeClick(Dialog dialog, View view);
    }
}
