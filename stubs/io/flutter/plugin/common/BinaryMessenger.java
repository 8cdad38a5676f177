// Stand-in for Flutter's plugin API (io.flutter.plugin.common), which is not served: messages are
// method calls as they are, with no codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void send(String channel, MethodCall call);

    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
