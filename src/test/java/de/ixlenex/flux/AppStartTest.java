/*
 * Starts MainActivity under Robolectric and checks the app's side of the Flux method channel, with
 * DartSide playing Dart. One test checks what start registers; the others send channel methods and
 * check the answers plus the side effects on widgets and preferences. Replies reach the test only
 * after the main looper has been idled, which DartSide.call does and the first test does by hand.
 */
package de.ixlenex.flux;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import de.ixlenex.flux.ui.widgets.WeatherWidgetM;
import de.ixlenex.flux.ui.widgets.WeatherWidgetXS;
import de.ixlenex.flux.ui.widgets.base.WeatherWidget;
import de.ixlenex.flux.ui.widgets.base.WidgetHelper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final String CHANNEL = Flux.CHANNEL;

    /**
     * setup takes the activity through create, start and resume, so its Flutter engine exists when
     * this returns.
     */
    private MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private FlutterEngine engine() {
        // A launch intent without extras, used where the launch place doesn't matter.
        return start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).getFlutterEngine();
    }

    @Test
    public void startRegistersPluginsChannelAndPlatformViews() {
        FlutterEngine engine = engine();
        assertTrue(RuntimeEnvironment.getApplication() instanceof Flux);
        PlatformViewRegistry registry = engine.getPlatformViewsController().getRegistry();
        // containsAll lets the registry hold further factories; only these three ids must be
        // present.
        assertTrue(registry.factories.keySet().containsAll(List.of("gl_texture", "widget_preview", "wallpaper_preview")));
        DartSide dart = DartSide.listen(engine, CHANNEL);
        // The widget side reaches Dart through its own static channel, and the message is only
        // delivered once the main looper runs.
        WeatherWidget.Companion.getFluxChannel().onWidgetPinned(3);
        shadowOf(getMainLooper()).idle();
        assertEquals("on_widget_pinned", dart.calls.get(0).method);
    }

    @Test
    public void channelAnswersQueriesAndRefusesUnknownMethods() {
        // Without this, is_widget_pin_supported would not be expected to answer true.
        Widgets.manager().setRequestPinAppWidgetSupported(true);
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_PLACE, "Berlin");
        FlutterEngine engine = start(launch).getFlutterEngine();
        assertEquals(true, DartSide.call(engine, CHANNEL, "is_widget_pin_supported", null));
        assertEquals(false, DartSide.call(engine, CHANNEL, "is_configure_activity", null));
        // launch_place echoes the EXTRA_PLACE extra of the launching intent.
        assertEquals("Berlin", DartSide.call(engine, CHANNEL, "launch_place", null));
        // Unknown methods are refused with notImplemented rather than an error.
        assertSame(DartSide.NOT_IMPLEMENTED, DartSide.call(engine, CHANNEL, "no_such_method", null));
        // A fresh launch without the extra answers null, which is a real reply and differs from
        // DartSide.NO_ANSWER.
        assertNull(DartSide.call(engine(), CHANNEL, "launch_place", null));
    }

    @Test
    public void pinWidgetRequestsThePinAndReportsThePinnedId() {
        Widgets.manager().setRequestPinAppWidgetSupported(true);
        FlutterEngine engine = engine();
        DartSide dart = DartSide.listen(engine, CHANNEL);
        DartSide.call(engine, CHANNEL, "pin_widget", "XS_STANDARD");
        // Exactly one XS widget must exist after the pin, and its id is what Dart hears in
        // on_widget_pinned.
        int[] pinned = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())
            .getAppWidgetIds(new ComponentName(RuntimeEnvironment.getApplication(), WeatherWidgetXS.class));
        assertEquals(1, pinned.length);
        assertEquals("on_widget_pinned", dart.calls.get(0).method);
        assertEquals(pinned[0], dart.calls.get(0).arguments);
        // The handler's exception is answered as an error, as the engine answers it.
        assertEquals("error: error XXL couldn't be matched with a provider!", DartSide.call(engine, CHANNEL, "pin_widget", "XXL"));
    }

    @Test
    public void widgetEntryPointIsKeptAndUpdateWidgetUpdatesEveryWidgetOfTheProvider() {
        DartSide widgetDart = new DartSide();
        // The returned handle is what Dart would pass as its widget entry point.
        long handle = Widgets.entryPoint(widgetDart);
        Widgets.place(WeatherWidgetM.class, R.layout.widget_m_standard, 101, 102);
        FlutterEngine engine = engine();
        DartSide.call(engine, CHANNEL, "set_widget_entry_point", handle);
        assertEquals(handle, WidgetHelper.Companion.getRawHandle(RuntimeEnvironment.getApplication()));
        // Asking for one widget id (101) must update every widget of the provider that owns it.
        DartSide.call(engine, CHANNEL, "update_widget", 101);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent update = sent.get(sent.size() - 1);
        assertEquals(WeatherWidgetM.class.getName(), update.getComponent().getClassName());
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
        // Both placed ids 101 and 102 are in the broadcast, not only the requested 101.
        assertArrayEquals(new int[] {101, 102}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        // The update reaches Dart through the engine that the kept entry point set up.
        assertEquals("onUpdate", widgetDart.calls.get(0).method);
        assertEquals(101, widgetDart.calls.get(0).arguments);
    }
}
