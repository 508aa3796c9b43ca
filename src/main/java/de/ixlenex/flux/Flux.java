package de.ixlenex.flux;

import io.flutter.app.FlutterApplication;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Flux extends FlutterApplication {
   /**
    * Must equal the literal name FluxChannel passes to MethodChannel, since the two are not
    * linked.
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
