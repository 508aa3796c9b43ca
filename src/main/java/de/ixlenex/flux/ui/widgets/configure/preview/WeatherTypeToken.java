/*
 * Captures Weather as a generic type, so getType can hand it to Gson's fromJson when preview
 * weather is decoded.
 */
package de.ixlenex.flux.ui.widgets.configure.preview;

import de.ixlenex.flux.domain.entities.weather.Weather;

import com.google.gson.reflect.TypeToken;

public final class WeatherTypeToken extends TypeToken<Weather> {
}
