// Stand-in for Flutter's embedding (io.flutter.embedding.android), which is not served: a fragment
// on an engine taken from FlutterEngineCache; it runs no Dart and draws nothing.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragment extends Fragment {

    private static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";

    private FlutterEngine flutterEngine;

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only looks the engine up. Flutter's fragment also attaches the cached engine to the host
        // activity and its plugins at this point.
        String engineId = requireArguments().getString(ARG_CACHED_ENGINE_ID);
        flutterEngine = FlutterEngineCache.getInstance().get(engineId);
        if (flutterEngine == null) {
            throw new IllegalStateException("No cached FlutterEngine with id '" + engineId + "'");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An empty FrameLayout stands in here, where Flutter's fragment returns a FlutterView that
        // renders the engine's UI.
        return new FrameLayout(inflater.getContext());
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public static class CachedEngineFragmentBuilder {

        private final String engineId;

        CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        // Nothing is drawn, so the mode changes nothing.
        public CachedEngineFragmentBuilder renderMode(RenderMode renderMode) {
            return this;
        }

        public FlutterFragment build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
