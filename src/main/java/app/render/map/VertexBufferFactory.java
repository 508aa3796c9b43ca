/*
 * Supplies the lazy quad vertex buffer of HeatmapRenderer. Each invoke returns a new VertexBuffer,
 * which has no GL name until create() runs.
 */
package app.render.map;

import app.gl.resource.VertexBuffer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VertexBufferFactory extends Lambda<VertexBuffer> implements Function0<VertexBuffer> {
    public static final VertexBufferFactory instance = new VertexBufferFactory();
    
    public VertexBufferFactory() {
        super(0);
    }
    
    @Override
    public final VertexBuffer invoke() {
        return new VertexBuffer();
    }
}
