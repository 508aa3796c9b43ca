/*
 * Flutter host activity that, when its engine is configured, registers plugins, opens FluxChannel,
 * answers Dart calls through MainActivityCallHandler and passes the channel on to the widget code.
 */
package de.ixlenex.flux;

import de.ixlenex.flux.ui.widgets.base.WeatherWidget;
import de.ixlenex.flux.ui.widgets.configure.WidgetConfigureActivityKt;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivity extends FlutterActivity {
   /**
    * Intent extra key for the place a widget opens the app with.
    */
   public static final String EXTRA_PLACE = "EXTRA_PLACE";
   public static final Companion Companion = new Companion(null);

   @Override
   public void configureFlutterEngine(FlutterEngine engine) {
      Intrinsics.checkNotNullParameter(engine, "engine");
      GeneratedPluginRegistrant.registerWith(engine);
      FluxChannel channel = new FluxChannel(engine);
      // Calls from Dart on this channel go to the handler, which can read the launch place from
      // this activity's intent.
      channel.setMethodCallHandler(new MainActivityCallHandler(this));
      // Stores this engine's channel in the static WeatherWidget.Companion.
      WeatherWidget.Companion.setFluxChannel(channel);
      // Registers the widget-configure platform views on this same engine.
      WidgetConfigureActivityKt.registerPlatformViews(engine);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
