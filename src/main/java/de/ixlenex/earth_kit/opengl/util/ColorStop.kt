/*
 * Pairs a float value with a color given as a list of float components.
 */
package de.ixlenex.earth_kit.opengl.util

import androidx.annotation.Keep

@Keep
data class ColorStop(
    val value: Float,
    val color: List<Float>
)
