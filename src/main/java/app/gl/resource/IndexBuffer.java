/*
 * Holds one OpenGL element buffer name, which must be generated before binding or uploading and
 * deleted once no longer drawn. Each upload copies 16-bit indices into GL_ELEMENT_ARRAY_BUFFER as
 * static draw data, replacing earlier contents.
 */
package app.gl.resource;

import android.opengl.GLES30;

import gl.BuffersKt;

public final class IndexBuffer implements GlResource {
    public int bufferId;
    
    public void create() {
        int[] indexBuffers = new int[1];
        GLES30.glGenBuffers(1, indexBuffers, 0);
        
        this.bufferId = indexBuffers[0];
    }
    
    public void bind() {
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, this.bufferId);
    }
    
    @Override
    public void release() {
        int[] indexBuffers = new int[1];
        indexBuffers[0] = this.bufferId;
        
        GLES30.glDeleteBuffers(1, indexBuffers, 0);
    }
    
    public final void upload(short[] indices) {
        this.bind();
        
        // Size is in bytes, two per short, so six indices take 12 bytes.
        GLES30.glBufferData(
            GLES30.GL_ELEMENT_ARRAY_BUFFER,
            indices.length * 2,
            BuffersKt.createShortBuffer(indices),
            GLES30.GL_STATIC_DRAW
        );
    }
}
