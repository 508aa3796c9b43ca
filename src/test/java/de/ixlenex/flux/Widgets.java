package de.ixlenex.flux;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import io.flutter.Dart;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Places widgets as a launcher would, and registers the Dart entry point of the widget engine. */
public final class Widgets {
    public static final String CHANNEL = "de.ixlenex.flux/widgets";

    public static ShadowAppWidgetManager manager() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /** Binds the ids to the provider, whose info names its initial layout as the provider xml does. */
    public static void place(Class<?> provider, int initialLayout, int... ids) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(RuntimeEnvironment.getApplication(), provider);
        info.initialLayout = initialLayout;
        manager().addInstalledProvider(info);
        for (int id : ids) manager().bindAppWidgetId(id, info.provider);
    }

    /** Registers an entry point that answers the widget channel with the handler; gives its handle. */
    public static long entryPoint(MethodChannel.MethodCallHandler handler) {
        return Dart.registerEntryPoint("widgetMain", (FlutterEngine engine) -> Dart.setHandler(engine, CHANNEL, handler));
    }

    /** The text of the TextView with the id under root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
