/*
 * Static helpers for the configuration screen. getWeatherWidgetTypeOfId maps a widget id to a type
 * string through the initial layout in its provider info. updateAppWidget uses that type to find
 * the provider class and broadcast an update to all of its widgets. registerPlatformViews makes
 * the widget preview and the wallpaper preview available to Flutter under their view type names.
 */
package de.ixlenex.flux.ui.widgets.configure;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import de.ixlenex.flux.data.widgets.WidgetType;
import de.ixlenex.flux.ui.widgets.base.FlutterWidget;
import de.ixlenex.flux.ui.widgets.base.WeatherWidget;
import de.ixlenex.flux.ui.widgets.configure.preview.WallpaperPreviewFactory;
import de.ixlenex.flux.ui.widgets.configure.preview.WidgetPreviewFactory;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetConfigureActivityKt {
    public static final String getWeatherWidgetTypeOfId(final Context context, final int appWidgetId) {
        Intrinsics.checkNotNullParameter(context, "context");
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Callers treat a null result as an unknown type and then do nothing.
        return WidgetType.Companion.fromLayoutRes(appWidgetManager.getAppWidgetInfo(appWidgetId).initialLayout);

    }

    public static final void registerPlatformViews(final FlutterEngine flutterEngine) {
        Intrinsics.checkNotNullParameter(flutterEngine, "flutterEngine");
        final DartExecutor dartExecutor = flutterEngine.getDartExecutor();
        Intrinsics.checkNotNullExpressionValue(dartExecutor, "flutterEngine.dartExecutor");
        final BinaryMessenger messenger = dartExecutor.getBinaryMessenger();
        Intrinsics.checkNotNullExpressionValue(messenger, "flutterEngine.dartExecutor.binaryMessenger");

        // Both factories get the engine's Dart executor messenger; the widget preview uses it to
        // open one method channel per view.
        final WidgetPreviewFactory previewFactory = new WidgetPreviewFactory(messenger);
        final WallpaperPreviewFactory wallpaperFactory = new WallpaperPreviewFactory(messenger);

        final PlatformViewsController platformViewsController = flutterEngine.getPlatformViewsController();
        Intrinsics.checkNotNullExpressionValue(platformViewsController, "flutterEngine.platformViewsController");

        final PlatformViewRegistry registry = platformViewsController.getRegistry();
        // Dart embeds these views by the VIEW_TYPE strings, so the Dart side has to use the same
        // two names.
        registry.registerViewFactory(WidgetPreviewFactory.VIEW_TYPE, previewFactory);
        registry.registerViewFactory(WallpaperPreviewFactory.VIEW_TYPE, wallpaperFactory);
    }

    public static final void updateAppWidget(final Context context, int appWidgetId) {
        Intrinsics.checkNotNullParameter(context, "context");
        FlutterWidget.Companion.clearEngine();
        final String widgetType = getWeatherWidgetTypeOfId(context, appWidgetId);
        if(widgetType != null) {
            // ofType returns a provider instance, and only its runtime class is kept, as the
            // broadcast target and for the id lookup.
            final Class<? extends WeatherWidget> provider = WeatherWidget.Companion.ofType(widgetType).getClass();

            final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // All placed widgets of this provider are collected. Every widget of the same type is
            // therefore refreshed, not only appWidgetId.
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, provider));
            Intrinsics.checkNotNullExpressionValue(appWidgetIds, "getInstance(this).getApp…nentName(this, provider))");

            final Intent intent = new Intent(context, provider);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            context.sendBroadcast(intent);
        }
    }
}
