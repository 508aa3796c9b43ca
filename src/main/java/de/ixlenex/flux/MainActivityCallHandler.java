/*
 * Method-call handler bound to an activity that answers launch_place by reading the place extra
 * from the activity's launching intent.
 */
package de.ixlenex.flux;

import android.app.Activity;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityCallHandler extends MethodCallHandler {
   private final Activity activity;

   /**
    * Lets the null check run inside the super(...) argument, since the super call must come first.
    */
   private static Activity checkActivity(Activity activity) {
      Intrinsics.checkNotNullParameter(activity, "activity");
      return activity;
   }

   public final Activity getActivity() {
      return this.activity;
   }

   @Override
   public String getPlaceFromIntent() {
      return this.activity.getIntent().getStringExtra(MainActivity.EXTRA_PLACE);
   }

   public MainActivityCallHandler(Activity activity) {
      super(checkActivity(activity));
      this.activity = activity;
   }
}
