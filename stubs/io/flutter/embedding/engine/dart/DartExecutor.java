// Stand-in for Flutter's engine (io.flutter.embedding.engine.dart), which is not served. No Dart
// runs: what native code sends on a channel is only kept, and a call from the Dart side goes to
// the handler that native code set on that channel.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {

    private final Map<String, List<MethodCall>> received = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    @Override
    public void send(String channel, MethodCall call) {
        // Only recorded; Flutter's executor passes the message on to running Dart.
        getReceived(channel).add(call);
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /** The Dart side: the calls native code sent on the channel, in order. */
    public List<MethodCall> getReceived(String channel) {
        List<MethodCall> calls = received.get(channel);
        if (calls == null) {
            calls = new ArrayList<>();
            received.put(channel, calls);
        }
        return calls;
    }

    /** The Dart side: calls the native handler of the channel. */
    public void invokeNative(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            throw new IllegalStateException("No handler on channel " + channel);
        }
        handler.onMethodCall(call, result);
    }
}
