/*
 * Describes one weather reading as read-only values; icon and accent are not stored but derived
 * from condition together with isDay.
 */
package de.ixlenex.flux.domain.entities.weather

import android.content.Context

interface WeatherBase {
    val condition: Condition
    val time: Long
    val temp: Int
    val feelsLike: Int
    val cloudCover: Double
    val dewPoint: Int
    val humidity: Double
    val precipIntensity: Double
    val precipProbability: Double
    val pressure: Int
    val summary: String
    val uvIndex: Int
    val visibility: Int
    val windBearing: Int
    val windSpeed: Int
    val windGust: Int
    val isDay: Boolean

    fun icon(context: Context, theme: String): Int = condition.icon(context, theme, isDay)

    /**
     * A getter with no backing field, so condition is asked again on every read.
     */
    val accent: Int
        get() = condition.accent(isDay)
}
