/*
 * Captures WidgetI18n as a generic type, so getType can hand it to Gson's fromJson when preview
 * strings are decoded.
 */
package de.ixlenex.flux.ui.widgets.configure.preview;

import de.ixlenex.flux.domain.entities.widget.WidgetI18n;

import com.google.gson.reflect.TypeToken;

public final class WidgetI18nTypeToken extends TypeToken<WidgetI18n> {
}
