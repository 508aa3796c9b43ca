// Stand-in for the Flutter engine, which no registry serves here: the plugins of one engine.
package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.ArrayList;
import java.util.List;

public final class PluginRegistry {
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding binding;

    public PluginRegistry(BinaryMessenger messenger, PlatformViewRegistry registry) {
        this.binding = new FlutterPlugin.FlutterPluginBinding(messenger, registry);
    }

    /**
     * Attaches every plugin passed, even a second of one class, which the real registry skips with
     * a warning.
     */
    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    public void removeAll() {
        for (FlutterPlugin plugin : plugins) plugin.onDetachedFromEngine(binding);
        plugins.clear();
    }
}
