/*
 * Holds a widget id together with a Flutter MethodChannel result handler.
 */
package de.ixlenex.flux.ui.widgets.base

import io.flutter.plugin.common.MethodChannel

data class Widget(val id: Int, val handler: MethodChannel.Result)
