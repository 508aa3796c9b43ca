// Stand-in for the Flutter engine, which no registry serves here: the Dart side of its engines.
// The start and the tests act as Dart through it: they set handlers for channel names, call the
// app's channels, ask a registered view type's factory for a platform view, and register entry
// point functions under callback handles.
package io.flutter;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public final class Dart {
    private static final Map<Long, String> callbacks = new HashMap<>();
    private static final Map<String, Consumer<FlutterEngine>> entryPoints = new HashMap<>();

    private Dart() {
    }

    private static BinaryMessenger messenger(FlutterEngine engine) {
        return engine.getDartExecutor().getBinaryMessenger();
    }

    /** Handles the app's calls on the channel name, on that engine. */
    public static void setHandler(FlutterEngine engine, String channel, MethodChannel.MethodCallHandler handler) {
        messenger(engine).dartHandlers.put(channel, handler);
    }

    /** Calls the app's handler of the channel name; the answer reaches result. */
    public static void invoke(FlutterEngine engine, String channel, String method, Object arguments, MethodChannel.Result result) {
        BinaryMessenger messenger = messenger(engine);
        messenger.send(messenger.platformHandlers, channel, new MethodCall(method, arguments), result);
    }

    /** Makes a platform view through the factory registered for the view type. */
    public static PlatformView createView(FlutterEngine engine, String viewType, int id, Object arguments) {
        PlatformViewFactory factory = engine.getPlatformViewsController().getRegistry().factories.get(viewType);
        if (factory == null) throw new IllegalArgumentException("No factory for view type " + viewType);
        return factory.create(engine.getContext(), id, arguments);
    }

    /** Registers an entry point function and gives its callback handle. */
    public static long registerEntryPoint(String name, Consumer<FlutterEngine> body) {
        long handle = name.hashCode() & 0xffffffffL;
        callbacks.put(handle, name);
        entryPoints.put(name, body);
        return handle;
    }

    public static String callbackName(long handle) {
        return callbacks.get(handle);
    }

    /** Runs the named entry point on the engine; an unknown name runs nothing. */
    public static void run(String name, FlutterEngine engine) {
        Consumer<FlutterEngine> body = entryPoints.get(name);
        if (body != null) body.accept(engine);
    }
}
