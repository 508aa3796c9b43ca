/*
 * Wraps a float list and reads red, green, blue and alpha from indices 0 to 3.
 */
package de.ixlenex.earth_kit.opengl.util

import androidx.annotation.Keep

@Keep
data class ColorVec(
    val color: List<Float>
) {
    val red: Float
        get() = color[0]

    val green: Float
        get() = color[1]

    val blue: Float
        get() = color[2]

    val alpha: Float
        get() = color[3]

    /**
     * True only when alpha is above zero.
     */
    val isVisible: Boolean
        get() = alpha > 0
}
