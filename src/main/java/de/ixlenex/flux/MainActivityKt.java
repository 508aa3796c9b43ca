/*
 * Asks the launcher to pin a widget of the given type and does nothing when the launcher does not
 * support pin requests.
 */
package de.ixlenex.flux;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import de.ixlenex.flux.ui.widgets.base.WeatherWidget;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityKt {
    public static final void pinAppWidget(Context context, String type) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(type, "type");
        // The provider class is the runtime class of the instance WeatherWidget.Companion.ofType
        // returns for type; it is both the broadcast target and the component to pin.
        Class widgetClass = WeatherWidget.Companion.ofType(type).getClass();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        Intrinsics.checkNotNullExpressionValue(manager, "manager");
        if (manager.isRequestPinAppWidgetSupported()) {
            Intent pinIntent = new Intent(context, widgetClass);
            // With request code 0 and FLAG_UPDATE_CURRENT, repeated requests for one provider
            // class reuse the same pending intent and refresh its action and extras.
            pinIntent.setAction("WIDGET_PIN");
            pinIntent.putExtra("pin", true);
            // Broadcast back to the widget provider once the widget has been pinned
            PendingIntent successCallback = PendingIntent.getBroadcast(context, 0, pinIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The null second argument passes no extra options to the launcher.
            manager.requestPinAppWidget(new ComponentName(context, widgetClass), null, successCallback);
        }
    }
}
