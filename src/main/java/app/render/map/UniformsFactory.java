/*
 * Supplies the lazy shader program of HeatmapRenderer. Each invoke returns a new ShaderProgram,
 * and the single shared instance serves as the lazy initializer.
 */
package app.render.map;

import gl.ShaderProgram;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class UniformsFactory extends Lambda<ShaderProgram> implements Function0<ShaderProgram> {
    public static final UniformsFactory instance = new UniformsFactory();
    
    public UniformsFactory() {
        super(0);
    }
    
    @Override
    public final ShaderProgram invoke() {
        return new ShaderProgram();
    }
}
