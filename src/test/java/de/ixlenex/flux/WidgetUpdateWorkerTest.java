/*
 * Checks the widget update worker that Dart starts and stops over the Flux channel. While running,
 * it broadcasts one update per provider every 30 minutes of main-looper time, each carrying all of
 * that provider's placed ids. The WorkManager stub runs work on the main looper after each full
 * interval, so idleFor advances time with no threads involved. updates() keeps only the
 * application's broadcasts that have the update action.
 */
package de.ixlenex.flux;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import de.ixlenex.flux.ui.widgets.WeatherWidgetM;
import de.ixlenex.flux.ui.widgets.WeatherWidgetXS;

import io.flutter.embedding.engine.FlutterEngine;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WidgetUpdateWorkerTest {
    private List<Intent> updates() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
            .filter(intent -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()))
            .collect(Collectors.toList());
    }

    @Test
    public void workerUpdatesEveryPlacedWidgetEveryThirtyMinutesUntilStopped() {
        Widgets.place(WeatherWidgetXS.class, R.layout.widget_xs_standard, 401);
        Widgets.place(WeatherWidgetM.class, R.layout.widget_m_standard, 402, 403);
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        DartSide.call(engine, Flux.CHANNEL, "start_widget_worker", null);

        // The first run comes only after a full 30-minute interval, so 29 minutes give no
        // broadcast.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertEquals(0, updates().size());
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(1));
        List<Intent> updates = updates();
        // Three placed widgets give two broadcasts, one per provider: XS with 401, and M with 402
        // and 403.
        assertEquals(2, updates.size());
        assertEquals(WeatherWidgetXS.class.getName(), updates.get(0).getComponent().getClassName());
        assertArrayEquals(new int[] {401}, updates.get(0).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        assertEquals(WeatherWidgetM.class.getName(), updates.get(1).getComponent().getClassName());
        assertArrayEquals(new int[] {402, 403}, updates.get(1).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));

        DartSide.call(engine, Flux.CHANNEL, "stop_widget_worker", null);
        // After the stop call, an hour passes without adding a broadcast.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(60));
        assertEquals(2, updates().size());
    }
}
