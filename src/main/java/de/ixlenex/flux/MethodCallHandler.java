/*
 * Dispatches method calls from Dart to widget operations: pin support and pinning, the entry-point
 * handle, widget updates, the background update worker and configure-activity queries. Subclasses
 * supply a context and may override the hooks. The base class answers null for the launch place
 * and false for isConfigureActivity, and does nothing on onCancel.
 */
package de.ixlenex.flux;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import de.ixlenex.flux.ui.widgets.WidgetUpdateWorker;
import de.ixlenex.flux.ui.widgets.base.WidgetHelper;
import de.ixlenex.flux.ui.widgets.configure.WidgetConfigureActivityKt;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

public abstract class MethodCallHandler implements MethodChannel.MethodCallHandler {
   private final Context context;

   public final Context getContext() {
      return this.context;
   }

   @Override
   public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
      Intrinsics.checkNotNullParameter(call, "call");
      Intrinsics.checkNotNullParameter(result, "result");
      // Only is_widget_pin_supported, is_configure_activity and launch_place reply through result;
      // the other known methods return without replying.
      Object arguments = call.arguments;
      String method = call.method;
      // A null method name skips the switch and ends in notImplemented, the same as any unknown
      // name.
      if (method != null) {
         switch(method) {
         case "is_widget_pin_supported":
            result.success(this.isWidgetPinSupported());
            return;
         case "set_widget_entry_point":
            // The handle is used only when the argument arrives boxed as a Long; an argument of
            // any other type makes the call do nothing.
            if (arguments instanceof Long) {
               this.setWidgetEntryPoint((Long)arguments);
            }

            return;
         case "update_widget":
            // Likewise the widget id must arrive as an Integer, or no widget is updated.
            if (arguments instanceof Integer) {
               this.updateWidget((Integer)arguments);
            }

            return;
         case "stop_widget_worker":
            this.stopWidgetWorker();
            return;
         case "is_configure_activity":
            result.success(this.isConfigureActivity());
            return;
         case "on_cancel":
            this.onCancel();
            return;
         case "pin_widget":
            // The type string goes to pinAppWidget, which acts only where the launcher supports
            // pin requests.
            if (arguments instanceof String) {
               this.pinWidget((String)arguments);
            }

            return;
         case "start_widget_worker":
            this.startWidgetWorker();
            return;
         case "launch_place":
            // Replies null when no place is available, as in this base class.
            result.success(this.getPlaceFromIntent());
            return;
         default:
            break;
         }
      }

      result.notImplemented();
   }

   public String getPlaceFromIntent() {
      return null;
   }

   public boolean isWidgetPinSupported() {
      AppWidgetManager manager = AppWidgetManager.getInstance(this.context);
      Intrinsics.checkNotNullExpressionValue(manager, "AppWidgetManager.getInstance(context)");
      return manager.isRequestPinAppWidgetSupported();
   }

   public boolean isConfigureActivity() {
      return false;
   }

   public void onCancel() {
   }

   public void pinWidget(String type) {
      Intrinsics.checkNotNullParameter(type, "type");
      MainActivityKt.pinAppWidget(this.context, type);
   }

   public void setWidgetEntryPoint(long handle) {
      WidgetHelper.Companion.setHandle(this.context, handle);
   }

   public void startWidgetWorker() {
      WidgetUpdateWorker.Companion.schedule(this.context);
   }

   public void stopWidgetWorker() {
      WidgetUpdateWorker.Companion.cancel(this.context);
   }

   public void updateWidget(int widgetId) {
      WidgetConfigureActivityKt.updateAppWidget(this.context, widgetId);
   }

   public MethodCallHandler(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
   }
}
