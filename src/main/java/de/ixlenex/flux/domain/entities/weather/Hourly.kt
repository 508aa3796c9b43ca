/*
 * Holds the hourly forecast entries together with one summary and condition for the whole list.
 */
package de.ixlenex.flux.domain.entities.weather

data class Hourly (
        val data: List<Hour>,
        val summary: String,
        val condition: Condition
)
