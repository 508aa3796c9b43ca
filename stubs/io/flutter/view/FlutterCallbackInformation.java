// Stand-in for the Flutter engine, which no registry serves here: finds a Dart function registered under a callback handle (io.flutter.Dart).
package io.flutter.view;

import io.flutter.Dart;

public final class FlutterCallbackInformation {
    public final String callbackName;

    private FlutterCallbackInformation(String callbackName) {
        this.callbackName = callbackName;
    }

    /** Null for an unknown handle. */
    public static FlutterCallbackInformation lookupCallbackInformation(long handle) {
        String name = Dart.callbackName(handle);
        return name == null ? null : new FlutterCallbackInformation(name);
    }
}
