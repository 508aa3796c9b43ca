/*
 * Gives Gson the Polygon target type when parsing polygon lists.
 */
package app.render.map;

import com.google.gson.reflect.TypeToken;

import de.ixlenex.earth_kit.opengl.util.Polygon;

public final class PolygonTypeToken extends TypeToken<Polygon> {}
