/*
 * Supplies the lazy vertex array of PolygonRenderer. Each invoke returns a new VertexArray
 * wrapper, and creating it makes no GL calls.
 */
package app.render.map;

import app.gl.resource.VertexArray;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PolygonVertexArrayFactory extends Lambda<VertexArray> implements Function0<VertexArray> {
    public static final PolygonVertexArrayFactory instance = new PolygonVertexArrayFactory();
    
    public PolygonVertexArrayFactory() {
        super(0);
    }
    
    @Override
    public final VertexArray invoke() {
        return new VertexArray();
    }
}
