/*
 * Wraps an OpenGL vertex array object that records attribute layouts. Each setLayout call
 * describes one interleaved buffer, which must already be bound to GL_ARRAY_BUFFER. Its attributes
 * are appended after those of earlier calls, counted in attributeCount.
 */
package app.gl.resource;

import android.opengl.GLES30;

public final class VertexArray implements GlResource {
    public int id;
    
    /**
     * Number of attribute locations already assigned; create() resets it to 0.
     */
    public int attributeCount;
    
    public void create() {
        this.attributeCount = 0;
        
        int[] arr = new int[1];
        GLES30.glGenVertexArrays(1, arr, 0);
        
        this.id = arr[0];
    }
    
    public void bind() {
        GLES30.glBindVertexArray(this.id);
    }
    
    public void unbind() {
        GLES30.glBindVertexArray(0);
    }
    
    @Override
    public void release() {
        int[] arr = new int[1];
        arr[0] = this.id;
        
        GLES30.glDeleteVertexArrays(1, arr, 0);
    }
    
    public final void setLayout(VertexBufferLayoutElement... layout) {
        this.bind();
        
        // Stride is the byte size of one whole vertex, so a 3-float element and a 2-float element
        // give 12 + 8 = 20.
        int stride = 0;
        for (VertexBufferLayoutElement element: layout) {
            stride += element.getStride();
        }
        
        int offset = 0;
        
        // Attribute indices continue after those of earlier layouts
        for (int i = 0; i < layout.length; i++) {
            VertexBufferLayoutElement element = layout[i];
            // With attributeCount 1 and a two-element layout, the elements get locations 1 and 2.
            int index = this.attributeCount + i;
            
            GLES30.glVertexAttribPointer(
                index,
                element.getCount(),
                element.getType(),
                element.isNormalized(),
                stride,
                offset
            );
            
            GLES30.glEnableVertexAttribArray(index);
            
            // Offset advances by each element's byte size, so in the 3-float plus 2-float layout
            // the second element starts at byte 12.
            offset += element.getStride();
        }
        
        this.attributeCount += layout.length;
    }
}
