// Stand-in for the Flutter engine, which no registry serves here: the two ends of one engine's channels,
// the app's handlers and the Dart side's (io.flutter.Dart). Messages pass as plain Java objects,
// with no codec; each call is delivered on the main looper, as the engine delivers them, and a handler's
// exception is logged and answered as an error.
package io.flutter.plugin.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
    public final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Delivers the call to the handler on the given side; with none there, it answers notImplemented. */
    public void send(Map<String, MethodChannel.MethodCallHandler> side, String channel, MethodCall call, MethodChannel.Result result) {
        mainHandler.post(() -> {
            MethodChannel.Result reply = result != null ? result : new MethodChannel.Result() {
                public void success(Object value) {}
                public void error(String code, String message, Object details) {}
                public void notImplemented() {}
            };
            MethodChannel.MethodCallHandler handler = side.get(channel);
            if (handler == null) reply.notImplemented();
            else try {
                handler.onMethodCall(call, reply);
            } catch (RuntimeException e) {
                Log.e("MethodChannel#" + channel, "Failed to handle method call", e);
                reply.error("error", e.getMessage(), Log.getStackTraceString(e));
            }
        });
    }
}
