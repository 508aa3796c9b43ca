package de.ixlenex.earth_kit.opengl.util

import androidx.annotation.Keep

/**
 * State information for rendering earth.
 */
@Keep
data class EarthState(
    val size: Size,
    val parentSize: Size,
    val origin: LatLng,
    val isMoving: Boolean
)
