/*
 * Draws gridded values as a colored overlay on a map. A full-screen quad is shaded per pixel by
 * inverting the projection to latitude and longitude, sampling a layered float texture and mapping
 * the value through color thresholds. GPU objects are built lazily on first access but get their
 * GL names only in onGlCreated, which links the shader, creates them and uploads the quad; onSetup
 * deletes the program and frees them. applyObject feeds the data, layer index, thresholds and
 * interpolation, applyState feeds origin and scale, and drawScene issues one indexed draw.
 */
package app.render.map;

import android.opengl.GLES30;

import com.google.gson.Gson;

import de.ixlenex.earth_kit.opengl.util.ColorStop;
import de.ixlenex.earth_kit.opengl.util.EarthState;
import de.ixlenex.earth_kit.opengl.util.LatLng;

import app.gl.resource.GlResource;
import app.gl.resource.IndexBuffer;
import app.gl.resource.Texture3D;
import app.gl.resource.VertexArray;
import app.gl.resource.VertexAttributes;
import app.gl.resource.VertexBuffer;

import gl.EarthRenderer;
import gl.ShaderProgram;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class HeatmapRenderer extends EarthRenderer {
    /**
     * These Lazy holders are filled by the factory lambdas and unwrapped with a cast by the typed
     * getters below, so constructing the renderer makes no GL calls.
     */
    public final Lazy texture;
    public final Lazy indexBuffer;
    public final Lazy vertexBuffer;
    public final Lazy vertexArray;
    public final Lazy uniforms;
    
    public HeatmapRenderer() {
        super();
        
        this.uniforms = LazyKt.lazy(UniformsFactory.instance);
        this.vertexArray = LazyKt.lazy(VertexArrayFactory.instance);
        this.indexBuffer = LazyKt.lazy(IndexBufferFactory.instance);
        this.vertexBuffer = LazyKt.lazy(VertexBufferFactory.instance);
        this.texture = LazyKt.lazy(TextureFactory.instance);
    }
    
    @Override
    public void onSetup() {
        // Deletes the program and the four GL names. The Java wrappers stay, so a later
        // onGlCreated can call create() on them again.
        this.getUniforms().deleteProgram();
        
        List<GlResource> glResources = CollectionsKt.listOf(
            new GlResource[] {
                this.getTexture(),
                this.getVertexBuffer(),
                this.getVertexArray(),
                this.getIndexBuffer()
            }
        );
        
        for (GlResource resource: glResources) {
            resource.release();
        }
    }
    
    @Override
    public void onGlCreated() {
        this.getUniforms().linkShaders(
            HeatmapShaders.getVertexSource(),
            HeatmapShaders.getFragmentSource()
        );
        
        // The vertex array is created before any buffer is uploaded, because uploadGeometry binds
        // it to record the index buffer and the attribute layout.
        this.getVertexArray().create();
        this.getIndexBuffer().create();
        this.getVertexBuffer().create();
        this.getTexture().create();
        
        this.uploadGeometry();
    }
    
    @Override
    public void applyObject(Object obj) {
        super.applyObject(obj);
        
        // Anything other than a HashMap is ignored here once the parent has handled it. Each key
        // is optional and is applied only when its value has the expected type.
        HashMap<?, ?> data = obj instanceof HashMap ? (HashMap<?, ?>) obj : null;
        
        if (data != null) {
            List<?> heatmaps = data.get("heatmaps") instanceof List ? (List<?>) data.get("heatmaps") : null;
            if (heatmaps != null) {
                // Reallocates the texture to the size of the new grid; an empty list gives a 1x1
                // placeholder.
                this.getTexture().upload((List<? extends List<? extends List<Float>>>) heatmaps);
            }
            
            // Only a Double passes this check, and other numeric types such as Integer are
            // ignored. The fractional part blends two layers in the shader, so 2.25 mixes layers 2
            // and 3 at 75% and 25%.
            Double idx = data.get("index") instanceof Double ? (Double) data.get("index") : null;
            if (idx != null) {
                this.getUniforms().setUniformFloat("index", idx.floatValue());
            }
            
            List<?> threshold = data.get("scale") instanceof List ? (List<?>) data.get("scale") : null;
            if (threshold != null) {
                // Each entry is a map that is converted to a ColorStop; see setColorStops.
                this.setColorStops((List<? extends HashMap<?, ?>>) threshold);
            }
            
            Boolean interpolate = data.get("interpolate") instanceof Boolean ? (Boolean) data.get("interpolate") : null;
            if (interpolate != null) {
                // The shader reads this as an int flag: 1 blends between neighbouring stop colors,
                // and 0 uses the stop color as it is.
                this.getUniforms().setUniformInt("interpolate", interpolate ? 1 : 0);
            }
        }
    }
    
    @Override
    public void drawScene() {
        this.getUniforms().useProgram();
        this.getTexture().bind();
        this.getVertexArray().bind();
        
        // Six indices draw the two triangles of the quad. The element buffer comes from the vertex
        // array, which recorded it in uploadGeometry.
        GLES30.glDrawElements(
            GLES30.GL_TRIANGLES,
            6,
            GLES30.GL_UNSIGNED_SHORT,
            0
        );
        
        // Unbinding stops later element-buffer binds from being recorded into this vertex array.
        this.getVertexArray().unbind();
    }
    
    @Override
    public void applyState(EarthState state) {
        super.applyState(state);
        
        LatLng origin = state.getOrigin();
        
        // Latitude goes into the x component and longitude into the y component.
        this.getUniforms().setUniformVec2(
            "origin",
            origin.getLatitude(),
            origin.getLongitude()
        );
        
        float w0, w1;
        w0 = state.getSize().getWidth();
        w1 = state.getParentSize().getWidth();
        
        float h0, h1;
        h0 = state.getSize().getHeight();
        h1 = state.getParentSize().getHeight();
        
        // scalar is the parent size divided by this view's size on each axis. A 1000-wide view in
        // a 2000-wide parent gives 2, which widens the shader's pos range from -1..1 to -2..2.
        this.getUniforms().setUniformVec2("scalar", w1 / w0, h1 / h0);
    }
    
    public final void uploadGeometry() {
        // The vertex array is bound first, so that the element buffer bound by the index upload
        // and the attribute pointer set by setLayout are both recorded in it.
        this.getVertexArray().bind();
        
        // Quad covering the whole viewport
        float[] verts = new float[] {
            1.0f,    1.0f, 0.0f,
            1.0f,   -1.0f, 0.0f,
            -1.0f,  -1.0f, 0.0f,
            -1.0f,   1.0f, 0.0f
        };
        
        this.getVertexBuffer().upload(verts);
        
        short[] indices = new short[] {
            0, 1, 2,
            0, 2, 3
        };
        
        // Indices 0,1,2 and 0,2,3 split the quad along the diagonal from the top-right corner to
        // the bottom-left corner.
        this.getIndexBuffer().upload(indices);
        
        // This runs after the vertex upload, so location 0 points at this vertex buffer, which is
        // still bound to GL_ARRAY_BUFFER. The layout is three floats with a 12-byte stride,
        // matching position in the vertex shader.
        this.getVertexArray().setLayout(VertexAttributes.floatAttribute(3));
    }
    
    public final Texture3D getTexture() {
        return (Texture3D) this.texture.getValue();
    }
    
    public final IndexBuffer getIndexBuffer() {
        return (IndexBuffer) this.indexBuffer.getValue();
    }
    
    public final ShaderProgram getUniforms() {
        return (ShaderProgram) this.uniforms.getValue();
    }
    
    public final VertexArray getVertexArray() {
        return (VertexArray) this.vertexArray.getValue();
    }
    
    public final VertexBuffer getVertexBuffer() {
        return (VertexBuffer) this.vertexBuffer.getValue();
    }
    
    public final void setColorStops(List<? extends HashMap<?, ?>> stops) {
        // Each map is turned into JSON text and parsed by Gson, so its keys must match the field
        // names of ColorStop.
        Collection<ColorStop> collection = new ArrayList<>(
            CollectionsKt.collectionSizeOrDefault(stops, 10)
        );
        
        for (HashMap<?, ?> map: stops) {
            String json = new JSONObject(map).toString();
            
            ColorStop colorStop = new Gson()
                .fromJson(
                    json,
                    new ColorStopTypeToken().getType()
                );
            collection.add(colorStop);
        }
        
        List<ColorStop> colorStops = (List) collection;
        
        // The count tells the shader how many of its 20 slots hold stops. A value above the last
        // threshold takes the last color.
        this.getUniforms().setUniformInt("thresholdCount", colorStops.size());
        
        Collection<Float> thresholds = new ArrayList<>(
            CollectionsKt.collectionSizeOrDefault(
                colorStops,
                10
            )
        );
        for (ColorStop colorStop: colorStops) {
            thresholds.add(colorStop.getValue());
        }
        // Thresholds and colors keep the input order. The shader scans from index 0 and picks the
        // first threshold at or above the value, so stops are expected in ascending order.
        this.getUniforms().setUniformFloatArray(
            "thresholds",
            CollectionsKt.toFloatArray(thresholds)
        );
        
        ArrayList<float[]> colors = new ArrayList<>(
            CollectionsKt.collectionSizeOrDefault(
                colorStops,
                10
            )
        );
        for (ColorStop colorStop: colorStops) {
            // Each color list becomes one vec4, so it is expected to hold four components.
            colors.add(CollectionsKt.toFloatArray(colorStop.getColor()));
        }
        this.getUniforms().setUniformVec4Array(
            "colors",
            colors
        );
    }
}
