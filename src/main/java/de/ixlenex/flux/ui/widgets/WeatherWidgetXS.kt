/*
 * Builds the RemoteViews for the extra-small weather widget, using one layout for every widget
 * type: temperatures, icon, accent-tinted background, and tap and refresh handlers.
 */
package de.ixlenex.flux.ui.widgets

import android.util.TypedValue
import android.widget.RemoteViews

import de.ixlenex.flux.R
import de.ixlenex.flux.domain.entities.weather.Day
import de.ixlenex.flux.domain.entities.weather.Weather
import de.ixlenex.flux.ui.widgets.base.WeatherWidget

class WeatherWidgetXS : WeatherWidget() {
    private fun buildStandard(widget: de.ixlenex.flux.data.widgets.Widget, weather: Weather) =
            RemoteViews(context.packageName, R.layout.widget_xs_standard).apply {
                val w = weather.base(widget)
                setTemperatures(this, w)
                // When base returns a Day entry the temperature text is 14sp, and for any other
                // entry it is 20sp. Giving the size in sp lets it scale with the user's font size
                // setting.
                val size = if (w is Day) 14f else 20f
                setTextViewTextSize(R.id.widget_temperature, TypedValue.COMPLEX_UNIT_SP, size)
                setImageViewResource(R.id.widget_icon, w.icon(context, widget.iconTheme))
                setBackgroundColorAndOpacity(this, w.accent)
                setOnTapAction(this, R.id.widget_background)
                setRefreshButton(this, WeatherWidgetXS::class.java, false)
            }

    override fun onWeatherUpdated(widget: de.ixlenex.flux.data.widgets.Widget, weather: Weather): RemoteViews {
        return when (widget.type) {
            else -> buildStandard(widget, weather)
        }
    }
}
