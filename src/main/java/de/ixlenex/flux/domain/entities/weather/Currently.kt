/*
 * Holds a snapshot of the current weather as WeatherBase values. Only the condition is required;
 * every other reading defaults to zero, an empty summary or daytime. As a data class, two
 * snapshots with equal fields compare equal, and copy() can change single readings.
 */
package de.ixlenex.flux.domain.entities.weather

data class Currently constructor(
    override val condition: Condition,
    override val time: Long   = 0L,
    override val temp:     Int    = 0,
    override val feelsLike:        Int    = 0,
    override val cloudCover:       Double = 0.0,
    override val dewPoint:         Int    = 0,
    override val humidity:         Double = 0.0,
    override val precipIntensity:  Double = 0.0,
    override val precipProbability: Double = 0.0,
    override val pressure:         Int    = 0,
    override val summary:          String = "",
    override val uvIndex:          Int    = 0,
    override val visibility:       Int    = 0,
    override val windBearing:      Int    = 0,
    override val windSpeed:        Int    = 0,
    override val windGust:         Int    = 0,
    override val isDay:            Boolean = true
) : WeatherBase
