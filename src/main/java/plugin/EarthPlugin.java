/*
 * Flutter plugin entry point. When attached to an engine, it opens the "earth_kit" method channel
 * and registers the GL texture view factory under the view type "gl_texture". On detach it removes
 * the channel's call handler.
 */
package plugin;

import gl.GLTextureViewFactory;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import kotlin.jvm.internal.Intrinsics;

public final class EarthPlugin implements FlutterPlugin {
  public MethodChannel channel;

  public final void registerPlatformViews(FlutterPluginBinding binding) {
    PlatformViewRegistry registry = binding.getPlatformViewRegistry();
    BinaryMessenger messenger = binding.getBinaryMessenger();
    Intrinsics.checkExpressionValueIsNotNull(messenger, "binding.binaryMessenger");
    // Dart code must request platform views with this same type string to reach this factory.
    registry.registerViewFactory("gl_texture", new GLTextureViewFactory(messenger));
  }

  @Override
  public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
    Intrinsics.checkParameterIsNotNull(flutterPluginBinding, "flutterPluginBinding");

    BinaryMessenger messenger = flutterPluginBinding.getBinaryMessenger();
    Intrinsics.checkExpressionValueIsNotNull(messenger, "flutterPluginBinding.binaryMessenger");
    channel = new MethodChannel(messenger, "earth_kit");
    registerPlatformViews(flutterPluginBinding);
  }

  @Override
  public void onDetachedFromEngine(FlutterPluginBinding binding) {
    Intrinsics.checkParameterIsNotNull(binding, "binding");
    // channel is only assigned in onAttachedToEngine, so detaching before attaching throws an
    // uninitialized-property exception.
    MethodChannel channel = this.channel;
    if (channel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("channel");
      throw null;
    }
    channel.setMethodCallHandler(null);
  }
}
