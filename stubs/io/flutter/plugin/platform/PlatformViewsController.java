// Stand-in for the Flutter engine, which no registry serves here: holds the engine's platform view registry.
package io.flutter.plugin.platform;

public final class PlatformViewsController {
    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
