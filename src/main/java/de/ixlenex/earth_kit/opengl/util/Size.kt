/*
 * Holds a width and height as floats, with no sign checks.
 */
package de.ixlenex.earth_kit.opengl.util

import androidx.annotation.Keep

@Keep
data class Size(
    val width: Float,
    val height: Float
)
