/*
 * Supplies the lazy index buffer of HeatmapRenderer. Each invoke returns a new IndexBuffer, which
 * makes no GL calls until create() runs.
 */
package app.render.map;

import app.gl.resource.IndexBuffer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class IndexBufferFactory extends Lambda<IndexBuffer> implements Function0<IndexBuffer> {
    public static final IndexBufferFactory instance = new IndexBufferFactory();
    
    public IndexBufferFactory() {
        super(0);
    }
    
    @Override
    public final IndexBuffer invoke() {
        return new IndexBuffer();
    }
}
