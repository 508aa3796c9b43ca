/*
 * Holds one widget's settings as an immutable value and builds it from a JSON string. Colors stay
 * as hex strings and become Android color ints only when read, so a bad color fails on access, not
 * during parsing. Granularity is private and is checked only against the companion constants.
 */
package de.ixlenex.flux.data.widgets

import android.graphics.Color
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.ixlenex.flux.domain.entities.Place
import org.json.JSONException
import org.json.JSONObject

data class Widget(
    val id: Int = 0,
    val place: Place? = null,
    val layout: Int = 0,
    val type: String = "INVALID",
    private val primaryColor: String = "#FF000000",
    private val secondaryColor: String = "#FF000000",
    private val backgroundColor: String = "#FFFFFFFF",
    val dynamicBackgroundColor: Boolean = false,
    val opacity: Float = 1f,
    val iconTheme: String = "material",
    val step: Int = 1,
    private val granularity: String = GRANULARITY_CURRENTLY,
    val showRefreshButton: Boolean = false,
    val primaryTimeFormat: String = "EEEE, MMMM d",
    val secondaryTimeFormat: String = "HH:mm",
    val onTapAction: String = "configure"
) {
    /**
     * Each read parses the string again, and Color.parseColor throws IllegalArgumentException for
     * a malformed value.
     */
    val backgroundColorInt: Int
        get() = Color.parseColor(backgroundColor)

    val primaryColorInt: Int
        get() = Color.parseColor(primaryColor)

    val secondaryColorInt: Int
        get() = Color.parseColor(secondaryColor)

    /**
     * An unrecognized granularity string makes all three checks false.
     */
    val isCurrently: Boolean
        get() = granularity == GRANULARITY_CURRENTLY

    val isHourly: Boolean
        get() = granularity == GRANULARITY_HOURLY

    val isDaily: Boolean
        get() = granularity == GRANULARITY_DAILY


    companion object {
        const val GRANULARITY_CURRENTLY = "currently"
        const val GRANULARITY_HOURLY = "hourly"
        const val GRANULARITY_DAILY = "daily"

        @Throws(WidgetParseException::class, JSONException::class)
        fun parse(objectParam: Any?): Widget {
            // Any input that is not a String, including null, is rejected.
            val json = (objectParam as? String) ?: throw WidgetParseException()
            // Round-trip through JSONObject to validate and normalize the JSON before Gson reads it
            val correctedObject = JSONObject(json).toString()
            // Every constructor parameter has a default, so Kotlin generates a no-argument
            // constructor that Gson uses, and keys missing from the JSON keep their defaults.
            return Gson().fromJson(correctedObject, object : TypeToken<Widget>() {}.type)
        }
    }
}
