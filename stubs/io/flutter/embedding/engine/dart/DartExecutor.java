// Stand-in for the Flutter engine, which no registry serves here: runs Dart entry points registered on the Dart side (io.flutter.Dart).
package io.flutter.embedding.engine.dart;

import io.flutter.Dart;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    private final FlutterEngine engine;
    private final BinaryMessenger messenger = new BinaryMessenger();

    public DartExecutor(FlutterEngine engine) {
        this.engine = engine;
    }

    public BinaryMessenger getBinaryMessenger() {
        return messenger;
    }

    /**
     * Runs the Java body registered under this name through io.flutter.Dart, ignoring
     * pathToBundle, where the real executor runs Dart code from the bundle.
     */
    public void executeDartEntrypoint(DartEntrypoint entrypoint) {
        Dart.run(entrypoint.dartEntrypointFunctionName, engine);
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }
}
