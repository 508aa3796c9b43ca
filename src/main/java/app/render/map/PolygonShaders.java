/*
 * Holds the GLSL ES 3.0 sources for polygon outlines. The vertex stage projects each latitude and
 * longitude pair around origin and scales it into clip space. Vertices that the projection rejects
 * are moved to (2, -2), outside the visible -1..1 range. The fragment stage fills every fragment
 * with the uniform color.
 */
package app.render.map;

import kotlin.text.StringsKt;

import geo.projection.ProjectionShaders;

public final class PolygonShaders {
    public static final String vertexSource;
    public static final String fragmentSource;
    
    static {
        vertexSource = StringsKt.trimIndent("\n    #version 300 es\n    layout(location = 0) in vec2 latLng;\n    \n    uniform highp vec2 scalar;\n    uniform highp vec2 origin;\n    \n    const vec2 outsideProjection = vec2(9999.0, -9999.0);\n    " + ProjectionShaders.getProjectSource() + "\n    \n    void main() {\n        vec2 offset = project(origin, latLng);\n        \n        if (offset != outsideProjection) {\n            gl_Position = vec4(offset * scalar, 0.0, 1.0);\n        } else {\n            gl_Position = vec4(2.0, -2.0, 0.0, 1.0);\n        }\n    }\n    ");
        
        fragmentSource = "#version 300 es\n\nprecision mediump float;\nuniform vec4 color;\nout vec4 glColor;\n\nvoid main() {\n    glColor = color;\n}";
    }
    
    public static final String getVertexSource() {
        return vertexSource;
    }
    
    public static final String getFragmentSource() {
        return fragmentSource;
    }
}
