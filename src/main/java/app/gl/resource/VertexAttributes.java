/*
 * Builds layout elements for non-normalized float attributes of n components each.
 */
package app.gl.resource;

import android.opengl.GLES30;

public final class VertexAttributes {
    public static final VertexBufferLayoutElement floatAttribute(int n) {
        return new VertexBufferLayoutElement(
            GLES30.GL_FLOAT,
            n,
            false
        );
    }
}
