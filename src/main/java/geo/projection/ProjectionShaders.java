/*
 * Supplies GLSL source for a forward and an inverse orthographic projection about an origin, meant
 * to be pasted into a shader that also defines outsideProjection. project takes origin and point
 * in radians and returns an offset on a unit sphere. invert takes such an offset and returns
 * latitude and longitude in degrees. The two getters only expose the constants.
 */
package geo.projection;

public final class ProjectionShaders {
	
    /**
     * In project, c is the cosine of the angular distance from origin to point, and a negative c
     * (far hemisphere) is rejected. In invert, a zero offset returns the origin at once since p
     * would be zero in the latitude division; radii above 1 are rejected, and longitudes past ±180
     * wrap, e.g. 190 becomes -170.
     */
    public static final String projectSource =
				// language=GLSL
				"vec2 project(vec2 origin, vec2 latLng) {\n"
					+ "    float lat = latLng.x;\n"
					+ "    float lon = latLng.y;\n"
					+ "    float lat0 = origin.x;\n"
					+ "    float lon0 = origin.y;\n"
					+ "    \n"
					+ "    float c = sin(lat0) * sin(lat) + cos(lat0) * cos(lat) * cos(lon - lon0);\n"
					+ "    if (c < 0.0) {\n"
					+ "        return outsideProjection;\n"
					+ "    }\n"
					+ "    \n"
					+ "    float x = cos(lat) * sin(lon - lon0);\n"
					+ "    float y = cos(lat0) * sin(lat) - sin(lat0) * cos(lat) * cos(lon - lon0);\n"
					+ "    \n"
					+ "    return vec2(x, y);\n"
					+ "}",
        invertSource =
				// language=GLSL
				"vec2 invert(vec2 origin, vec2 offset) {\n"
					+ "    float x = offset.x;\n"
					+ "    float y = offset.y;\n"
					+ "            \n"
					+ "    if (x == 0.0 && y == 0.0) {\n"
					+ "        return vec2(degrees(origin.x), degrees(origin.y));\n"
					+ "    }\n"
					+ "            \n"
					+ "    const float R = 1.0;\n"
					+ "    float p = sqrt(x * x + y * y);\n"
					+ "    float r = p / R;\n"
					+ "    if (r < -1.0 || r > 1.0) return outsideProjection;\n"
					+ "    \n"
					+ "    float c = asin(r);\n"
					+ "    float lat0 = origin.x;\n"
					+ "    float lon0 = origin.y;\n"
					+ "    \n"
					+ "    float latitude = asin((cos(c) * sin(lat0)) + ((y * sin(c) * cos(lat0)) / p));\n"
					+ "    float longitude = lon0 + atan(x * sin(c), (p * cos(lat0) * cos(c)) - (y * sin(lat0) * sin(c)));\n"
					+ "    \n"
					+ "    latitude = degrees(latitude);\n"
					+ "    longitude = degrees(longitude);\n"
					+ "    \n"
					+ "    if (longitude > 180.0) {\n"
					+ "        longitude = (-180.0) + (longitude - 180.0);\n"
					+ "    } else if (longitude < -180.0) {\n"
					+ "        longitude = 180.0 - abs(longitude + 180.0);\n"
					+ "    }\n"
					+ "    \n"
					+ "    return vec2(latitude, longitude);\n"
					+ "}";
	
    static {
        new Projection(projectSource, invertSource);
    }
	
    public static final String getInvertSource() {
        return invertSource;
    }
    
    public static final String getProjectSource() {
        return projectSource;
    }
	
}
