/*
 * Handles calls from the Flutter side for the widget configuration activity. Cancelling finishes
 * the activity. Choosing a widget refreshes every widget of that type and returns the chosen id as
 * the activity result.
 */
package de.ixlenex.flux.ui.widgets.configure;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import de.ixlenex.flux.MethodCallHandler;

import io.flutter.embedding.android.FlutterActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigureActivityMethodCallHandler extends MethodCallHandler {
    private final FlutterActivity activity;

    public ConfigureActivityMethodCallHandler(final FlutterActivity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    public final FlutterActivity getActivity() {
        return activity;
    }

    @Override
    public void onCancel() {
        // The activity already set RESULT_CANCELED in onCreate, so finishing here reports a
        // cancelled configuration.
        this.activity.finish();
    }

    @Override
    public void updateWidget(final int appWidgetId) {
        WidgetConfigureActivityKt.updateAppWidget(activity, appWidgetId);

        // After the refresh broadcast, RESULT_OK with EXTRA_APPWIDGET_ID tells the host which
        // widget was configured.
        final Intent resultValue = new Intent();
        resultValue.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        activity.setResult(Activity.RESULT_OK, resultValue);
        activity.finish();
    }

    @Override
    public boolean isConfigureActivity() {
        return true;
    }
}
