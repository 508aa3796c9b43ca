/*
 * Flutter activity that configures one home screen widget. onCreate reads the widget id from the
 * launching intent and finishes at once if there is none. configureFlutterEngine registers the
 * plugins, a FluxChannel driven by ConfigureActivityMethodCallHandler, and the two preview
 * platform views. Once the Flutter UI is shown, the widget's id and type are sent over the channel
 * so Dart can present its options.
 */
package de.ixlenex.flux.ui.widgets.configure;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;

import de.ixlenex.flux.FluxChannel;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import kotlin.jvm.internal.Intrinsics;

public final class WidgetConfigureActivity extends FlutterActivity {
    private int appWidgetId;
    private FluxChannel channel;

    @Override
    public void configureFlutterEngine(final FlutterEngine engine) {
        Intrinsics.checkNotNullParameter(engine, "engine");
        GeneratedPluginRegistrant.registerWith(engine);

        // The channel is assigned here, in configureFlutterEngine, which runs before
        // onFlutterUiDisplayed reads it; if it were still unset there, Kotlin's
        // uninitialized-property exception would be thrown.
        channel = new FluxChannel(engine);
        final FluxChannel channel = this.channel;
        if(channel != null) {
            channel.setMethodCallHandler(new ConfigureActivityMethodCallHandler(this));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
        }

        WidgetConfigureActivityKt.registerPlatformViews(engine);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that leaving the activity by any path before a choice counts as cancelled.
        setResult(RESULT_CANCELED);

        final Intent intent = getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "intent");

        final Bundle extras = intent.getExtras();
        if(extras != null) {
            this.appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // The field defaults to 0, the value of INVALID_APPWIDGET_ID, so an intent without extras
        // also ends here.
        if(this.appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    @Override
    public void onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed();

        // No options are sent when the widget's layout maps to no known type.
        final String widgetType = WidgetConfigureActivityKt.getWeatherWidgetTypeOfId(this, this.appWidgetId);
        if(widgetType != null) {
            FluxChannel channel = this.channel;
            if(channel != null) {
                channel.onWidgetOptions(appWidgetId, widgetType);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("channel");
            }
        }

    }
}
