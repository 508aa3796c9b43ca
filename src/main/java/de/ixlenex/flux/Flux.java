/*
 * Application class of the Flutter app that holds the method-channel name used by FluxChannel; its
 * Companion is an empty holder created once at class load.
 */
package de.ixlenex.flux;

import io.flutter.app.FlutterApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Flux extends FlutterApplication {
   /**
    * Name of the app's method channel, which FluxChannel opens.
    */
   public static final String CHANNEL = "de.ixlenex.flux/channel";
   public static final Companion Companion = new Companion(null);

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
