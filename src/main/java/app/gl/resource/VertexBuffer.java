/*
 * Holds one OpenGL vertex buffer name, which must be generated before binding or uploading. Each
 * upload copies a float array into GL_ARRAY_BUFFER as static draw data, replacing earlier
 * contents.
 */
package app.gl.resource;

import android.opengl.GLES30;

import gl.BuffersKt;

public final class VertexBuffer implements GlResource {
    public int bufferId;
    
    public void create() {
        int[] vertexBuffers = new int[1];
        GLES30.glGenBuffers(1, vertexBuffers, 0);
        
        this.bufferId = vertexBuffers[0];
    }
    
    public void bind() {
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, this.bufferId);
    }

    @Override
    public void release() {
        int[] vertexBuffers = new int[1];
        vertexBuffers[0] = this.bufferId;
        
        GLES30.glDeleteBuffers(1, vertexBuffers, 0);
    }
    
    public final void upload(float[] vertices) {
        this.bind();
        
        // Size is in bytes, four per float, so a 12-float quad takes 48 bytes. Binding first
        // matters, because glBufferData writes whichever buffer is bound to GL_ARRAY_BUFFER.
        GLES30.glBufferData(
            GLES30.GL_ARRAY_BUFFER,
            vertices.length * 4,
            BuffersKt.createFloatBuffer(vertices),
            GLES30.GL_STATIC_DRAW
        );
    }
}
