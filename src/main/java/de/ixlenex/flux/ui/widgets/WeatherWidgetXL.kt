/*
 * Builds the RemoteViews for the extra-large weather widget. A single layout combines the current
 * entry's temperature, condition, subtitle and icon with a weather list. onWeatherUpdated ignores
 * the widget type and always calls the one builder.
 */
package de.ixlenex.flux.ui.widgets

import android.widget.RemoteViews

import de.ixlenex.flux.R
import de.ixlenex.flux.core.toPercent
import de.ixlenex.flux.domain.entities.weather.Weather
import de.ixlenex.flux.ui.widgets.base.WeatherWidget

class WeatherWidgetXL : WeatherWidget() {

    private fun buildDetailedPlusList(widget: de.ixlenex.flux.data.widgets.Widget, weather: Weather) =
            RemoteViews(context.packageName, R.layout.widget_xl_standard_outlook).apply {
                val w = weather.base(widget)
                setPrimaryText(this, R.id.widget_temperature, "${w.temp}°")
                setPrimaryText(this, R.id.widget_title, w.condition.name(i18n))
                // The subtitle uses the same place, rain and wind format as the medium standard
                // layout.
                setSecondaryText(this, R.id.widget_subtitle, "${widget.place?.name} | Rain ${toPercent(w.precipProbability)} Wind ${w.windSpeed}")
                setImageViewResource(R.id.widget_icon, w.icon(context, widget.iconTheme))
                // The tint helper is given a top-rounded drawable here, unlike the plain rounded
                // one used in the medium standard layout.
                setBackgroundColorAndOpacity(this, w.accent, R.drawable.rounded_background_top)
                setWeatherList(this, R.id.widget_weather_list, true)
                setOnTapAction(this, R.id.widget_background)
                setRefreshButton(this, WeatherWidgetXL::class.java)
            }

    override fun onWeatherUpdated(widget: de.ixlenex.flux.data.widgets.Widget, weather: Weather): RemoteViews {
        // The when has only an else branch, so every type value, known or not, gets this layout.
        return when (widget.type) {
            else -> buildDetailedPlusList(widget, weather)
        }
    }
}
