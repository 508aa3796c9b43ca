/*
 * Base for home-screen widget providers whose data comes from Dart code running in one Flutter
 * engine cached under a fixed key. onUpdate stores the context and the ids, then initFlutter loads
 * Flutter, creates and starts the engine on first use, and opens a method channel that it also
 * hands to WeatherWidgetUpdateQueue. onDeleted reports removed widget ids to Dart over that
 * channel. Subclasses build RemoteViews and use the helpers here to attach configure and refresh
 * taps, show an error layout and push views; each helper needs context to be set first and throws
 * otherwise. Only error and notImplemented are handled here, and both just log; success is left to
 * subclasses.
 */
package de.ixlenex.flux.ui.widgets.base;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.ixlenex.flux.R;
import de.ixlenex.flux.ui.widgets.configure.WidgetConfigureActivity;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterCallbackInformation;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class FlutterWidget extends AppWidgetProvider implements MethodChannel.Result
{
    /**
     * Dart must open a channel with this exact name for the calls made here to reach it.
     */
    private static final String CHANNEL = "de.ixlenex.flux/widgets";
    public static final Companion Companion;
    /**
     * Every provider instance in the process shares this cache key, so later initFlutter calls
     * reuse the running engine instead of starting Dart again.
     */
    private static final String ENGINE = "widget_engine";
    /**
     * Stays null until initFlutter succeeds, and onDisabled sets it back to null.
     */
    private MethodChannel channel;
    /**
     * Lifecycle callbacks or setContext assign this; every helper that reads it throws while it is
     * unset.
     */
    public Context context;
    protected final String TAG;
    /**
     * Holds the ids from the latest onUpdate batch; each task posted by onDeleted removes its id.
     */
    private List<Integer> ids;
    
    static {
        Companion = new Companion(null);
    }
    
    public FlutterWidget() {
        // Uses the runtime subclass's simple name, so log lines show which concrete widget wrote
        // them.
        this.TAG = this.getClass().getSimpleName();
        this.ids = new ArrayList<Integer>();
    }
    
    // Starts (or reuses) the cached widget engine and opens the method channel to it.
    public final void initFlutter() {
        try {
            final FlutterLoader loader = FlutterInjector.instance().flutterLoader();
            Intrinsics.checkNotNullExpressionValue(loader, "FlutterInjector.instance().flutterLoader()");
            final Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            loader.startInitialization(context.getApplicationContext());
            final Context context2 = this.context;
            if (context2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // The loader must be fully initialised before findAppBundlePath and engine creation
            // below can be used.
            loader.ensureInitializationComplete(context2.getApplicationContext(), null);
            final WidgetHelper.Companion companion = WidgetHelper.Companion;
            final Context context3 = this.context;
            if (context3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // WidgetHelper supplies a raw callback handle, and the Dart callback registered under
            // it names the function the new engine starts in.
            final String callbackName = FlutterCallbackInformation.lookupCallbackInformation(companion.getRawHandle(context3)).callbackName;
            final FlutterEngineCache instance = FlutterEngineCache.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "FlutterEngineCache.getInstance()");
            FlutterEngine value;
            // An engine is only built when none is cached. It is put in the cache before its
            // entrypoint runs, so each engine runs its Dart entrypoint just once.
            if ((value = instance.get(ENGINE)) == null) {
                final Context context4 = this.context;
                if (context4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                final FlutterEngine flutterEngine = new FlutterEngine(context4.getApplicationContext());
                instance.put(ENGINE, flutterEngine);
                final String appBundlePath = loader.findAppBundlePath();
                final DartExecutor.DartEntrypoint dartEntrypoint = new DartExecutor.DartEntrypoint(appBundlePath, callbackName);
                flutterEngine.getDartExecutor().executeDartEntrypoint(dartEntrypoint);
                value = flutterEngine;
            }
            Intrinsics.checkNotNullExpressionValue(value, "cache.get(ENGINE) ?: Flu\u2026entryPoint)\n            }");
            final DartExecutor dartExecutor = value.getDartExecutor();
            Intrinsics.checkNotNullExpressionValue(dartExecutor, "engine.dartExecutor");
            final BinaryMessenger binaryMessenger = dartExecutor.getBinaryMessenger();
            // A new MethodChannel object is made on every call, even when the engine is reused;
            // the queue gets the same object, so widget update requests go through this engine.
            this.channel = new MethodChannel(binaryMessenger, CHANNEL);
            WeatherWidgetUpdateQueue.INSTANCE.setChannel(this.channel);
        }
        catch (Exception e) {
            // Failures are reported and printed but not rethrown, so the provider callback still
            // returns normally and channel keeps its earlier value, which is null after a failure
            // on the first call.
            this.recordException(e);
            e.printStackTrace();
        }
    }
    
    public void error(final String errorCode, final String errorMessage, final Object errorDetails) {
        Log.w(this.TAG, "error: " + errorCode);
    }
    
    public final MethodChannel getChannel() {
        return this.channel;
    }
    
    public final Context getContext() {
        final Context context = this.context;
        if (context != null) {
            return context;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }
    
    public final List<Integer> getIds() {
        return this.ids;
    }
    
    public final String getTAG() {
        return this.TAG;
    }
    
    public void notImplemented() {
        Log.w(this.TAG, "notImplemented $");
    }
    
    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Without a context nothing beyond the superclass call happens, because initFlutter and
        // the channel both need it.
        if (context == null) {
            return;
        }
        this.context = context;
        if (appWidgetIds == null) {
            return;
        }
        // Flutter is set up here too so a channel can exist before the posted tasks run, even when
        // this instance never saw onUpdate.
        this.initFlutter();
        // A Handler built with no arguments posts to the looper of the thread that created it,
        // here the broadcast thread.
        final Handler handler = new Handler();
        // Report each deleted widget to Flutter, spaced 100 ms apart.
        for (int length = appWidgetIds.length, i = 0; i < length; ++i) {
            final int appWidgetId = appWidgetIds[i];
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    final List<Integer> ids = FlutterWidget.this.getIds();
                    // Boxing first makes List.remove(Object) remove the id by value rather than
                    // the element at index appWidgetId. Each task waits 100 ms times its position,
                    // so the third id (i = 2) is sent after 200 ms.
                    final Integer value = appWidgetId;
                    ids.remove(value);
                    final MethodChannel channel = FlutterWidget.this.getChannel();
                    // If initFlutter failed the channel is null, and the deletion is then only
                    // dropped from ids.
                    if (channel != null) {
                        channel.invokeMethod("onDeleted", value);
                    }
                }
            }, 100 * i);
        }
    }
    
    @Override
    public void onDisabled(final Context context) {
        super.onDisabled(context);
        // This runs once the provider's last widget is gone; only the channel reference is
        // dropped, while the engine stays cached until clearEngine removes it.
        this.channel = null;
    }
    
    public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] array) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "appWidgetManager");
        Intrinsics.checkNotNullParameter(array, "appWidgetIds");
        super.onUpdate(context, appWidgetManager, array);
        this.context = context;
        // The whole list is replaced with this batch's ids, not merged with the ids of earlier
        // batches.
        this.ids = ArraysKt.toMutableList(array);
        // This must come after context is stored, because initFlutter reads it.
        this.initFlutter();
    }
    
    public final void recordException(final Throwable t) {
        Intrinsics.checkNotNullParameter(t, "throwable");
        // Sends the throwable to Crashlytics as a non-fatal report.
        FirebaseCrashlytics.getInstance().recordException(t);
    }
    
    public final void setChannel(final MethodChannel channel) {
        this.channel = channel;
    }
    
    public final void setConfigureIntent(final RemoteViews remoteViews, final int viewId, final int appWidgetId) {
        Intrinsics.checkNotNullParameter(remoteViews, "remoteViews");
        final Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        final Intent intent = new Intent(context, WidgetConfigureActivity.class);
        // The configure activity reads which widget to set up from this extra.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        final Context context2 = this.context;
        if (context2 != null) {
            // Using appWidgetId as the request code gives each widget its own PendingIntent; with
            // one shared code, FLAG_UPDATE_CURRENT would overwrite the extra, and every widget
            // would open configuration for the last id set.
            remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getActivity(context2, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }
    
    public final void setContext(final Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }
    
    /**
     * Static form of Companion.clearEngine, as Kotlin callers reach it.
     */
    public static void clearEngine() {
        FlutterWidget.Companion.clearEngine();
    }
    
    public final void setIds(final List<Integer> ids) {
        Intrinsics.checkNotNullParameter(ids, "<set-?>");
        this.ids = ids;
    }
    
    public final void setRefreshIntent(final RemoteViews remoteViews, final int viewId, final Class<?> provider, final int appWidgetId) {
        Intrinsics.checkNotNullParameter(remoteViews, "remoteViews");
        Intrinsics.checkNotNullParameter(provider, "provider");
        final Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        final Intent intent = new Intent(context, provider);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // A tap sends an update broadcast for this one widget only, to the given provider class,
        // which refreshes it through onUpdate.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });
        final Context context2 = this.context;
        if (context2 != null) {
            // The per-widget request code keeps each widget's refresh tap from replacing another
            // widget's extras.
            remoteViews.setOnClickPendingIntent(viewId, PendingIntent.getBroadcast(context2, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }
    
    public final void updateError(final int appWidgetId, final String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        final Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // The widget's normal content is replaced by the error layout, and tapping its background
        // opens configuration for that widget.
        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_error);
        remoteViews.setTextViewText(R.id.error_msg, message);
        this.setConfigureIntent(remoteViews, R.id.widget_background, appWidgetId);
        this.updateWidget(appWidgetId, remoteViews);
    }
    
    public final void updateWidget(final int appWidgetId, final RemoteViews remoteViews) {
        Intrinsics.checkNotNullParameter(remoteViews, "views");
        final Context context = this.context;
        if (context != null) {
            // Pushes the views to the launcher and replaces everything the widget showed before.
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("context");
        throw null;
    }
    
    public static final class Companion
    {
        private Companion() {
        }
        
        public Companion(final DefaultConstructorMarker obj) {
            this();
        }
        
        public final void clearEngine() {
            // This only removes the cache entry; the next initFlutter finds none, then creates and
            // starts a fresh engine.
            FlutterEngineCache.getInstance().remove(ENGINE);
        }
    }
}
