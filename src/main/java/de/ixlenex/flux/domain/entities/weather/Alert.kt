/*
 * Holds one weather alert; with all defaults it has advisory severity and zero onset and expiry
 * times.
 */
package de.ixlenex.flux.domain.entities.weather

data class Alert constructor(
    val title:       String   = "",
    val severity:    Severity = Severity.ADVISORY,
    val onset:       Long     = 0L,
    val expires:     Long     = 0L,
    val description: String   = "",
    val link:        String   = ""
)
