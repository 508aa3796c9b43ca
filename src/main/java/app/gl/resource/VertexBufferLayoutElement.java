/*
 * Describes one vertex attribute by its GL component type, component count and normalization, and
 * derives its byte size for stride and offset sums. Equality and hashing use the three given
 * values. componentSize is left out of both because it follows from type.
 */
package app.gl.resource;

import android.opengl.GLES30;

public final class VertexBufferLayoutElement {
    public final int type;
    public final int count;
    public final boolean normalized;
    /**
     * Derived from type in the constructor: GL_UNSIGNED_SHORT gives 2, GL_FLOAT gives 4, and any
     * other type gives 1.
     */
    public final int componentSize;
    
    public VertexBufferLayoutElement(int type, int count, boolean normalized) {
        super();
        
        this.type = type;
        this.count = count;
        this.normalized = normalized;
        // Size in bytes of one component
        this.componentSize = type != GLES30.GL_UNSIGNED_SHORT ? (type != GLES30.GL_FLOAT ? 1 : 4) : 2;
    }
    
    public final int getCount() {
        return this.count;
    }
    
    public final boolean isNormalized() {
        return this.normalized;
    }
    
    /**
     * Byte size of this attribute alone, not of a whole vertex, so 3 floats give 3 * 4 = 12.
     */
    public final int getStride() {
        return this.count * this.componentSize;
    }
    
    public final int getType() {
        return this.type;
    }
    
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof VertexBufferLayoutElement) {
                VertexBufferLayoutElement _other = (VertexBufferLayoutElement) other;
                if (this.type == _other.type) {
                    if (this.count == _other.count) {
                        if (this.normalized == _other.normalized) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal elements hash alike. For type T,
        // count 3 and no normalization the result is (T*31 + 3)*31.
        int result = this.type;
        result = result * 31 + this.count;
        result = result * 31 + (this.normalized ? 1 : 0);
        return result;
    }
    
    @Override
    public String toString() {
        return "VertexBufferLayoutElement(type=" + this.type + ", count=" + this.count + ", normalized=" + this.normalized + ")";
    }
}
