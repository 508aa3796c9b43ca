package de.ixlenex.flux.ui.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import c.b0.f_2;
import c.b0.q;
import c.b0.w;
import c.b0.x;

import j.u.d.e_2;
import j.u.d.g_2;
import j.u.d.n;

import java.util.concurrent.TimeUnit;

/**
 * Background job that prompts the XS, M and XL weather widgets to refresh.
 */
public final class WidgetUpdateWorker extends Worker
{
private static final String TAG = "widget_update_worker";
public static final Companion Companion = new Companion(null);
private final Context context;

public WidgetUpdateWorker(final Context context, final WorkerParameters workerParameters) {
    super(context, workerParameters);
    g_2.e(context, "context");
    g_2.e(workerParameters, "params");
    this.context = context;
}

public final Context getContext() {
    return this.context;
}

// Sends an update broadcast to every placed widget of the given provider, if any.
private final void updateWidget(final AppWidgetManager appWidgetManager, final j.y.c_2<?> clazz) {
    final ComponentName receiver = new ComponentName(this.context, clazz.getClass());
    final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(receiver);
    g_2.d(appWidgetIds, "ids");
    // With no placed widget of this provider there is nothing to refresh, so no broadcast is sent.
    if (appWidgetIds.length == 0) {
        return;
    }
    final Intent intent = new Intent(this.context, clazz.getClass());
    // The ids go under the same "appWidgetIds" extra key that setRefreshIntent uses.
    intent.putExtra("appWidgetIds", appWidgetIds);
    this.context.sendBroadcast(intent);
}

/**
 * The result is success even when no widget of any size is placed, so the periodic job keeps
 * running.
 */
public ListenableWorker.a doWork() {
    final AppWidgetManager instance = AppWidgetManager.getInstance(this.context);
    this.updateWidget(instance, n.a(WeatherWidgetXS.class));
    this.updateWidget(instance, n.a(WeatherWidgetM.class));
    this.updateWidget(instance, n.a(WeatherWidgetXL.class));
    final ListenableWorker.a result = ListenableWorker.a.c();
    g_2.d(result, "Result.success()");
    return result;
}

public static final class Companion
{
    private Companion() {
    }
    
    // $FF: synthetic method
    public Companion(final e_2 obj) {
        this();
    }
    
    public final void cancel(final Context context) {
        g_2.e(context, "context");
        // The name string must match the one used in schedule, or this call misses the job.
        w.i(context).b("widget_update_worker");
    }
    
    // Runs the worker every 30 minutes while a network connection is available.
    public final void schedule(final Context context) {
        g_2.e(context, "context");
        final c.b0.c_2 constraints = new c.b0.c_2.a().b(c.b0.n.CONNECTED).a();
        g_2.d(constraints, "Constraints.Builder()\n  \u2026\n                .build()");
        final x workRequest = ((q.a)((q.a)new q.a((Class)WidgetUpdateWorker.class, 30L, TimeUnit.MINUTES).a("widget_update_worker")).f(constraints)).b();
        g_2.d(workRequest, "PeriodicWorkRequestBuild\u2026\n                .build()");
        final q periodicWorkRequest = (q)workRequest;
        // The name string here must match the one used in cancel.
        w.i(context).f("widget_update_worker", f_2.REPLACE, periodicWorkRequest);
    }
}
}
