/*
 * Renders home-screen weather widgets from weather and widget settings that arrive as JSON strings
 * in a result callback. success parses the payload and caches the weather and widget per app
 * widget id in companion-level lists, which every instance and subclass shares. It then builds
 * RemoteViews through createRemoteViews, which stores the current widget and weather before
 * calling the subclass's onWeatherUpdated. The helper methods read currentWidget and
 * currentWeather, so they only work during or after such a build. Platform callbacks redraw from
 * the cache when both objects exist, and otherwise show an initial layout, before handing the id
 * to WeatherWidgetUpdateQueue.
 */
package de.ixlenex.flux.ui.widgets.base

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.ixlenex.flux.FluxChannel
import de.ixlenex.flux.MainActivity
import de.ixlenex.flux.R
import de.ixlenex.flux.core.format
import de.ixlenex.flux.data.widgets.Widget
import de.ixlenex.flux.domain.entities.weather.Day
import de.ixlenex.flux.domain.entities.weather.Weather
import de.ixlenex.flux.domain.entities.weather.WeatherBase
import de.ixlenex.flux.domain.entities.widget.WidgetI18n
import de.ixlenex.flux.ui.widgets.WeatherWidgetM
import de.ixlenex.flux.ui.widgets.WeatherWidgetXL
import de.ixlenex.flux.ui.widgets.WeatherWidgetXS

import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

import kotlin.math.roundToInt

abstract class WeatherWidget : FlutterWidget() {
    companion object {
        /**
         * Only used when a WIDGET_PIN broadcast arrives; while it is null the pin is not reported
         * anywhere.
         */
        var fluxChannel: FluxChannel? = null
        /**
         * Both caches live in the companion, so they outlive a single receiver instance. Through
         * upsert they hold at most one entry per app widget id.
         */
        private val weathers = mutableListOf<Pair<Weather, Int>>()
        private val widgets = mutableListOf<Pair<Widget, Int>>()

        /**
         * The four M layouts share one provider class. Any type string not listed here throws
         * IllegalArgumentException instead of returning a default.
         */
        fun ofType(type: String): WeatherWidget = when (type) {
            "M_MINIMALISTIC", "M_MINIMALISTIC_VARIANT", "M_OUTLOOK", "M_STANDARD" -> WeatherWidgetM()
            "XS_STANDARD" -> WeatherWidgetXS()
            "XL_STANDARD_OUTLOOK" -> WeatherWidgetXL()
            else -> throw IllegalArgumentException("$type couldn't be matched with a provider!")
        }

        const val WIDGET_NOT_INITIALIZED_ERROR = "widget_not_initialized"
    }

    /**
     * Dropping every pair with the same id before adding keeps one entry per id, with the newest
     * at the end of the list.
     */
    private fun <T> MutableList<Pair<T, Int>>.upsert(e: T, id: Int) {
        removeAll { it.second == id }
        add(e to id)
    }

    /**
     * Set only by createRemoteViews. Helpers that run before the first build throw
     * UninitializedPropertyAccessException.
     */
    lateinit var currentWidget: Widget
    private lateinit var currentWeather: Weather
    /**
     * Replaced from the payload on each success or error callback, and read by format for the
     * locale code.
     */
    var i18n = WidgetI18n()
    /**
     * Any positive width puts the widget into preview mode: times use the device time zone, and
     * columns may be derived from this width.
     */
    var previewWidth = 0

    /**
     * A linear search over the shared cache that returns null when nothing is stored for the id.
     */
    fun getWidget(id: Int) = widgets.firstOrNull { it.second == id }?.first
    fun getWeather(id: Int) = weathers.firstOrNull { it.second == id }?.first
    val isPreview: Boolean get() = previewWidth > 0

    abstract fun onWeatherUpdated(widget: Widget, weather: Weather): RemoteViews

    /**
     * The fields must be assigned before onWeatherUpdated, because subclass layouts call helpers
     * that read currentWidget and currentWeather.
     */
    fun createRemoteViews(widget: Widget, weather: Weather): RemoteViews {
        this.currentWeather = weather
        this.currentWidget = widget

        return onWeatherUpdated(widget, weather)
    }

