/*
 * Holds the GLSL ES 3.0 sources for the heatmap pass. The vertex stage passes each quad corner on
 * unchanged and hands the fragment stage a scaled position. The fragment stage inverts the
 * projection, samples two texture layers and colors the blended value by its thresholds.
 */
package app.render.map;

import kotlin.text.StringsKt;

import geo.projection.ProjectionShaders;

public final class HeatmapShaders {
    public static final String vertexSource;
    public static final String fragmentSource;
    
    static {
        // pos is the clip-space corner multiplied by scalar, and it is interpolated across the
        // quad for each fragment.
        vertexSource = "#version 300 es\nlayout(location = 0) in vec3 position;\nuniform highp vec2 scalar;\n\nout highp vec2 pos;\n\nvoid main() {\n    pos = vec2(position.xy) * scalar;\n    gl_Position = vec4(position, 1.0);\n}";
        
        // Texture coordinates map latitude -90..90 to y 0..1 and longitude -180..180 to x 0..1, so
        // latitude 45 gives y 0.75. Points where invert returns the outsideProjection sentinel
        // stay transparent. In color(), thresholds 0, 10 and 20 with interpolation on turn a value
        // of 15 into an even mix of colors 1 and 2. The result is then multiplied by its own
        // alpha.
        fragmentSource = StringsKt.trimIndent("     \n    #version 300 es\n    precision highp float;\n    \n    uniform sampler2DArray heatmaps;\n    uniform highp vec2 origin;\n    uniform int interpolate;\n    uniform float index;\n    \n    uniform vec4 colors[20];\n    uniform float thresholds[20];\n    uniform int thresholdCount;\n    \n    in highp vec2 pos;\n    out vec4 fragColor;\n            \n    const vec2 outsideProjection = vec2(9999.0, -9999.0);\n    " + ProjectionShaders.getInvertSource() + "\n    \n    vec4 color(float value) {\n        for (int i = 0; i < 20; i++) {\n            float threshold = thresholds[i];\n            if (value <= threshold) {\n                if (i == 0) {\n                    return colors[i];\n                } else {\n                    if (interpolate == 0) {\n                        return colors[i];\n                    } else {\n                        float t = (value - thresholds[i - 1]) / (threshold - thresholds[i - 1]);\n                        return mix(colors[i - 1], colors[i], t);\n                    }\n                }\n            } else if (i >= (thresholdCount - 1)) {\n                return colors[thresholdCount - 1];\n            }\n        }\n        \n        return vec4(0.0, 0.0, 0.0, 0.0);\n    }\n\n    void main() {\n        vec2 latLng = invert(origin, pos);\n        \n        if (latLng != outsideProjection) {\n            float y = (latLng.x +  90.0) / 180.0;\n            float x = (latLng.y + 180.0) / 360.0;\n            float v0 = texture(heatmaps, vec3(x, y, floor(index))).r;\n            float v1 = texture(heatmaps, vec3(x, y, ceil(index))).r;\n            float value = mix(v0, v1, index - floor(index));\n            vec4 c = color(value);\n            fragColor = c * c.a;\n        } else {\n            fragColor = vec4(0.0, 0.0, 0.0, 0.0);\n        }\n    }\n    ");
    }
    
    public static final String getVertexSource() {
        return vertexSource;
    }
    
    public static final String getFragmentSource() {
        return fragmentSource;
    }
}
