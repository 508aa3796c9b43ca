/*
 * Supplies the lazy vertex array of HeatmapRenderer. Each invoke returns a new VertexArray, whose
 * create() later generates its name and resets attributeCount.
 */
package app.render.map;

import app.gl.resource.VertexArray;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VertexArrayFactory extends Lambda<VertexArray> implements Function0<VertexArray> {
    public static final VertexArrayFactory instance = new VertexArrayFactory();
    
    public VertexArrayFactory() {
        super(0);
    }
    
    @Override
    public final VertexArray invoke() {
        return new VertexArray();
    }
}
