package com.drabetro.cloud.base;

import android.content.Context;

/**
 * Addresses of the app's web pages, from the app settings.
 */
public class TemplateManager {

    public static String getWapUrl(Context context) {
        // Comes from config.wap_url in assets/app_settings.json.
        return AppData.getInstance().getSplashStartEntity(context).config.wap_url;
    }
}