    /**
     * The error path needs an id and an i18n string in the details map, and returns silently after
     * super.error if either is missing. It redraws from the cache when both objects exist, and
     * otherwise shows the message or a default text.
     */
    override fun error(code: String?, message: String?, details: Any?) {
        super.error(code, message, details)
        // Because of type erasure, this cast only checks that details is a HashMap, not its key or
        // value types.
        val obj = details as? HashMap<String, Any?> ?: return
        val id = obj["id"] as? Int ?: return
        val i18n = obj["i18n"] as? String ?: return
        this.i18n = Gson().fromJson(i18n, object : TypeToken<WidgetI18n>() {}.type)

        val widget = getWidget(id)
        val weather = getWeather(id)

        if (widget != null && weather != null) {
            updateWidget(id, createRemoteViews(widget, weather))
        } else {
            updateError(id, message ?: "Failed updating widget.")
        }

    }

    /**
     * All four keys must be present with the right types, or the callback returns without changing
     * the widget. Parse or build failures are recorded and printed, and the widget then keeps its
     * previous views.
     */
    final override fun success(o: Any?) {
        Log.d(TAG, "success: $o")
        val obj = o as? HashMap<String, Any?> ?: return
        val id = obj["id"] as? Int ?: return
        val weatherJson = obj["weather"] as? String ?: return
        val widgetJson = obj["widget"] as? String ?: return
        val i18n = obj["i18n"] as? String ?: return

        try {
            // A payload that parses to null keeps the previously loaded translations.
            this.i18n = Gson().fromJson(i18n, object : TypeToken<WidgetI18n?>() {}.type) ?: this.i18n

            val weather: Weather = Gson().fromJson(weatherJson, object : TypeToken<Weather>() {}.type)
            val widget: Widget = Gson().fromJson(widgetJson, object : TypeToken<Widget>() {}.type)

            // Caching before building lets later option changes and update requests redraw without
            // a new payload.
            weathers.upsert(weather, id)
            widgets.upsert(widget, id)

            val rv = createRemoteViews(widget, weather)

            // Hides the loading indicator that onLoad turns on while fresh data is awaited.
            rv.setViewVisibility(R.id.widget_loading, View.GONE)

            updateWidget(id, rv)
        } catch (ex: Exception) {
            recordException(ex)
            ex.printStackTrace()
        }
    }

    // Formats the time in the weather's time zone, or in the device's one for previews
    // or when requested.
    fun format(
        time: Long,
        pattern: String,
        isMilliseconds: Boolean = true,
        useDeviceTimeZone: Boolean = false,
    ): String {
        // When isMilliseconds is false, the time is multiplied by 1000, so 1700000000 seconds
        // becomes 1700000000000 milliseconds.
        val timezone = if (isPreview || useDeviceTimeZone) TimeZone.getDefault()
            .id else currentWeather.timezone

        return (if (isMilliseconds) time else time * 1000).format(pattern, false, i18n.code, timezone)
    }

    /**
     * Without a min width from the widget manager this falls back to 4 columns, except in a
     * preview, which goes on to its own width.
     */
    val columns: Int
        get() {
            // Outside a preview, a missing options bundle or a missing min width gives 4 columns.
            // In a preview the key need not exist; Bundle.getInt then yields 0, which
            // getCellsForSize turns into 1 column.
            val minWidth = AppWidgetManager.getInstance(context)
                .getAppWidgetOptions(currentWidget.id)
                ?.takeIf { isPreview || it.containsKey(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) }
                ?.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
                ?: return 4

            val columns = getCellsForSize(minWidth)

            // A preview that measures one column or fewer uses its own width instead: a
            // previewWidth of 420 gives 4.2, which rounds to 4.
            return if (columns <= 1 && isPreview)
                (previewWidth / 100f).roundToInt()
            else columns

        }

    /**
     * Finds the smallest n from 2 upward with 70n − 30 ≥ size and returns n − 1. For size 250, n =
     * 2 gives 110 and n = 3 gives 180, both smaller, while n = 4 gives 250, so the result is 3.
     * Any size up to 110, including 0, gives 1.
     */
    fun getCellsForSize(size: Int): Int {
        var n = 2
        while (70 * n - 30 < size) {
            ++n
        }
        return n - 1
    }

