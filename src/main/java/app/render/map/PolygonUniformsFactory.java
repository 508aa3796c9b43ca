/*
 * Supplies the lazy shader program of PolygonRenderer. Each invoke returns a new ShaderProgram,
 * which onGlCreated later links.
 */
package app.render.map;

import gl.ShaderProgram;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PolygonUniformsFactory extends Lambda<ShaderProgram> implements Function0<ShaderProgram> {
    public static final PolygonUniformsFactory instance = new PolygonUniformsFactory();
    
    public PolygonUniformsFactory() {
        super(0);
    }
    
    @Override
    public final ShaderProgram invoke() {
        return new ShaderProgram();
    }
}
