package de.ixlenex.flux;

import static android.os.Looper.getMainLooper;
import static de.ixlenex.flux.Widgets.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextClock;

import de.ixlenex.flux.domain.entities.weather.Condition;
import de.ixlenex.flux.domain.entities.widget.WidgetI18n;
import de.ixlenex.flux.ui.widgets.WeatherWidgetM;
import de.ixlenex.flux.ui.widgets.WeatherWidgetXL;
import de.ixlenex.flux.ui.widgets.WeatherWidgetXS;
import de.ixlenex.flux.ui.widgets.base.FlutterWidget;
import de.ixlenex.flux.ui.widgets.base.WeatherWidgetUpdateQueue;
import de.ixlenex.flux.ui.widgets.base.WidgetHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    /**
     * Every current, hourly and daily entry uses this one rain condition, so the I18N name "Regen"
     * is the title expected for any rendered widget.
     */
    private static final String CONDITION = "{\"id\":\"condition_rain\",\"dayColor\":\"#FF2196F3\",\"nightColor\":\"#FF0D47A1\"}";
    private static final String I18N = "{\"code\":\"de\",\"rain\":\"Regen\"}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * calls and replies grow together, so replies.get(n) answers calls.get(n).
     */
    private final List<MethodCall> calls = new ArrayList<>();
    private final List<MethodChannel.Result> replies = new ArrayList<>();

    @Before
    public void startWidgetEngine() {
        FlutterWidget.clearEngine();
        long handle = Widgets.entryPoint((call, result) -> {
            calls.add(call);
            replies.add(result);
        });
        // The stored handle is the entry point the widgets use;
        // anUpdateBeforeAnyEntryPointFailsAndTheNextOneIsSent sets it to 0 and back.
        WidgetHelper.Companion.setHandle(app, handle);
    }

    /** Hourly entries one hour apart, in seconds, as the weather sends them. */
    private static String weather() {
        StringBuilder hours = new StringBuilder();
        // Twelve hourly entries at 3600 * i seconds with temperature 10 + i: the first is at 3600
        // s with 11°, and the last is at 43200 s with 22°.
        for (int i = 1; i <= 12; i++) {
            hours.append(i > 1 ? "," : "").append("{\"condition\":").append(CONDITION)
                .append(",\"time\":").append(3600 * i).append(",\"temp\":").append(10 + i).append(",\"isDay\":true}");
        }
        String day = "{\"condition\":" + CONDITION + ",\"time\":0,\"tempHigh\":25,\"tempLow\":15,\"precipProbability\":0.5,\"windSpeed\":7}";
        // The current temp 21, precipitation 0.4 and wind 12 are what the assertions expect as
        // "21°" and "Rain 40% Wind 12".
        return "{\"timezone\":\"Asia/Tokyo\",\"currently\":{\"condition\":" + CONDITION
            + ",\"temp\":21,\"precipProbability\":0.4,\"windSpeed\":12},"
            + "\"hourly\":{\"summary\":\"\",\"condition\":" + CONDITION + ",\"data\":[" + hours + "]},"
            + "\"daily\":{\"summary\":\"\",\"condition\":" + CONDITION + ",\"data\":[" + day + "]},\"alerts\":[]}";
    }

    private static String widget(int id, String type, String granularity) {
        // The tests pass "hourly" for outlook layouts and "currently" otherwise; the refresh
        // button and the open_app tap action are what the standard test clicks.
        return "{\"id\":" + id + ",\"type\":\"" + type + "\",\"granularity\":\"" + granularity + "\",\"showRefreshButton\":true,"
            + "\"onTapAction\":\"open_app\",\"primaryTimeFormat\":\"HH:mm\",\"primaryColor\":\"#FF112233\","
            + "\"place\":{\"name\":\"Berlin\",\"country\":\"Germany\"}}";
    }

    private static Map<String, Object> data(int id, String widget) {
        // The id is a number, while weather, widget and i18n each travel as a JSON string rather
        // than a nested map.
        Map<String, Object> data = new HashMap<>();
        data.put("id", id);
        data.put("weather", weather());
        data.put("widget", widget);
        data.put("i18n", I18N);
        return data;
    }

    /** Sends the system's update broadcast to the provider, as the launcher does. */
    private void update(Class<? extends FlutterWidget> provider, int... ids) throws Exception {
        // The ids travel as an int array under EXTRA_APPWIDGET_IDS, the extra that the provider's
        // onReceive reads for an update.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        // A new provider instance is made for each broadcast, so nothing carries over in provider
        // fields between updates.
        provider.getDeclaredConstructor().newInstance().onReceive(app, intent);
        shadowOf(getMainLooper()).idle();
    }

    private void answer(Object data) {
        // Only the newest pending reply is answered, so tests reply in call order; with no
        // recorded call this throws IndexOutOfBoundsException.
        replies.get(replies.size() - 1).success(data);
        shadowOf(getMainLooper()).idle();
    }

    private static View view(int id) {
        // This is the view from the last update the manager applied to that id.
        return Widgets.manager().getViewFor(id);
    }

    /** Places a widget, updates it and answers with the given widget; gives the rendered view. */
    private View render(Class<? extends FlutterWidget> provider, int layout, int id, String widget) throws Exception {
        Widgets.place(provider, layout, id);
        update(provider, id);
        answer(data(id, widget));
        return view(id);
    }

    @Test
    public void updateShowsTheInitialViewThenRendersEachType() throws Exception {
        // Each row holds the provider, its initial layout, the widget type, and a view id that the
        // rendered type must contain.
        Object[][] types = {
            {WeatherWidgetM.class, R.layout.widget_m_standard, "M_STANDARD", R.id.widget_subtitle},
            {WeatherWidgetM.class, R.layout.widget_m_standard, "M_MINIMALISTIC", R.id.widget_divider},
            {WeatherWidgetM.class, R.layout.widget_m_standard, "M_MINIMALISTIC_VARIANT", R.id.widget_time},
            {WeatherWidgetM.class, R.layout.widget_m_standard, "M_OUTLOOK", R.id.widget_weather_list},
            {WeatherWidgetXL.class, R.layout.widget_xl_standard_outlook, "XL_STANDARD_OUTLOOK", R.id.widget_weather_list},
            {WeatherWidgetXS.class, R.layout.widget_xs_standard, "XS_STANDARD", R.id.widget_temperature_low},
        };
        int id = 200;
        for (Object[] type : types) {
            @SuppressWarnings("unchecked")
            Class<? extends FlutterWidget> provider = (Class<? extends FlutterWidget>) type[0];
            // ++id gives each row a fresh id from 201 to 206, so rows never share a cached view.
            Widgets.place(provider, (Integer) type[1], ++id);
            update(provider, id);
            assertEquals("onUpdate", calls.get(calls.size() - 1).method);
            assertEquals(id, calls.get(calls.size() - 1).arguments);
            // Before Dart answers, the id shows its initial layout, which has no temperature
            // field.
            assertNull(view(id).findViewById(R.id.widget_temperature));
            answer(data(id, widget(id, (String) type[2], "currently")));
            assertNotNull(type[2].toString(), view(id).findViewById((Integer) type[3]));
            if (!"M_OUTLOOK".equals(type[2])) assertEquals("21°", text(view(id), R.id.widget_temperature));
        }
    }

    @Test
    public void updatesGoToDartOneAtATime() throws Exception {
        // Both ids arrive in one broadcast, yet only 361 is sent at first; 362 becomes
        // calls.get(1) only after 361 is answered.
        Widgets.place(WeatherWidgetXS.class, R.layout.widget_xs_standard, 361, 362);
        update(WeatherWidgetXS.class, 361, 362);
        assertEquals(1, calls.size());
        answer(data(361, widget(361, "XS_STANDARD", "currently")));
        assertEquals(362, calls.get(1).arguments);
        assertEquals("21°", text(view(361), R.id.widget_temperature));
        // Answering 362 as well leaves no call pending at the end of the test.
        answer(data(362, widget(362, "XS_STANDARD", "currently")));
    }

    @Test
    public void anUpdateBeforeAnyEntryPointFailsAndTheNextOneIsSent() throws Exception {
        long handle = WidgetHelper.Companion.getRawHandle(app);
        // A handle of 0 and a null channel make the first update run with no entry point; after
        // the handle is restored, the next update still goes out as calls.get(0).
        WidgetHelper.Companion.setHandle(app, 0);
        WeatherWidgetUpdateQueue.INSTANCE.setChannel(null);
        Widgets.place(WeatherWidgetXS.class, R.layout.widget_xs_standard, 371);
        update(WeatherWidgetXS.class, 371);
        WidgetHelper.Companion.setHandle(app, handle);
        update(WeatherWidgetXS.class, 371);
        assertEquals(371, calls.get(0).arguments);
        answer(data(371, widget(371, "XS_STANDARD", "currently")));
    }

    @Test
    public void standardShowsConditionPlaceRainWindRefreshButtonAndTapAction() throws Exception {
        View view = render(WeatherWidgetM.class, R.layout.widget_m_standard, 301, widget(301, "M_STANDARD", "currently"));
        // The title is the I18N name for the rain condition, and the subtitle joins the place
        // name, precipitation 0.4 as 40% and wind 12.
        assertEquals("Regen", text(view, R.id.widget_title));
        assertEquals("Berlin | Rain 40% Wind 12", text(view, R.id.widget_subtitle));
        // A condition missing from the i18n gets an English name built from its id.
        assertEquals("High clouds", new Condition("condition_high_clouds", "#FFFFFFFF", "#FF000000").name(new WidgetI18n()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.refresh_button_layout).getVisibility());

        // A tap on the background opens MainActivity with the place name as an extra, following
        // onTapAction open_app.
        view.findViewById(R.id.widget_background).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Berlin", opened.getStringExtra(MainActivity.EXTRA_PLACE));

        // The refresh button sends an update broadcast for this one id only.
        view.findViewById(R.id.refresh_button_layout).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent refresh = sent.get(sent.size() - 1);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, refresh.getAction());
        assertArrayEquals(new int[] {301}, refresh.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void clocksAndListTimesFollowTheWeathersTimeZone() throws Exception {
        View variant = render(WeatherWidgetM.class, R.layout.widget_m_standard, 311, widget(311, "M_MINIMALISTIC_VARIANT", "currently"));
        assertEquals("Asia/Tokyo", ((TextClock) variant.findViewById(R.id.widget_time)).getTimeZone());
        // The first hour, 3600 s after the epoch, is 10:00 in Tokyo.
        View outlook = render(WeatherWidgetM.class, R.layout.widget_m_standard, 312, widget(312, "M_OUTLOOK", "hourly"));
        ViewGroup list = outlook.findViewById(R.id.widget_weather_list);
        // The temperature of that first hour is 10 + 1, shown as "11°".
        assertEquals("10:00", text(list.getChildAt(0), R.id.widget_time));
        assertEquals("11°", text(list.getChildAt(0), R.id.widget_temperature));
    }

    @Test
    public void secondUpdateShowsTheCachedViewAsLoading() throws Exception {
        render(WeatherWidgetM.class, R.layout.widget_m_standard, 321, widget(321, "M_STANDARD", "currently"));
        // A second update keeps the cached rendering ("21°"), shows the loading indicator and
        // hides the refresh button until Dart answers.
        update(WeatherWidgetM.class, 321);
        assertEquals("21°", text(view(321), R.id.widget_temperature));
        assertEquals(View.VISIBLE, view(321).findViewById(R.id.widget_loading).getVisibility());
        assertEquals(View.GONE, view(321).findViewById(R.id.refresh_button_layout).getVisibility());
        answer(data(321, widget(321, "M_STANDARD", "currently")));
        assertEquals(View.GONE, view(321).findViewById(R.id.widget_loading).getVisibility());
    }

    @Test
    public void errorRendersFromTheCacheElseShowsTheErrorView() throws Exception {
        Map<String, Object> details = new HashMap<>();
        // The error details carry the id and an i18n whose rain name is "Pluie".
        details.put("id", 331);
        details.put("i18n", "{\"rain\":\"Pluie\"}");
        Widgets.place(WeatherWidgetM.class, R.layout.widget_m_standard, 331);
        update(WeatherWidgetM.class, 331);
        // With no cached weather yet, the error message itself is shown in the error view.
        replies.get(0).error("offline", "No connection", details);
        shadowOf(getMainLooper()).idle();
        assertEquals("No connection", text(view(331), R.id.error_msg));

        update(WeatherWidgetM.class, 331);
        answer(data(331, widget(331, "M_STANDARD", "currently")));
        update(WeatherWidgetM.class, 331);
        // After a successful render, an error re-renders the cached weather with the i18n from the
        // error details, so the title turns into "Pluie".
        replies.get(replies.size() - 1).error("offline", "No connection", details);
        shadowOf(getMainLooper()).idle();
        assertEquals("Pluie", text(view(331), R.id.widget_title));
    }

    @Test
    public void resizeRerendersFromTheCacheWithColumnsFollowingTheWidth() throws Exception {
        View view = render(WeatherWidgetXL.class, R.layout.widget_xl_standard_outlook, 341, widget(341, "XL_STANDARD_OUTLOOK", "hourly"));
        // At the default width the hourly XL list shows 4 columns.
        assertEquals(4, ((ViewGroup) view.findViewById(R.id.widget_weather_list)).getChildCount());
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        // The new options are stored in the manager before the provider is told of them, in the
        // order the system uses.
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(341, options);
        int sent = calls.size();
        new WeatherWidgetXL().onAppWidgetOptionsChanged(app, AppWidgetManager.getInstance(app), 341, options);
        shadowOf(getMainLooper()).idle();
        // The unchanged call count shows that the resize rendered from the cache without asking
        // Dart, and a 250 dp minimum width leaves 3 columns.
        assertEquals(sent, calls.size());
        assertEquals(3, ((ViewGroup) view(341).findViewById(R.id.widget_weather_list)).getChildCount());
    }

    @Test
    public void deletedWidgetsAreReportedOneAtATime() {
        new WeatherWidgetM().onDeleted(app, new int[] {351, 352});
        shadowOf(getMainLooper()).idle();
        // Two deleted ids give one call at first; the second is sent once 100 ms of looper time
        // have passed.
        assertEquals(1, calls.size());
        assertEquals("onDeleted", calls.get(0).method);
        assertEquals(351, calls.get(0).arguments);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(352, calls.get(1).arguments);
    }
}
