/*
 * Keeps placed weather widgets refreshing in the background. Companion.schedule enqueues a unique
 * periodic WorkManager job named by TAG, and cancel removes that job. Each run of doWork looks up
 * the placed ids of the WeatherWidgetXS, WeatherWidgetM and WeatherWidgetXL providers and sends
 * ACTION_APPWIDGET_UPDATE to each provider that has any, so that provider's own onUpdate does the
 * actual refresh.
 */
package de.ixlenex.flux.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.util.concurrent.TimeUnit;

public final class WidgetUpdateWorker extends Worker
{
/**
 * The same string is both the unique work name and the request tag, so schedule and cancel always
 * address the same job.
 */
private static final String TAG = "widget_update_worker";
public static final Companion Companion = new Companion(null);
private final Context context;

public WidgetUpdateWorker(final Context context, final WorkerParameters workerParameters) {
    super(context, workerParameters);
    Intrinsics.checkNotNullParameter(context, "context");
    Intrinsics.checkNotNullParameter(workerParameters, "params");
    this.context = context;
}

public final Context getContext() {
    return this.context;
}

// Sends an update broadcast to every placed widget of the given provider, if any.
private final void updateWidget(final AppWidgetManager appWidgetManager, final KClass<?> clazz) {
    final ComponentName receiver = new ComponentName(this.context, JvmClassMappingKt.getJavaClass(clazz));
    // The array is empty when the user has placed no widget of this provider, and then no
    // broadcast is sent.
    final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(receiver);
    Intrinsics.checkNotNullExpressionValue(appWidgetIds, "ids");
    if (appWidgetIds.length == 0) {
        return;
    }
    // The intent names the provider class, so only that receiver gets it, and all its ids travel
    // in one broadcast; two placed medium widgets, for example, get a single broadcast carrying
    // both ids.
    final Intent intent = new Intent(this.context, JvmClassMappingKt.getJavaClass(clazz));
    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
    this.context.sendBroadcast(intent);
}

public ListenableWorker.Result doWork() {
    final AppWidgetManager instance = AppWidgetManager.getInstance(this.context);
    this.updateWidget(instance, Reflection.getOrCreateKotlinClass(WeatherWidgetXS.class));
    this.updateWidget(instance, Reflection.getOrCreateKotlinClass(WeatherWidgetM.class));
    this.updateWidget(instance, Reflection.getOrCreateKotlinClass(WeatherWidgetXL.class));
    // Success is returned whether or not any broadcast went out, so WorkManager does not retry and
    // the periodic schedule carries on.
    final ListenableWorker.Result result = ListenableWorker.Result.success();
    Intrinsics.checkNotNullExpressionValue(result, "Result.success()");
    return result;
}

public static final class Companion
{
    private Companion() {
    }
    
    public Companion(final DefaultConstructorMarker obj) {
        this();
    }
    
    public final void cancel(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        WorkManager.getInstance(context).cancelUniqueWork(TAG);
    }
    
    // Runs the worker every 30 minutes while a network connection is available.
    public final void schedule(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Requiring a connected network means WorkManager defers a run until a connection exists
        // rather than running it offline.
        final Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        Intrinsics.checkNotNullExpressionValue(constraints, "Constraints.Builder()\n  \u2026\n                .build()");
        final PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(WidgetUpdateWorker.class, 30L, TimeUnit.MINUTES).addTag(TAG).setConstraints(constraints).build();
        Intrinsics.checkNotNullExpressionValue(workRequest, "PeriodicWorkRequestBuild\u2026\n                .build()");
        // With REPLACE, calling schedule again cancels the job already enqueued under TAG and
        // enqueues this one, so repeated calls never stack duplicate jobs, though each call
        // restarts the 30-minute period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.REPLACE, workRequest);
    }
}
}
