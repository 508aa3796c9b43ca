/*
 * Plays the Dart end of app channels and turns every outcome into a plain value a test can
 * compare. Replies become their result, errors a readable string, and notImplemented or silence a
 * sentinel.
 */
package de.ixlenex.flux;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import io.flutter.Dart;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

/** Acts as Dart in the tests: records the app's calls on a channel and calls the app's channels. */
public final class DartSide implements MethodChannel.MethodCallHandler {
    /**
     * Sentinels that tests compare by identity with assertSame.
     */
    public static final Object NOT_IMPLEMENTED = "notImplemented";
    public static final Object NO_ANSWER = "no answer";
    /**
     * Kept in arrival order, so index 0 is the first call the app made.
     */
    public final List<MethodCall> calls = new ArrayList<>();

    public static DartSide listen(FlutterEngine engine, String channel) {
        DartSide side = new DartSide();
        Dart.setHandler(engine, channel, side);
        return side;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        calls.add(call);
        // Answers success(null) so the app's side of the call completes.
        result.success(null);
    }

    /** Calls the app and gives its answer once the main looper is idle. */
    public static Object call(FlutterEngine engine, String channel, String method, Object arguments) {
        // One-element array because the anonymous Result can only write through a final holder;
        // NO_ANSWER stays if nothing replies before the looper is idle.
        Object[] answer = {NO_ANSWER};
        Dart.invoke(engine, channel, method, arguments, new MethodChannel.Result() {
            public void success(Object result) {
                answer[0] = result;
            }

            public void error(String code, String message, Object details) {
                // details are dropped; a failing pin_widget "XXL" reads "error: error XXL couldn't
                // be matched with a provider!".
                answer[0] = "error: " + code + " " + message;
            }

            public void notImplemented() {
                answer[0] = NOT_IMPLEMENTED;
            }
        });
        shadowOf(getMainLooper()).idle();
        return answer[0];
    }
}
