/*
 * Wraps one GL ES program. linkShaders compiles a vertex and a fragment shader from source, links
 * them and makes the program current. The setUniform methods then write values into it by uniform
 * name, and locations are looked up in uniformCache before GL is queried. GL applies uniform
 * writes to whichever program is current. If another program has been bound since linking, call
 * useProgram before setting uniforms.
 */
package gl;

import android.opengl.GLES20;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class ShaderProgram {
    public final HashMap<String, Integer> uniformCache = new HashMap<>();
    public int fragmentShaderId;
    public int programId;
    public int vertexShaderId;

    public final void linkShaders(String vertexShader, String fragmentShader) {
        Intrinsics.checkParameterIsNotNull(vertexShader, "vertexShader");
        Intrinsics.checkParameterIsNotNull(fragmentShader, "fragmentShader");
        // Cleared because locations from a previous program do not apply to the newly linked one.
        uniformCache.clear();
        vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexShader);
        fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertexShaderId);
        GLES20.glAttachShader(programId, fragmentShaderId);
        GLES20.glLinkProgram(programId);
        // Deleting attached shaders only flags them. GL frees them once they are detached or the
        // program is deleted.
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);
        useProgram();
    }

    public final void deleteProgram() {
        GLES20.glDeleteProgram(programId);
    }

    public final void useProgram() {
        GLES20.glUseProgram(programId);
    }

    public final int compileShader(int shaderType, String source) {
        final int shaderId = GLES20.glCreateShader(shaderType);
        GLES20.glShaderSource(shaderId, source);
        GLES20.glCompileShader(shaderId);
        return shaderId;
    }

    public final void setUniformFloat(String name, float value) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        final int location = getUniformLocation(name);
        GLES20.glUniform1f(location, value);
    }

    public final void setUniformFloatArray(String name, float[] values) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(values, "values");
        final int location = getUniformLocation(name);
        // The values are copied into a new direct buffer on every call. The count is the number of
        // floats, so a uniform declared float[n] receives values.length elements.
        GLES20.glUniform1fv(location, values.length, BuffersKt.createFloatBuffer(values));
    }

    public final void setUniformInt(String name, int value) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        final int location = getUniformLocation(name);
        GLES20.glUniform1i(location, value);
    }

    public final void setUniformVec2(String name, float x, float y) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        final int location = getUniformLocation(name);
        GLES20.glUniform2f(location, x, y);
    }

    public final void setUniformVec4(String name, float x, float y, float z, float w) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        final int location = getUniformLocation(name);
        GLES20.glUniform4f(location, x, y, z, w);
    }

    public final void setUniformVec4Array(String name, List<float[]> values) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(values, "values");
        int size = values.size();
        for (int index = 0; index < size; index++) {
            final float[] value = values.get(index);
            // Each element is set through its own location. For example, name "colors" with two
            // entries sets "colors[0]" and then "colors[1]". Each array must hold at least four
            // floats.
            final String indexedResult = name + "[" + index + "]";
            setUniformVec4(indexedResult, value[0], value[1], value[2], value[3]);
        }
    }

    public final int getUniformLocation(String name) {
        final Integer loc = uniformCache.get(name);
        // A cached location is used when present, otherwise GL is queried. GL returns -1 for an
        // unknown or inactive uniform, and glUniform calls on -1 change nothing.
        final Integer location = loc != null ? loc : GLES20.glGetUniformLocation(programId, name);
        Intrinsics.checkExpressionValueIsNotNull(location, "uniformCache[name] ?: gl\u2026UniformLocation(id, name)");
        return location;
    }
}
