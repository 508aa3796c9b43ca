// Stand-in for the Flutter engine, which no registry serves here: there is no native library or bundle to load.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public final class FlutterLoader {
    private boolean initialized;

    public void startInitialization(Context applicationContext) {
    }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
        initialized = true;
    }

    public String findAppBundlePath() {
        if (!initialized) throw new IllegalStateException("ensureInitializationComplete must be called first");
        return "flutter_assets";
    }
}
