/*
 * Helpers that format millisecond timestamps with a chosen locale and time zone, convert between
 * dp and px through the display density, render a fraction as a percent string, and move objects
 * to and from JSON with Gson using reified type tokens.
 */
package de.ixlenex.flux.core

import android.content.Context
import android.text.format.DateFormat
import android.util.DisplayMetrics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

fun Long.format(pattern: String, useBestPattern: Boolean = false, languageTag: String? = null, timeZoneId: String? = null): String {
    // An underscore tag such as en_US becomes en-US, the form forLanguageTag parses.
    val locale = if (languageTag != null) Locale.forLanguageTag(languageTag.replace("_", "-")) else Locale.getDefault()
    // With useBestPattern, pattern acts as a skeleton that is rearranged into the locale's
    // preferred layout.
    val bestDateTimePattern = if (useBestPattern) DateFormat.getBestDateTimePattern(locale, pattern) else null
    val sdf = SimpleDateFormat(bestDateTimePattern ?: pattern, locale)
    val timeZone = if (timeZoneId != null) {
        // An unknown id makes TimeZone.getTimeZone fall back to GMT.
        TimeZone.getTimeZone(timeZoneId)
    } else {
        TimeZone.getDefault()
    }
    sdf.setTimeZone(timeZone)
    // The Long is passed as a Number, which SimpleDateFormat reads as milliseconds since the
    // epoch.
    return sdf.format(this)
}

/**
 * Density independent pixel to pixel
 */
fun dpToPx(context: Context?, dp: Float): Float {
    if (context == null) {
        // A null context yields -1 instead of throwing.
        return -1f
    }
    val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    // For example, 16 dp at density 2.0 gives 32 px.
    val result = dp * displayMetrics.density
    return result
}

/**
 * Pixel to density independent pixel
 */
fun pxToDp(context: Context?, px: Float): Float {
    if (context == null) {
        return -1f
    }
    val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    val result = px / displayMetrics.density
    return result
}

fun toPercent(d: Double): String {
    // For example, 0.456 becomes 45.6 and rounds to "46%".
    return "${(d * 100).roundToInt()}%"
}

fun dpToPx(context: Context?, dp: Int): Int {
    if (context == null) {
        return -1
    }
    val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    val result = dp * displayMetrics.density
    // toInt truncates, so 5 dp at density 1.33 (6.65) gives 6 px.
    return result.toInt()
}

fun pxToDp(context: Context?, px: Int): Int {
    if (context == null) {
        return -1
    }
    val displayMetrics: DisplayMetrics = context.resources.displayMetrics
    val result = px.toFloat() / displayMetrics.density
    // This rounds to the nearest value, unlike the Int dpToPx, which truncates.
    return result.roundToInt()
}

inline fun <reified T> T.toGson(): String {
    return Gson().toJson(this, object : TypeToken<T>() {}.type)
}

inline fun <reified T> String.toObject(): T {
    // The anonymous TypeToken keeps the generic type information that erasure would drop
    return Gson().fromJson<T>(this, object : TypeToken<T>() {}.type)
}

/**
 * Goes through the JSON text, so the object is serialized and parsed again.
 */
inline fun <reified T> JSONObject.toObject(): T {
    return this.toString().toObject()
}
