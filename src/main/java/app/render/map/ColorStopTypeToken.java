/*
 * Gives Gson the ColorStop target type when parsing color stops.
 */
package app.render.map;

import com.google.gson.reflect.TypeToken;

import de.ixlenex.earth_kit.opengl.util.ColorStop;

public final class ColorStopTypeToken extends TypeToken<ColorStop> {}
