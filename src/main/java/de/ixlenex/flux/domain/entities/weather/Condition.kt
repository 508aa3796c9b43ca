/*
 * Describes a weather condition by its id and its day and night colour strings. It maps the
 * condition to an accent colour, a drawable resource and a localized name. Both icon and name
 * strip a "condition_" prefix from the id before they use it.
 */
package de.ixlenex.flux.domain.entities.weather

import android.content.Context
import android.graphics.Color
import de.ixlenex.flux.domain.entities.widget.WidgetI18n

data class Condition constructor(
    val id:         String,
    val dayColor:   String,
    val nightColor: String
) {

    /**
     * Color.parseColor throws IllegalArgumentException if the chosen string is not a recognised
     * colour format.
     */
    fun accent(isDay: Boolean = true): Int {
        return Color.parseColor(if (isDay) dayColor else nightColor)
    }

    fun icon(context: Context, theme: String, isDay: Boolean = true): Int {
        fun lookup(name: String): Int {
            // getIdentifier returns 0 when no drawable of that name exists, and the fallback below
            // relies on that.
            return context.resources.getIdentifier(name, "drawable", context.packageName)
        }

        val conditionId = id.removePrefix("condition_")
        val prefix      = if (isDay) "day" else "night"
        // E.g. theme "dark", id "condition_rain" and isDay false first try "dark_rain_night" and
        // then "dark_rain"; if neither exists, the result is 0.
        val drawableId  = "${theme}_$conditionId"
        // Prefer the day/night variant, fall back to the generic drawable
        return lookup("${drawableId}_$prefix").takeIf { it != 0 } ?: lookup(drawableId)
    }

    fun name(
        i18n: WidgetI18n
    ): String {
        // Any unlisted id falls through to the raw id, with its prefix kept, instead of a
        // translated name.
        return when (id.removePrefix("condition_")) {
            "clear"                  -> i18n.clear
            "cloudy"                 -> i18n.cloudy
            "fog"                    -> i18n.fog
            "high_clouds"            -> i18n.highClouds
            "hail"                   -> i18n.hail
            "heavy_rain"             -> i18n.heavyRain
            "heavy_rain_showers"     -> i18n.heavyRainShowers
            "heavy_sleet_showers"    -> i18n.heavySleetShowers
            "heavy_sleet"            -> i18n.heavySleet
            "heavy_snow"             -> i18n.heavySnow
            "heavy_snow_showers"     -> i18n.heavySnowShowers
            "isolated_thunderstorms" -> i18n.isolatedThunderstorms
            "light_rain"             -> i18n.lightRain
            "light_rain_showers"     -> i18n.lightRainShowers
            "light_sleet_showers"    -> i18n.lightSleetShowers
            "light_sleet"            -> i18n.lightSleet
            "light_snow_showers"     -> i18n.lightSnowShowers
            "light_snow"             -> i18n.lightSnow
            "mist"                   -> i18n.mist
            "mostly_clear"           -> i18n.mostlyClear
            "mostly_cloudy"          -> i18n.mostlyCloudy
            "partly_cloudy"          -> i18n.partlyCloudy
            "rain_showers"           -> i18n.rainShowers
            "rain"                   -> i18n.rain
            "sleet_showers"          -> i18n.sleetShowers
            "sleet"                  -> i18n.sleet
            "snow_showers"           -> i18n.snowShowers
            "snow"                   -> i18n.snow
            "thunderstorms"          -> i18n.thunderstorms
            else                     -> id
        }
    }
}
