package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

import plugin.EarthPlugin;

/**
 * Registers the app's plugins with an engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new EarthPlugin());
    }
}