    fun hasWidgetAndWeatherCached(appWidgetId: Int) =

        getWidget(appWidgetId) != null && getWeather(appWidgetId) != null

    /**
     * A missing widget id extra reports id 0. The Flutter engine is cleared before the pin is
     * passed on.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        when (intent?.action) {
            "WIDGET_PIN" -> {
                FlutterWidget.clearEngine()
                val id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                fluxChannel?.onWidgetPinned(id)
            }
        }
    }

    /**
     * Each id first gets an immediate layout, either cached data with a loading indicator or the
     * initial loading screen, and is then passed to the update queue.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        for (id in appWidgetIds) {
            val weather = getWeather(id)
            val widget = getWidget(id)

            if (weather != null && widget != null) {
                onLoad(id, weather, widget)
            } else {
                onInitial(id)
            }

            WeatherWidgetUpdateQueue.INSTANCE.run(id, this)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?,
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        if (context == null) return
        // Stored because the layout helpers build views and intents from this.context.
        this.context = context

        if (hasWidgetAndWeatherCached(appWidgetId)) {
            // Enough objects are cached, so update the widget directly.

            val widget = getWidget(appWidgetId) ?: return
            val weather = getWeather(appWidgetId) ?: return

            updateWidget(appWidgetId, createRemoteViews(widget, weather))
        } else {

            // Nothing cached for this widget yet, so go through onUpdate to load it.

            val appWidgetIds = intArrayOf(appWidgetId)
            // Without a manager nothing is drawn, and nothing is queued for this id.
            appWidgetManager?.let { onUpdate(context, it, appWidgetIds) }
        }
    }

    /**
     * The loading layout has no weather data, so tapping the background opens the configuration
     * for this widget.
     */
    open fun onInitial(appWidgetId: Int) {
        val rv = RemoteViews(context.packageName, R.layout.widget_loading_initial)
        setConfigureIntent(rv, R.id.widget_background, appWidgetId)
        updateWidget(appWidgetId, rv)
    }

    open fun onLoad(
        appWidgetId: Int,
        weather: Weather,
        widget: Widget,
    ) {
        // Cache hit! Build the layout from the passed objects and show it as loading.

        val rv = createRemoteViews(widget, weather)

        // The loading indicator stays visible until success hides it, and the refresh button stays
        // hidden in the meantime.
        setVisible(rv, R.id.widget_loading, true)
        setVisible(rv, R.id.refresh_button_layout, false)

        updateWidget(appWidgetId, rv)
    }

    /**
     * Applies the color through the view's setColorFilter method, invoked by RemoteViews by name.
     */
    fun setImageViewColor(
        rv: RemoteViews,
        @IdRes viewId: Int,
        @ColorInt color: Int,
    ) = rv.setInt(viewId, "setColorFilter", color)

    /**
     * The click is only set if the package has a launcher activity. Otherwise the view keeps
     * whatever click action it already had.
     */
    fun setPackageIntent(
        rv: RemoteViews,
        @IdRes viewId: Int,
        packageName: String,
    ) {

        val intent = Intent(Intent.ACTION_MAIN, null)

        intent.addCategory(Intent.CATEGORY_LAUNCHER)

        val resolvedInfos =
            context.packageManager.queryIntentActivities(intent, 0)

        val resolveInfo = resolvedInfos.firstOrNull {
            it.activityInfo.packageName == packageName
        }

        resolveInfo?.let {

            val launchIntent =
                context.packageManager.getLaunchIntentForPackage(it.activityInfo.packageName)

            // Using the widget id as the request code gives each widget its own PendingIntent.
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
            val pending = PendingIntent.getActivity(
                context,
                currentWidget.id,
                launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT,
            )

            rv.setOnClickPendingIntent(viewId, pending)
        }
    }

