/*
 * Groups a full forecast: the current reading, hourly and daily series, alerts and the timezone.
 */
package de.ixlenex.flux.domain.entities.weather

import de.ixlenex.flux.data.widgets.Widget

data class Weather (
        val timezone: String,
        val currently: Currently,
        val hourly: Hourly,
        val daily: Daily,
        val alerts: List<Alert>
) {
    /**
     * Flags are checked in order, so isCurrently wins over isHourly. Without either, the first day
     * is used. first() throws on an empty list.
     */
    fun base(widget: Widget): WeatherBase {
        return when {
            widget.isCurrently -> currently
            widget.isHourly -> hourly.data.first()
            else -> daily.data.first()
        }
    }
}
