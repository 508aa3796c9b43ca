package de.ixlenex.flux;

import io.flutter.app.FlutterApplication;

import j.u.d.e_2;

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

      public Companion(e_2 marker) {
         this();
      }
   }
}
