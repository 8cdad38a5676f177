/*
 * Loads the app settings lazily into one process-wide instance, so every caller shares the same
 * parsed SplashStartEntity.
 */
package com.drabetro.cloud.base;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.drabetro.cloud.entities.SplashStartEntity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Holds the app settings, read once from assets/app_settings.json.
 */
public class AppData {

    private static final AppData instance = new AppData();

    private SplashStartEntity startEntity;

    public static AppData getInstance() {
        return instance;
    }

    /**
     * Parses the asset on the first call with a non-null context and caches it. A null context
     * returns whatever is cached, possibly null, and an IOException leaves the cache null so the
     * next call tries again.
     */
    public SplashStartEntity getSplashStartEntity(Context context) {
        if (startEntity == null && context != null) {
            try (InputStream in = context.getAssets().open("app_settings.json")) {
                startEntity = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8),
                        SplashStartEntity.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return startEntity;
    }
}
