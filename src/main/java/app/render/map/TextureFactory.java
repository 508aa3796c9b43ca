/*
 * Supplies the lazy texture of HeatmapRenderer. Each invoke returns a new Texture3D, which has no
 * GL name until create() runs.
 */
package app.render.map;

import app.gl.resource.Texture3D;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TextureFactory extends Lambda<Texture3D> implements Function0<Texture3D> {
    public static final TextureFactory instance = new TextureFactory();
    
    public TextureFactory() {
        super(0);
    }
    
    @Override
    public final Texture3D invoke() {
        return new Texture3D();
    }
}
