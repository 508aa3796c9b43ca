/*
 * Holds the daily forecast entries together with one summary and condition for the whole list.
 */
package de.ixlenex.flux.domain.entities.weather

data class Daily (
        val data: List<Day>,
        val summary: String,
        val condition: Condition
)
