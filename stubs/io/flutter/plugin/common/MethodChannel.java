// Stand-in for the Flutter engine, which no registry serves here: a named channel between the app and Dart on one engine.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        if (handler == null) messenger.platformHandlers.remove(name);
        else messenger.platformHandlers.put(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /**
     * Hands arguments to the Dart-side handler as the same object with no encoding, so types the
     * standard codec rejects still pass.
     */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(messenger.dartHandlers, name, new MethodCall(method, arguments), callback);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }
}