    fun setMainIntent(rv: RemoteViews, @IdRes viewId: Int) {
        val pendingIntent = Intent(context, MainActivity::class.java).run {

            // The extra is null when the widget has no place.
            putExtra(MainActivity.EXTRA_PLACE, currentWidget.place?.name)

            PendingIntent.getActivity(
                context,
                currentWidget.id,
                this,
                PendingIntent.FLAG_UPDATE_CURRENT,
            )
        }

        rv.setOnClickPendingIntent(viewId, pendingIntent)
    }

    /**
     * A value such as "package:com.example.app" loses its 8-character prefix and launches
     * com.example.app. Values that match nothing leave the click unchanged.
     */
    fun setOnTapAction(rv: RemoteViews, @IdRes viewId: Int) {
        val onTapAction = currentWidget.onTapAction

        // The when and the prefix check are independent, so a package value matches no branch here
        // and is handled only by the check below.
        when (currentWidget.onTapAction) {
            "none" -> rv.setOnClickPendingIntent(viewId, null)
            "open_app" -> setMainIntent(rv, viewId)
            "configure" -> setConfigureIntent(rv, viewId, currentWidget.id)
        }

        if (onTapAction.startsWith("package:")) {
            setPackageIntent(rv, viewId, onTapAction.drop(8))
        }
    }

    /**
     * The same pattern is set for both the 12- and 24-hour slots, so the clock ignores the
     * device's hour setting. Outside a preview it follows the weather's time zone.
     */
    fun setClock(
        rv: RemoteViews,
        @IdRes viewId: Int,
        format: String,
        textColor: Int,
    ) {
        rv.setCharSequence(viewId, "setFormat24Hour", format)
        rv.setCharSequence(viewId, "setFormat12Hour", format)
        rv.setTextColor(viewId, textColor)

        val timeZone = if (isPreview) TimeZone.getDefault()
            .id else currentWeather.timezone

        rv.setString(viewId, "setTimeZone", timeZone)
    }

    fun setBackgroundColorAndOpacity(
        rv: RemoteViews,
        accentColor: Int,
        @DrawableRes background: Int = R.drawable.rounded_background,
    ) {
        rv.setImageViewResource(R.id.widget_background, background)

        // With a dynamic background, the accent passed by the caller replaces the configured
        // color.
        val backgroundColor = if (currentWidget.dynamicBackgroundColor)
            accentColor else currentWidget.backgroundColorInt

        setImageViewColor(rv, R.id.widget_background, backgroundColor)

        // Opacity is scaled to the 0–255 alpha range and truncated, so 0.5 gives 127.
        rv.setInt(R.id.widget_background, "setAlpha", (255 * currentWidget.opacity).toInt())
    }

    fun setText(rv: RemoteViews, @IdRes viewId: Int, text: String, @ColorInt color: Int) {
        rv.setTextViewText(viewId, text)
        rv.setTextColor(viewId, color)
    }

    fun setPrimaryText(rv: RemoteViews, @IdRes viewId: Int, text: String) =
        setText(rv, viewId, text, currentWidget.primaryColorInt)

    fun setSecondaryText(rv: RemoteViews, @IdRes viewId: Int, text: String) =
        setText(rv, viewId, text, currentWidget.secondaryColorInt)

    fun setDivider(rv: RemoteViews, @IdRes viewId: Int = R.id.widget_divider) =
        setBackgroundColor(rv, viewId, currentWidget.secondaryColorInt)

    /**
     * Clears the container first, so repeated builds replace the items instead of stacking them.
     */
    fun setViews(rv: RemoteViews, @IdRes viewId: Int, views: List<RemoteViews>) {
        rv.removeAllViews(viewId)
        views.forEach { rv.addView(viewId, it) }
    }

