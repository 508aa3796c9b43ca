package de.ixlenex.flux.ui.widgets.base

import android.content.Context

/**
 * Keeps the handle of the Dart entry point that runs the widget engine, in shared preferences so
 * that it survives restarts of the app.
 */
class WidgetHelper {
    companion object {
        private const val PREFERENCES = "widget_helper"
        private const val KEY_HANDLE = "callback_handle"

        fun setHandle(context: Context, handle: Long) {
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putLong(KEY_HANDLE, handle).apply()
        }

        fun getRawHandle(context: Context): Long =
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getLong(KEY_HANDLE, 0L)
    }
}
