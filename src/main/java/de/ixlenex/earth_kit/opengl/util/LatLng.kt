/*
 * Holds a latitude and longitude as floats, with no range checks.
 */
package de.ixlenex.earth_kit.opengl.util

import androidx.annotation.Keep

@Keep
data class LatLng(
    val latitude: Float,
    val longitude: Float
)
