/*
 * Builds the RemoteViews for medium-size weather widgets, picking one of four layouts from the
 * widget's type string. onWeatherUpdated overrides the base WeatherWidget hook and hands off to a
 * private builder. Each builder inflates its layout and then fills it through helpers inherited
 * from the base class: clocks, temperatures, icon, background tint, and tap and refresh handlers.
 * Three builders first reduce the weather to a single entry with weather.base(widget) and read its
 * temperature, condition, icon and accent. The outlook builder fills a list view instead.
 */
package de.ixlenex.flux.ui.widgets

import android.util.Log
import android.widget.RemoteViews

import de.ixlenex.flux.R
import de.ixlenex.flux.core.toPercent
import de.ixlenex.flux.domain.entities.weather.Weather
import de.ixlenex.flux.ui.widgets.base.WeatherWidget

/**
 * WEATHER Widget size M
 */
class WeatherWidgetM : WeatherWidget() {

    /**
     * Minimal layout with a single clock in the primary format and colour, a divider, icon and
     * temperatures, on a background tinted with the entry's accent.
     */
    private fun buildMinimalistic(widget: de.ixlenex.flux.data.widgets.Widget, weather: Weather) =
            RemoteViews(context.packageName, R.layout.widget_m_minimalistic).apply {
                val w = weather.base(widget)
                setClock(this, R.id.widget_date, widget.primaryTimeFormat, widget.primaryColorInt)
                setDivider(this)
                setImageViewResource(R.id.widget_icon, w.icon(context, widget.iconTheme))
                setTemperatures(this, w)
                setBackgroundColorAndOpacity(this, w.accent)
                setOnTapAction(this, R.id.widget_background)
                setRefreshButton(this, WeatherWidgetM::class.java)
            }

    /**
     * This variant shows two clocks: the time in the primary format and colour, and the date in
     * the secondary ones. It also shows the condition name, localized through i18n.
     */
    private fun buildMinimalisticVariant(widget: de.ixlenex.flux.data.widgets.Widget, weather: Weather) =
            RemoteViews(context.packageName, R.layout.widget_m_minimalistic_variant).apply {
                val w = weather.base(widget)
                setTemperatures(this, w)
                setSecondaryText(this, R.id.widget_title, w.condition.name(i18n))
                setImageViewResource(R.id.widget_icon, w.icon(context, widget.iconTheme))
                setBackgroundColorAndOpacity(this, w.accent)
                setClock(this, R.id.widget_time, widget.primaryTimeFormat, widget.primaryColorInt)
                setClock(this, R.id.widget_date, widget.secondaryTimeFormat, widget.secondaryColorInt)
                setOnTapAction(this, R.id.widget_background)
                setRefreshButton(this, WeatherWidgetM::class.java)
            }

    private fun buildOutlook(widget: de.ixlenex.flux.data.widgets.Widget, weather: Weather) =
            RemoteViews(context.packageName, R.layout.widget_m_outlook).apply {
                setWeatherList(this, R.id.widget_weather_list, false)
                // Here the tap action is bound to the list view itself rather than to a background
                // view, as in the other builders.
                setOnTapAction(this, R.id.widget_weather_list)
                setRefreshButton(this, WeatherWidgetM::class.java, false)
            }

    private fun buildStandard(widget: de.ixlenex.flux.data.widgets.Widget, weather: Weather) =
            RemoteViews(context.packageName, R.layout.widget_m_standard).apply {
                val w = weather.base(widget)
                setPrimaryText(this, R.id.widget_temperature, "${w.temp}°")
                setPrimaryText(this, R.id.widget_title, w.condition.name(i18n))
                // The subtitle joins the place name, the precipitation probability formatted by
                // toPercent, and the raw wind speed.
                setSecondaryText(this, R.id.widget_subtitle, "${widget.place?.name} | Rain ${toPercent(w.precipProbability)} Wind ${w.windSpeed}")
                setImageViewResource(R.id.widget_icon, w.icon(context, widget.iconTheme))
                // Only this medium builder passes a rounded background drawable to the tint
                // helper.
                setBackgroundColorAndOpacity(this, w.accent, R.drawable.rounded_background)
                setOnTapAction(this, R.id.widget_background)
                setRefreshButton(this, WeatherWidgetM::class.java)
            }

    override fun onWeatherUpdated(widget: de.ixlenex.flux.data.widgets.Widget, weather: Weather): RemoteViews {
        Log.d(TAG, "onWeatherUpdated: ${widget.type}")
        // Selection is by exact string match. "M_OUTLOOK" yields the list layout, while any type
        // not listed, including unknown values, falls through to the standard layout.
        return when (widget.type) {
            "M_MINIMALISTIC" -> buildMinimalistic(widget, weather)
            "M_OUTLOOK" -> buildOutlook(widget, weather)
            "M_MINIMALISTIC_VARIANT" -> buildMinimalisticVariant(widget, weather)
            else -> buildStandard(widget, weather)
        }
    }
}
