// Stand-in for the Flutter engine, which no registry serves here: there is no native library or bundle to load.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public final class FlutterLoader {
    public void startInitialization(Context applicationContext) {
    }

    public void ensureInitializationComplete(Context applicationContext, String[] args) {
    }

    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
