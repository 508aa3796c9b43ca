/*
 * One day's forecast, exposed through WeatherBase so it can be read wherever current or hourly
 * values are. The day's own fields keep separate highs, lows and their times, while the shared
 * single-value properties report the highs.
 */
package de.ixlenex.flux.domain.entities.weather

data class Day (

    override val time: Long,
    override val summary: String,
    override val condition: Condition,
    override val precipIntensity: Double,
    val precipIntensityMax: Double,
    val precipIntensityMaxTime: Long,
    override val precipProbability: Double,
    val tempHigh: Int,
    val tempHighTime: Long,
    val tempLow: Int,
    val tempLowTime: Long,
    val feelsLikeHigh: Int,
    val feelsLikeHighTime: Long,
    val feelsLikeLow: Int,
    val feelsLikeLowTime: Long,
    override val dewPoint: Int,
    override val humidity: Double,
    override val pressure: Int,
    override val windSpeed: Int,
    val windSpeedTime: Long,
    override val windGust: Int,
    val windGistTime: Long,
    override val windBearing: Int,
    override val cloudCover: Double,
    override val uvIndex: Int,
    val uvIndexTime: Long,
    override val visibility: Int,

) : WeatherBase {
    /**
     * WeatherBase expects one feels-like value, so the day's high is used and the low goes unused
     * here.
     */
    override val feelsLike get() = feelsLikeHigh
    /**
     * Like feelsLike, the single temperature is the day's high, not an average.
     */
    override val temp get() = tempHigh
    /**
     * Always true, so a day entry counts as daytime whatever its time.
     */
    override val isDay get() = true
}
