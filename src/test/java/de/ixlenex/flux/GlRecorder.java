/*
 * Gives tests a log of what renderers do with GLES20 and GLES30 by shadowing their static methods
 * under Robolectric. Uniform locations are handed out per name so that uniform writes can be
 * stored under the name rather than a number; draw, buffer and texture calls are logged as short
 * strings in order. All state is static and shared, so reset must run between tests.
 */
package de.ixlenex.flux;

import android.opengl.GLES20;
import android.opengl.GLES30;

import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no GL: these shadows record the GL calls that the renderers make. */
public final class GlRecorder {
    /**
     * Every call on this GL10 returns null; the renderers' GLES calls go through the shadows
     * below.
     */
    public static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> null);
    public static final EGLConfig CONFIG = new EGLConfig() {};
    /**
     * A name's location is its index here, so the same name always gets the same location, in
     * order of first query.
     */
    static final List<String> locations = new ArrayList<>();
    public static final Map<String, List<Float>> uniforms = new HashMap<>();
    public static final List<String> calls = new ArrayList<>();
    /**
     * Array buffer bound now, and the one bound when attribute 0's pointer was last set.
     */
    static int boundBuffer, locationZeroBuffer;

    public static void reset() {
        locations.clear();
        uniforms.clear();
        calls.clear();
    }

    /**
     * Stores values under the uniform's name; a later write to the same name replaces the earlier
     * one.
     */
    private static void uniform(int location, float... values) {
        List<Float> list = new ArrayList<>();
        for (float value : values) list.add(value);
        uniforms.put(locations.get(location), list);
    }

    @Implements(GLES20.class)
    public static class Gles20 {
        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            if (!locations.contains(name)) locations.add(name);
            return locations.indexOf(name);
        }

        @Implementation
        protected static void glUniform1f(int location, float x) {
            uniform(location, x);
        }

        @Implementation
        protected static void glUniform1i(int location, int x) {
            // The int is widened to float, so a uniform set to 2 is recorded as 2f.
            uniform(location, x);
        }

        @Implementation
        protected static void glUniform2f(int location, float x, float y) {
            uniform(location, x, y);
        }

        @Implementation
        protected static void glUniform4f(int location, float x, float y, float z, float w) {
            uniform(location, x, y, z, w);
        }

        @Implementation
        protected static void glUniform1fv(int location, int count, FloatBuffer v) {
            float[] values = new float[count];
            // Reads count floats from the buffer's current position.
            v.get(values);
            uniform(location, values);
        }

        @Implementation
        protected static void glDrawElements(int mode, int count, int type, int offset) {
            calls.add("drawElements " + count);
        }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            calls.add("drawArrays " + count + " from " + locationZeroBuffer);
        }

        @Implementation
        protected static void glBindBuffer(int target, int buffer) {
            if (target == GLES20.GL_ARRAY_BUFFER) boundBuffer = buffer;
        }

        /** As in GL, the pointer reads the array buffer bound when it is set. */
        @Implementation
        protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
            if (index == 0) locationZeroBuffer = boundBuffer;
        }

        @Implementation
        protected static void glBufferData(int target, int size, Buffer data, int usage) {
            calls.add("bufferData " + size);
        }

        @Implementation
        protected static void glGenBuffers(int n, int[] buffers, int offset) {
            calls.add("genBuffers");
            // The new id is the call list's length right after logging, so it is positive; only
            // buffers[offset] is written.
            buffers[offset] = calls.size();
        }

        @Implementation
        protected static void glDeleteBuffers(int n, int[] buffers, int offset) {
            // Logged without the ids, so tests can count deletions but not see which buffer was
            // freed.
            calls.add("deleteBuffers");
        }
    }

    @Implements(GLES30.class)
    public static class Gles30 {
        @Implementation
        protected static void glTexImage3D(int target, int level, int format, int width, int height, int depth, int border, int dataFormat, int type, Buffer pixels) {
            // Logged as texStorage with the allocated width, height and depth.
            calls.add("texStorage " + width + "x" + height + "x" + depth);
        }

        @Implementation
        protected static void glTexSubImage3D(int target, int level, int x, int y, int z, int width, int height, int depth, int format, int type, Buffer pixels) {
            float[] values = new float[width * height * depth];
            ((FloatBuffer) pixels).get(values);
            calls.add("texData " + java.util.Arrays.toString(values));
        }
    }
}
