package de.ixlenex.flux.domain.entities.widget

import com.google.gson.annotations.SerializedName

/**
 * Represents translated text strings for all weather conditions.
 * All fields have English defaults.
 */
data class WidgetI18n(
    val code: String = "en",
    val clear: String = "Clear",
    @SerializedName("mostly_clear") val mostlyClear: String = "Mostly clear",
    @SerializedName("partly_cloudy") val partlyCloudy: String = "Partly cloudy",
    @SerializedName("mostly_cloudy") val mostlyCloudy: String = "Mostly cloudy",
    @SerializedName("high_clouds") val highClouds: String = "High clouds",
    val cloudy: String = "Cloudy",
    @SerializedName("light_rain_showers") val lightRainShowers: String = "Light rain showers",
    @SerializedName("light_rain") val lightRain: String = "Light rain",
    @SerializedName("rain_showers") val rainShowers: String = "Rain showers",
    val rain: String = "Rain",
    @SerializedName("heavy_rain_showers") val heavyRainShowers: String = "Heavy rain showers",
    @SerializedName("heavy_rain") val heavyRain: String = "Heavy rain",
    @SerializedName("light_sleet_showers") val lightSleetShowers: String = "Light sleet showers",
    @SerializedName("light_sleet") val lightSleet: String = "Light sleet",
    @SerializedName("sleet_showers") val sleetShowers: String = "Sleet showers",
    val sleet: String = "Sleet",
    @SerializedName("heavy_sleet_showers") val heavySleetShowers: String = "Heavy sleet showers",
    @SerializedName("heavy_sleet") val heavySleet: String = "Heavy sleet",
    @SerializedName("light_snow_showers") val lightSnowShowers: String = "Light snow showers",
    @SerializedName("light_snow") val lightSnow: String = "Light snow",
    @SerializedName("snow_showers") val snowShowers: String = "Snow showers",
    val snow: String = "Snow",
    @SerializedName("heavy_snow_showers") val heavySnowShowers: String = "Heavy snow showers",
    @SerializedName("heavy_snow") val heavySnow: String = "Heavy snow",
    @SerializedName("isolated_thunderstorms") val isolatedThunderstorms: String = "Isolated thunderstorms",
    val thunderstorms: String = "Thunderstorms",
    val hail: String = "Hail",
    val mist: String = "Mist",
    val fog: String = "Fog"
)