    /**
     * Builds one item per column. Daily mode takes day n, while hourly mode takes hour n × step,
     * with step clamped to 1..12; for example, step 3 over 4 columns reads hours 0, 3, 6 and 9.
     * Missing entries are skipped, so fewer items than columns may appear.
     */
    fun setWeatherList(
        rv: RemoteViews,
        @IdRes viewId: Int,
        roundBottom: Boolean,
        timeFormat: String? = null,
    ) {
        val list = mutableListOf<RemoteViews>()

        val showDaily = currentWidget.isDaily
        // Read once, because each access queries AppWidgetManager.
        val columnCount = columns

        for (column in 0 until columnCount) {
            val item = if (showDaily) {
                currentWeather.daily.data.elementAtOrNull(column)
            } else {
                currentWeather.hourly.data.elementAtOrNull(column * currentWidget.step.coerceIn(1..12))
            } ?: continue

            val isFirst = column == 0
            val isLast = column == columnCount - 1

            val v = RemoteViews(context.packageName, R.layout.widget_list_item).apply {
                setImageViewResource(R.id.widget_icon, item.icon(context, currentWidget.iconTheme))
                setPrimaryText(this, R.id.widget_temperature, item.temp.toString() + "°")
                setSecondaryText(
                    this,
                    R.id.widget_time,
                    format(item.time, timeFormat ?: currentWidget.primaryTimeFormat, isMilliseconds = false),
                )
            }

            // Only the outer items get rounded corners, on the bottom only or on both sides
            // depending on roundBottom, while middle items use a plain background.
            if (isFirst || isLast) {
                val background = if (roundBottom) {
                    if (isFirst) R.drawable.rounded_background_bottom_left else R.drawable.rounded_background_bottom_right
                } else {
                    if (isFirst) R.drawable.rounded_background_left else R.drawable.rounded_background_right
                }

                setBackgroundColorAndOpacity(v, item.accent, background)
            } else {
                setBackgroundColorAndOpacity(v, item.accent, R.drawable.background)
            }

            list.add(v)
        }

        setViews(rv, viewId, list)
    }

    fun setBackgroundColor(rv: RemoteViews, @IdRes viewId: Int, color: Int) =
        rv.setInt(viewId, "setBackgroundColor", color)

    /**
     * Only a Day has a low temperature and a divider; for other weather the views for both are
     * hidden. Colors left null fall back to the widget's primary or secondary color.
     */
    fun setTemperatures(
        rv: RemoteViews,
        weatherBase: WeatherBase,
        @ColorInt temperatureColor: Int? = null,
        @ColorInt temperatureLowColor: Int? = null,
        @ColorInt dividerColor: Int? = null,

    ) {

        setText(
            rv,
            R.id.widget_temperature,
            "${weatherBase.temp}°",
            temperatureColor ?: currentWidget.primaryColorInt,
        )

        if (weatherBase is Day) {

            setText(
                rv,
                R.id.widget_temperature_low,
                "${weatherBase.tempLow}°",
                temperatureLowColor ?: currentWidget.primaryColorInt,
            )

            setBackgroundColor(
                rv,
                R.id.widget_temperature_divider,
                dividerColor ?: currentWidget.secondaryColorInt,
            )
        } else {
            setVisible(rv, R.id.widget_temperature_low, false)
            setVisible(rv, R.id.widget_temperature_divider, false)
        }
    }

    fun setVisible(rv: RemoteViews, @IdRes viewId: Int, visible: Boolean) =
        rv.setViewVisibility(viewId, if (visible) View.VISIBLE else View.GONE)

    /**
     * The last-updated time uses the device clock and time zone, not the weather's. The refresh
     * tap goes through setRefreshIntent with the given class.
     */
    fun setRefreshButton(rv: RemoteViews, cls: Class<*>, showLastUpdated: Boolean = true) {
        setVisible(rv, R.id.refresh_button_layout, currentWidget.showRefreshButton)
        setVisible(rv, R.id.last_updated, showLastUpdated)

        // The skeleton follows the device's 24-hour setting, and getBestDateTimePattern adapts it
        // to the default locale.
        val pattern = if (DateFormat.is24HourFormat(context)) "H:mm" else "h:mm a"
        val timeFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern)

        setSecondaryText(
            rv,
            R.id.last_updated,
            format(System.currentTimeMillis(), timeFormat, useDeviceTimeZone = true),
        )

        setImageViewColor(rv, R.id.refresh_button_icon, currentWidget.secondaryColorInt)

        setRefreshIntent(rv, R.id.refresh_button_layout, cls, currentWidget.id)
    }
}
