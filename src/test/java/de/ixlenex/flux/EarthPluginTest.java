/*
 * Drives the gl_texture platform views and their renderers without a real GPU, using GlRecorder's
 * GLES shadows to log calls and uniforms. Each test creates a view through the engine, sends
 * update_state or update_object on its channel as Dart would, then calls onDrawFrame directly on
 * the test thread with GlRecorder's GL and config. The asserts read the recorder's call list and
 * uniform map, so GlRecorder is reset before every test.
 */
package de.ixlenex.flux;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.gl.resource.VertexBuffer;
import app.render.map.HeatmapRenderer;
import app.render.map.PolygonRenderer;

import de.ixlenex.earth_kit.opengl.util.Polygon;

import gl.GLTextureView;

import io.flutter.Dart;
import io.flutter.embedding.engine.FlutterEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GlRecorder.Gles20.class, GlRecorder.Gles30.class})
public class EarthPluginTest {
    private ActivityController<MainActivity> activity;
    private FlutterEngine engine;

    @Before
    public void start() {
        // GlRecorder's lists are static and would otherwise carry over from the previous test.
        GlRecorder.reset();
        activity = Robolectric.buildActivity(MainActivity.class).setup();
        engine = activity.get().getFlutterEngine();
    }

    // Takes keys and values alternately, so pairs needs an even length; e.g. map("a", 1, "b", 2)
    // gives {a=1, b=2}.
    private static HashMap<String, Object> map(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    // Builds the map a polygon arrives as: latLngs pairs become vertex maps, and colorVec is
    // (color, 0, 0, 1); with no latLngs the vertex list is empty.
    private static HashMap<String, Object> polygon(String id, double color, double... latLngs) {
        List<Object> vertices = new ArrayList<>();
        for (int i = 0; i < latLngs.length; i += 2) vertices.add(map("latitude", latLngs[i], "longitude", latLngs[i + 1]));
        return map("id", id, "vertices", vertices, "colorVec", List.of(color, 0.0, 0.0, 1.0));
    }

    @Test
    public void textureViewsNeedAKnownRoleAndDetachRunsWithTheEngine() {
        // A role that is not a string and an unknown string role both fail with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Dart.createView(engine, "gl_texture", 1, 5));
        assertThrows(IllegalArgumentException.class, () -> Dart.createView(engine, "gl_texture", 2, "globe"));
        GLTextureView view = (GLTextureView) Dart.createView(engine, "gl_texture", 3, "polygons");
        assertSame(view, view.getView());
        assertSame(DartSide.NOT_IMPLEMENTED, DartSide.call(engine, "gl_texture_3", "zoom", null));
        // After the surface is gone the channel still answers update_object with success, while
        // dispose below makes it answer notImplemented.
        view.onSurfaceTextureDestroyed(null);
        assertNull(DartSide.call(engine, "gl_texture_3", "update_object", map()));
        activity.pause().stop().destroy();
        view.dispose();
        assertSame(DartSide.NOT_IMPLEMENTED, DartSide.call(engine, "gl_texture_3", "update_object", map()));
    }

    @Test
    public void heatmapFollowsStateAndObjectAtTheNextFrame() {
        GLTextureView view = (GLTextureView) Dart.createView(engine, "gl_texture", 4, "heatmap");
        HeatmapRenderer renderer = (HeatmapRenderer) view.renderer;
        // The test plays the GL thread itself, so the renderer needs its surface set up by hand.
        renderer.onSurfaceCreated(GlRecorder.GL, GlRecorder.CONFIG);
        DartSide.call(engine, "gl_texture_4", "update_state", map(
            "size", map("width", 540.0, "height", 960.0), "parentSize", map("width", 1080.0, "height", 960.0),
            "origin", map("latitude", 0.5, "longitude", 0.25), "isMoving", false));
        List<List<List<Float>>> layers = List.of(List.of(List.of(1f, 2f), List.of(3f, 4f)), List.of(List.of(5f, 6f), List.of(7f, 8f)));
        DartSide.call(engine, "gl_texture_4", "update_object", map("heatmaps", layers, "index", 1.25, "interpolate", true,
            "scale", List.of(map("value", 0.0, "color", List.of(0.0, 0.0, 1.0, 1.0)), map("value", 10.0, "color", List.of(1.0, 0.0, 0.0, 0.5)))));
        // Pending values are not applied until a frame is drawn, so no uniform has been set yet.
        assertTrue(GlRecorder.uniforms.isEmpty());

        renderer.onDrawFrame(GlRecorder.GL);
        // Two layers of 2x2 values give width 2, height 2 and depth 2; the data is flattened layer
        // by layer, row by row: 1 to 8.
        assertTrue(GlRecorder.calls.contains("texStorage 2x2x2"));
        assertTrue(GlRecorder.calls.contains("texData [1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0]"));
        Map<String, List<Float>> uniforms = GlRecorder.uniforms;
        assertEquals(List.of(1.25f), uniforms.get("index"));
        // The boolean interpolate arrives as the integer 1, recorded as 1f.
        assertEquals(List.of(1f), uniforms.get("interpolate"));
        assertEquals(List.of(2f), uniforms.get("thresholdCount"));
        assertEquals(List.of(0f, 10f), uniforms.get("thresholds"));
        assertEquals(List.of(1f, 0f, 0f, 0.5f), uniforms.get("colors[1]"));
        assertEquals(List.of(0.5f, 0.25f), uniforms.get("origin"));
        // parentSize over size per axis: 1080 / 540 = 2 and 960 / 960 = 1.
        assertEquals(List.of(2f, 1f), uniforms.get("scalar"));
        // The draw is the last recorded call of the frame.
        assertEquals("drawElements 6", GlRecorder.calls.get(GlRecorder.calls.size() - 1));

        DartSide.call(engine, "gl_texture_4", "update_object", map("heatmaps", List.of(List.of(List.of(1f, 2f, 3f)))));
        renderer.onDrawFrame(GlRecorder.GL);
        // A single 1x3 layer reallocates the texture as width 3, height 1, depth 1.
        assertTrue(GlRecorder.calls.contains("texStorage 3x1x1"));
    }

    @Test
    public void polygonsKeepOneBufferPerLivePolygonKeyedByTheNewest() {
        GLTextureView view = (GLTextureView) Dart.createView(engine, "gl_texture", 5, "polygons");
        PolygonRenderer renderer = (PolygonRenderer) view.renderer;
        renderer.onSurfaceCreated(GlRecorder.GL, GlRecorder.CONFIG);
        DartSide.call(engine, "gl_texture_5", "update_object", map("added", List.of(
            polygon("a", 0.1, 1, 2, 3, 4), polygon("b", 0.2, 5, 6, 7, 8), polygon("c", 0.3, 9, 10, 11, 12))));
        renderer.onDrawFrame(GlRecorder.GL);
        // One vertex buffer per added polygon.
        assertEquals(3, renderer.polygonBuffers.size());

        // Morphs a to four vertices, recolours b and removes c by id alone.
        DartSide.call(engine, "gl_texture_5", "update_object", map(
            "morphed", List.of(polygon("a", 0.1, 1, 2, 3, 4, 5, 6, 7, 8)),
            "updated", List.of(polygon("b", 0.9, 5, 6, 7, 8)),
            "removed", List.of(polygon("c", 0.3))));
        GlRecorder.calls.clear();
        renderer.onDrawFrame(GlRecorder.GL);
        assertEquals(2, renderer.polygonBuffers.size());
        // The frame starts by replacing a buffer: one delete, one new buffer, 32 bytes for four
        // vertices of two 4-byte floats.
        assertEquals(List.of("deleteBuffers", "genBuffers", "bufferData 32"), GlRecorder.calls.subList(0, 3));
        // Two buffers are freed in total, counting the removed polygon's.
        assertEquals(2, Collections.frequency(GlRecorder.calls, "deleteBuffers"));
        // Each surviving polygon owns its own live buffer.
        assertEquals(2, renderer.polygonBuffers.values().stream().map(buffer -> buffer.bufferId).filter(id -> id > 0).distinct().count());
        // Because Polygon equality is by id alone, an old key could stay in the map; these checks
        // prove each key is the newest polygon.
        for (Map.Entry<Polygon, VertexBuffer> entry : renderer.polygonBuffers.entrySet()) {
            Polygon polygon = entry.getKey();
            if (polygon.getId().equals("b")) assertEquals(0.9f, polygon.getColorVec().get(0), 0f);
            else assertEquals(4, polygon.getVertices().size());
            // The draw must read from that polygon's own buffer, as recorded through attribute 0.
            assertTrue(GlRecorder.calls.contains("drawArrays " + polygon.getVertices().size() + " from " + entry.getValue().bufferId));
        }
    }
}
