package com.drabetro.cloud.aid;

import android.content.Context;

import java.util.HashMap;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/**
 * The Flutter engines of the circle tabs: engine ids by menu id; a menu without its own engine
 * uses the default one.
 */
public class FlutterEngineCaches {

    public static final String DEFAULT_ENGINE_ID = "drabetro_one";

    /**
     * A menu id missing from the map falls back to DEFAULT_ENGINE_ID.
     */
    public static final HashMap<Integer, String> engineHashMap = new HashMap<>();

    /** Puts the default engine in the cache once, before a circle tab needs it. */
    public static void cacheEngines(Context context) {
        FlutterEngineCache cache = FlutterEngineCache.getInstance();
        if (cache.get(DEFAULT_ENGINE_ID) == null) {
            // Uses the application context, so the cached engine doesn't hold the launching
            // activity.
            cache.put(DEFAULT_ENGINE_ID, new FlutterEngine(context.getApplicationContext()));
        }
    }
}
