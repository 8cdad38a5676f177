// Stand-in for Flutter's embedding (io.flutter.embedding.android), which is not served.
package io.flutter.embedding.android;

public interface ExclusiveAppComponent<T> {

    void detachFromFlutterEngine();

    T getAppComponent();
}
