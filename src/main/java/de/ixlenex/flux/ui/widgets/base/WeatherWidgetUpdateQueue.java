/*
 * Lets only one "onUpdate" call to Dart be outstanding at a time. run appends an entry of widget
 * id and reply handler, then starts it at once if nothing else is pending. The queue passes itself
 * as the reply target of each call; success, error and notImplemented forward the reply to the
 * current entry's handler, then scheduleNext removes that entry and starts the next one. All state
 * is static and shared across the process, and the channel comes from FlutterWidget.initFlutter.
 */
package de.ixlenex.flux.ui.widgets.base;

import io.flutter.plugin.common.MethodChannel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class WeatherWidgetUpdateQueue implements MethodChannel.Result
{
    public static final WeatherWidgetUpdateQueue INSTANCE;
    /**
     * While this is null, schedule fails each entry at once instead of calling Dart.
     */
    private static MethodChannel channel;
    /**
     * The entry whose reply is awaited, which is the head of the queue while a call is pending.
     */
    private static Widget current;
    /**
     * The head is the entry in flight and later entries wait behind it; a finished entry is
     * removed only after its reply.
     */
    private static final List<Widget> queue;
    
    static {
        INSTANCE = new WeatherWidgetUpdateQueue();
        queue = new ArrayList<Widget>();
    }
    
    private WeatherWidgetUpdateQueue() {
    }
    
    private final void schedule(final Widget current) {
        WeatherWidgetUpdateQueue.current = current;
        final MethodChannel channel = WeatherWidgetUpdateQueue.channel;
        if (channel != null) {
            if (current == null) {
                Intrinsics.throwUninitializedPropertyAccessException("current");
                throw null;
            }
            // Passing this as the reply target brings the answer back here first, so the queue can
            // move on after forwarding it.
            channel.invokeMethod("onUpdate", current.getId(), this);
        } else {
            // Without a channel no reply would ever come, so the update fails now and the queue
            // moves on.
            this.error("error", "No channel to Flutter", null);
        }
    }
    
    // Drops the finished head of the queue and starts the next pending update.
    private final void scheduleNext() {
        final List<Widget> queue = WeatherWidgetUpdateQueue.queue;
        // The head is always the entry that just got its reply. With queue [5, 7], a reply for 5
        // removes it and starts 7.
        CollectionsKt.removeFirst(queue);
        if (!queue.isEmpty()) {
            this.schedule(CollectionsKt.first(queue));
        }
    }
    
    public void error(final String errorCode, final String errorMessage, final Object errorDetails) {
        final Widget current = WeatherWidgetUpdateQueue.current;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("current");
            throw null;
        }
        current.getHandler().error(errorCode, errorMessage, errorDetails);
        // With no channel, schedule and this method call each other in turn, which fails every
        // waiting entry one after another until the queue is empty.
        this.scheduleNext();
    }
    
    public final MethodChannel getChannel() {
        return WeatherWidgetUpdateQueue.channel;
    }
    
    public void notImplemented() {
        final Widget current = WeatherWidgetUpdateQueue.current;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("current");
            throw null;
        }
        current.getHandler().notImplemented();
        this.scheduleNext();
    }
    
    public final void run(final int appWidgetId, final MethodChannel.Result handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        final List<Widget> queue = WeatherWidgetUpdateQueue.queue;
        queue.add(new Widget(appWidgetId, handler));
        // A size of one means nothing was pending, so the new entry starts now; otherwise
        // scheduleNext reaches it later. For example, run(3) while 8 is pending gives [8, 3], and
        // 3 waits.
        if (queue.size() == 1) {
            this.schedule(CollectionsKt.first(queue));
        }
    }
    
    public final void setChannel(final MethodChannel channel) {
        WeatherWidgetUpdateQueue.channel = channel;
    }
    
    public void success(final Object result) {
        final Widget current = WeatherWidgetUpdateQueue.current;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("current");
            throw null;
        }
        current.getHandler().success(result);
        this.scheduleNext();
    }
}
