// Stand-in for the maker's utility library (com.cmstopcloud.librarys), which is not served: values
// kept in the app's SharedPreferences.
package com.cmstopcloud.librarys.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class XmlUtils {

    private final SharedPreferences preferences;

    private XmlUtils(Context context) {
        preferences = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static XmlUtils getInstance(Context context) {
        return new XmlUtils(context);
    }

    public String getKeyStringValue(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveKey(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
