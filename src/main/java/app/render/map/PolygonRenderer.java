/*
 * Draws map polygons as line outlines, with one GPU vertex buffer per polygon kept in
 * polygonBuffers. applyObject applies diffs from a message map: added and morphed polygons get
 * freshly uploaded buffers, updated ones keep theirs and removed ones free theirs. drawScene binds
 * each buffer in turn, sets its color and draws it. applyState supplies the projection origin and
 * scale shared by all of them.
 */
package app.render.map;

import android.opengl.GLES30;
import android.util.Log;

import de.ixlenex.earth_kit.opengl.util.EarthState;
import de.ixlenex.earth_kit.opengl.util.LatLng;
import de.ixlenex.earth_kit.opengl.util.Polygon;

import app.gl.resource.VertexArray;
import app.gl.resource.VertexAttributes;
import app.gl.resource.VertexBuffer;
import app.gl.resource.VertexBufferLayoutElement;

import gl.EarthRenderer;
import gl.ShaderProgram;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PolygonRenderer extends EarthRenderer {
    
        public final String tag = "PolygonRenderer";
        public final Lazy uniforms;
        public final Lazy vertexArray;
        /**
         * Keys rely on the equals and hashCode of Polygon to find the buffer for an incoming
         * polygon. Each buffer is owned here and is released when it is replaced or removed.
         */
        public final Map<Polygon, VertexBuffer> polygonBuffers = new HashMap<>();
    
    public PolygonRenderer() {
        super();
        
        this.uniforms = LazyKt.lazy(PolygonUniformsFactory.instance);
        this.vertexArray = LazyKt.lazy(PolygonVertexArrayFactory.instance);
    }
    
    @Override
    public void onSetup() {
        this.getUniforms().deleteProgram();
    }
    
    @Override
    public void onGlCreated() {
        this.getUniforms().linkShaders(
            PolygonShaders.getVertexSource(),
            PolygonShaders.getFragmentSource()
        );
    }
    
    @Override
    public void applyObject(Object obj) {
        super.applyObject(obj);
        
        HashMap<?, ?> data;
        if (obj instanceof HashMap) {
            data = (HashMap<?, ?>) obj;
        } else {
            data = null;
        }
        
        if (data != null) {
            // One parser reads all four keys from the same map. A missing key gives an empty list,
            // so any subset of diffs can be sent.
            PolygonListParser parser = new PolygonListParser(data);
            
            List<Polygon> added = parser.invoke("added");
            Log.d(tag, "Added " + added.size() + " polygons");
            // Added and morphed polygons share one path: any buffer already held under an equal
            // key is released and replaced.
            this.uploadPolygons(added);
            
            List<Polygon> morphed = parser.invoke("morphed");
            Log.d(tag, "Morphed " + morphed.size() + " polygons");
            this.uploadPolygons(morphed);
            
            List<Polygon> updated = parser.invoke("updated");
            Log.d(tag, "Updated " + updated.size() + " polygons");
            // Keep the existing buffer, keyed by the updated polygon
            for (Polygon polygon : updated) {
                // Removing and then reinserting swaps the stored key for the incoming instance,
                // whose color and vertex count drawScene then reads. A polygon with no buffer is
                // skipped rather than uploaded.
                VertexBuffer value = this.polygonBuffers.remove(polygon);
                if (value != null) {
                    this.polygonBuffers.put(polygon, value);
                }
            }
            
            List<Polygon> removed = parser.invoke("removed");
            Log.d(tag, "Removed " + removed.size() + " polygons");
            for (Polygon polygon : removed) {
                // Releases the GPU buffer so that removal frees its storage; polygons that are not
                // held are ignored.
                VertexBuffer buffer = this.polygonBuffers.remove(polygon);
                if (buffer != null) {
                    buffer.release();
                }
            }
        }
    }
    
    @Override
    public void drawScene() {
        this.getUniforms().useProgram();
        this.getVertexArray().bind();
        
        // HashMap iteration order is unspecified, so overlapping outlines may be drawn in any
        // order.
        for (Map.Entry<Polygon, VertexBuffer> polygonBuffer : this.polygonBuffers.entrySet()) {
            Polygon polygon = polygonBuffer.getKey();
            VertexBuffer value = polygonBuffer.getValue();
            
            List<Float> color = polygon.getColorVec();
            
            // The first four entries of the polygon's color become the r, g, b and a of the
            // fragment output.
            this.getUniforms().setUniformVec4(
                "color",
                color.get(0),
                color.get(1),
                color.get(2),
                color.get(3)
            );
            value.bind();
            // The vertex array keeps the buffer that was bound when its pointer was set, so location
            // 0 is pointed at this polygon's buffer: two floats, an 8-byte stride.
            GLES30.glVertexAttribPointer(0, 2, GLES30.GL_FLOAT, false, 8, 0);

            // The width is set for each polygon, and GL clamps widths outside the device's
            // supported range.
            GLES30.glLineWidth(10.0f);
            // GL_LINES draws one segment per pair of vertices, so the count is every vertex.
            GLES30.glDrawArrays(GLES30.GL_LINES, 0, polygon.getVertices().size());
        }
        
        this.getVertexArray().unbind();
    }
    
    @Override
    public void applyState(EarthState state) {
        super.applyState(state);
        
        LatLng origin = state.getOrigin();
        
        // origin and scalar are computed as in HeatmapRenderer. Here scalar multiplies the
        // projected offset in the vertex shader.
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
        
        this.getUniforms().setUniformVec2("scalar", w1 / w0, h1 / h0);
    }
    
    public final void uploadPolygons(List<Polygon> polygons) {
        this.getVertexArray().bind();
        
        for (Polygon polygon: polygons) {
            // Existing buffers are dropped and recreated rather than resized, so each upload sizes
            // its storage to the new vertex count.
            VertexBuffer buffer = this.polygonBuffers.remove(polygon);
            
            if (buffer != null) {
                buffer.release();
            }
            
            buffer = new VertexBuffer();
            buffer.create();
            
            List<LatLng> vertices = polygon.getVertices();
            Collection<List<Float>> coords = new ArrayList<>(
                CollectionsKt.collectionSizeOrDefault(
                    vertices,
                    10
                )
            );
            
            // Each vertex gives latitude then longitude, so 3 vertices become 6 floats laid out as
            // lat0, lng0, lat1, lng1, lat2, lng2.
            for (LatLng latLng: vertices) {
                coords.add(
                    CollectionsKt.listOf(
                        new Float[] {
                            latLng.getLatitude(),
                            latLng.getLongitude()
                        }
                    )
                );
            }
            
            float[] floats = CollectionsKt.toFloatArray(
                CollectionsKt.flatten(coords)
            );
            
            buffer.upload(floats);
            
            VertexBufferLayoutElement element = VertexAttributes.floatAttribute(2);
            this.getVertexArray().setLayout(element);
            
            // The buffer is stored under the incoming instance, so drawScene uses its latest
            // color.
            this.polygonBuffers.put(polygon, buffer);
        }
    }
    
    public final ShaderProgram getUniforms() {
        return (ShaderProgram) this.uniforms.getValue();
    }
    
    public final VertexArray getVertexArray() {
        return (VertexArray) this.vertexArray.getValue();
    }
}
