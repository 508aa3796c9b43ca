/*
 * Tests the widget configuration activity and the two platform views it hosts, with the test
 * playing the Dart side on the activity's Flutter engine. configure builds the activity in steps
 * so that the DartSide listener is attached after create and before start, which lets it record
 * the first call the activity sends. The DartSide.call invocations stand in for Dart calling into
 * the app. WallpaperShadow replaces WallpaperManager.getDrawable so that the wallpaper preview
 * shows a known drawable.
 */
package de.ixlenex.flux;

import static android.os.Looper.getMainLooper;
import static de.ixlenex.flux.Widgets.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import de.ixlenex.flux.ui.widgets.WeatherWidgetM;
import de.ixlenex.flux.ui.widgets.configure.WidgetConfigureActivity;
import de.ixlenex.flux.ui.widgets.configure.preview.WidgetPreview;

import io.flutter.Dart;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class WidgetConfigureActivityTest {
    private static final String WEATHER = "{\"timezone\":\"Europe/Berlin\",\"currently\":{\"condition\":"
        + "{\"id\":\"condition_clear\",\"dayColor\":\"#FFFFC107\",\"nightColor\":\"#FF303F9F\"},\"temp\":18},\"alerts\":[]}";

    private DartSide dart;

    private WidgetConfigureActivity configure(Intent intent) {
        ActivityController<WidgetConfigureActivity> controller = Robolectric.buildActivity(WidgetConfigureActivity.class, intent).create();
        // The listener is attached between create and start, so calls made while starting and at
        // the first frame are recorded.
        dart = DartSide.listen(controller.get().getFlutterEngine(), Flux.CHANNEL);
        controller.start().resume().visible();
        shadowOf(getMainLooper()).idle();
        return controller.get();
    }

    private WidgetConfigureActivity configure(int id) {
        // Binding the id to WeatherWidgetM is what makes the options report the type "M_STANDARD".
        Widgets.place(WeatherWidgetM.class, R.layout.widget_m_standard, id);
        return configure(new Intent(RuntimeEnvironment.getApplication(), WidgetConfigureActivity.class)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
    }

    @Test
    public void sendsWidgetOptionsAtFirstFrameAndFinishesOkAfterUpdate() {
        WidgetConfigureActivity activity = configure(501);
        assertEquals("on_widget_options", dart.calls.get(0).method);
        assertEquals(Map.of("id", 501, "type", "M_STANDARD"), dart.calls.get(0).arguments);
        // The result stays canceled until Dart updates the widget, so leaving the activity before
        // then reports a cancel.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(true, DartSide.call(activity.getFlutterEngine(), Flux.CHANNEL, "is_configure_activity", null));

        // update_widget with the id finishes the activity with RESULT_OK and returns the id in the
        // result intent.
        DartSide.call(activity.getFlutterEngine(), Flux.CHANNEL, "update_widget", 501);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(501, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void cancelFinishesCanceledAndAStartWithoutIdFinishesAtOnce() {
        WidgetConfigureActivity activity = configure(502);
        DartSide.call(activity.getFlutterEngine(), Flux.CHANNEL, "on_cancel", null);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // Without EXTRA_APPWIDGET_ID the activity finishes at once, and the newly attached
        // listener records no call.
        WidgetConfigureActivity withoutId = configure(new Intent(RuntimeEnvironment.getApplication(), WidgetConfigureActivity.class));
        assertTrue(withoutId.isFinishing());
        assertTrue(dart.calls.isEmpty());
    }

    @Test
    public void widgetPreviewRendersTheChosenWidgetAndKeepsItsStateOnBadJson() {
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        // View id 7 gives the preview its own channel, "widget_preview_7".
        WidgetPreview preview = (WidgetPreview) Dart.createView(engine, "widget_preview", 7, null);
        String channel = "widget_preview_7";
        DartSide.call(engine, channel, "update_weather", WEATHER);
        DartSide.call(engine, channel, "update_i18n", "{\"clear\":\"Sonnig\"}");
        DartSide.call(engine, channel, "update_widget", "{\"type\":\"M_STANDARD\",\"place\":{\"name\":\"Bonn\"}}");
        // "18°" comes from currently.temp, and "Sonnig" from the i18n key "clear", which matches
        // condition_clear.
        assertEquals("18°", text(preview, R.id.widget_temperature));
        assertEquals("Sonnig", text(preview, R.id.widget_title));

        // Malformed weather and widget JSON leave the previous state in place; only the i18n
        // update changes the title, to "Klar".
        DartSide.call(engine, channel, "update_weather", "{not json");
        DartSide.call(engine, channel, "update_widget", "[not an object]");
        DartSide.call(engine, channel, "update_i18n", "{\"clear\":\"Klar\"}");
        assertEquals("18°", text(preview, R.id.widget_temperature));
        assertEquals("Klar", text(preview, R.id.widget_title));

        DartSide.call(engine, channel, "update_widget", "{\"type\":\"XS_STANDARD\"}");
        // A new type replaces the preview's single child with the XS layout instead of adding a
        // second child.
        assertEquals(1, preview.getChildCount());
        assertNotNull(preview.findViewById(R.id.widget_temperature_low));
        // A method the preview channel does not handle answers NOT_IMPLEMENTED.
        assertSame(DartSide.NOT_IMPLEMENTED, DartSide.call(engine, channel, "update_place", null));
    }

    /** Robolectric's own wallpaper shadow names a class that SDK 35 lacks; this one gives a wallpaper. */
    @Implements(WallpaperManager.class)
    public static class WallpaperShadow {
        /**
         * A fixed instance, so assertSame can check that the preview shows exactly this drawable.
         */
        static final Drawable WALLPAPER = new ColorDrawable(0xFF336699);

        @Implementation
        protected Drawable getDrawable() {
            return WALLPAPER;
        }
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void wallpaperPreviewShowsTheDeviceWallpaper() {
        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine();
        View view = Dart.createView(engine, "wallpaper_preview", 8, null).getView();
        assertSame(WallpaperShadow.WALLPAPER, ((ImageView) view.findViewById(R.id.wallpaper_preview_wallpaper)).getDrawable());
    }
}
