/*
 * Opens the app's method channel on a Flutter engine's Dart messenger and sends two widget events
 * to Dart; both sends pass no result callback, so no reply is awaited.
 */
package de.ixlenex.flux;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class FluxChannel extends MethodChannel {
   /**
    * Packs id and type into one map, which Dart receives as the call's arguments.
    */
   public final void onWidgetOptions(int id, String type) {
      Intrinsics.checkNotNullParameter(type, "type");
      HashMap args = new HashMap();
      args.put("id", id);
      args.put("type", type);
      this.invokeMethod("on_widget_options", args);
   }

   public final void onWidgetPinned(int id) {
      this.invokeMethod("on_widget_pinned", id);
   }

   /**
    * Static so the null check and messenger lookup can run inside the super(...) argument, because
    * the super call must come first in the constructor.
    */
   private static BinaryMessenger binaryMessenger(FlutterEngine engine) {
      Intrinsics.checkNotNullParameter(engine, "engine");
      DartExecutor dartExecutor = engine.getDartExecutor();
      Intrinsics.checkNotNullExpressionValue(dartExecutor, "engine.dartExecutor");
      return dartExecutor.getBinaryMessenger();
   }

   public FluxChannel(FlutterEngine engine) {
      super(binaryMessenger(engine), Flux.CHANNEL);
   }
}
