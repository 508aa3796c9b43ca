package de.ixlenex.earth_kit.opengl.util

import androidx.annotation.Keep

/**
 * Equal and hashed by id alone, so an updated or morphed polygon stands in for the earlier one.
 */
@Keep
class Polygon(
    val id: String,
    val vertices: List<LatLng>,
    val colorVec: List<Float>
) {
    override fun equals(other: Any?) = other is Polygon && other.id == id

    override fun hashCode() = id.hashCode()
}
