/*
 * Hosts one OpenGL ES 3 renderer, chosen by role, as a Flutter platform view and drives it from a
 * private render thread. Dart calls on gl_texture_<id> store state or objects in the renderer
 * while holding its monitor, then ask the thread for a frame. The thread takes the same monitor
 * while drawing, so a frame never sees a pending value change halfway. The surface listener starts
 * the thread when a surface texture becomes available, forwards size changes and stops it when the
 * surface goes away; dispose also removes the channel handler. Frames are drawn only when
 * requested, not in a continuous loop.
 */
package gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;

import app.render.map.HeatmapRenderer;
import app.render.map.PolygonRenderer;

import com.google.gson.Gson;

import de.ixlenex.earth_kit.opengl.util.EarthState;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

/**
 * Texture view that draws one renderer, picked by role, on its own GL thread. Dart sends the
 * renderer's state and objects on the channel gl_texture_<id>; each asks for a frame.
 */
public final class GLTextureView extends TextureView implements PlatformView, TextureView.SurfaceTextureListener, MethodChannel.MethodCallHandler {
    /**
     * The EGL bit for an ES 3 renderable config and the attribute key for the context's client
     * version; EGL10 names neither.
     */
    private static final int EGL_OPENGL_ES3_BIT = 0x40;
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

    /**
     * Its monitor guards the pending values: onMethodCall writes them and the GL thread reads them
     * in onDrawFrame, both while holding it.
     */
    public final EarthRenderer renderer;
    private final MethodChannel channel;
    /**
     * Null until a surface texture is available, and null again after that surface is destroyed or
     * the view is disposed; each new surface gets a new thread.
     */
    private GLThread glThread;

    public GLTextureView(Context context, BinaryMessenger messenger, int id, String role) {
        super(context);
        // An unknown role throws before the channel is created, so no handler is left registered
        // for that id.
        switch (role) {
            case "heatmap":
                renderer = new HeatmapRenderer();
                break;
            case "polygons":
                renderer = new PolygonRenderer();
                break;
            default:
                throw new IllegalArgumentException("Unknown texture role: " + role);
        }
        // Each view has its own channel named by its platform view id, e.g. id 3 listens on
        // gl_texture_3.
        channel = new MethodChannel(messenger, "gl_texture_" + id);
        channel.setMethodCallHandler(this);
        // Non-opaque, so pixels drawn with low alpha in the 8-bit alpha config let the Flutter
        // content below show through.
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void dispose() {
        stopGlThread();
        // Without the handler, later calls on gl_texture_<id> are answered notImplemented, as the
        // plugin test checks.
        channel.setMethodCallHandler(null);
    }

    private void stopGlThread() {
        // finish only signals the thread; the field is cleared at once so no further resize or
        // requestRender reaches it.
        if (glThread != null) {
            glThread.finish();
            glThread = null;
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The GL thread reads the pending values while it holds the renderer.
        synchronized (renderer) {
            if ("update_state".equals(call.method)) {
                // The channel delivers a Map; turning it into JSON text lets Gson fill an
                // EarthState from its keys.
                String json = new JSONObject((Map<?, ?>) call.arguments).toString();
                renderer.setPendingState(new Gson().fromJson(json, EarthState.class));
            } else if ("update_object".equals(call.method)) {
                // Stored as received; the renderer applies it at its next onDrawFrame.
                renderer.setPendingObject(call.arguments);
            } else {
                result.notImplemented();
                // Returns before requestRender and success, so an unknown method neither draws nor
                // is answered twice.
                return;
            }
        }
        // With no thread, the pending values wait; the next surface's first resize requests the
        // frame that applies them.
        if (glThread != null) glThread.requestRender();
        result.success(null);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        glThread = new GLThread(surface);
        // resize also requests a frame, so the thread draws once as soon as it starts.
        glThread.resize(width, height);
        glThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (glThread != null) glThread.resize(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The view may get a new surface later, so it keeps its channel.
        stopGlThread();
        // Returning true lets the TextureView release the surface texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * Owns the EGL context on the surface texture and draws a frame each time one is asked for.
     */
    private final class GLThread extends Thread {
        private final SurfaceTexture surface;
        private int width;
        private int height;
        private boolean sizeChanged;
        /**
         * renderRequested and sizeChanged are flags, so several requests before the thread wakes
         * merge into one frame; all three flags are guarded by the thread's own monitor.
         */
        private boolean renderRequested;
        private boolean running = true;

        GLThread(SurfaceTexture surface) {
            super("GLTextureView");
            this.surface = surface;
        }

        synchronized void requestRender() {
            renderRequested = true;
            notifyAll();
        }

        synchronized void resize(int width, int height) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            requestRender();
        }

        synchronized void finish() {
            running = false;
            notifyAll();
        }

        @Override
        public void run() {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            // The version numbers eglInitialize writes into the array are not used.
            egl.eglInitialize(display, new int[2]);
            // Asks for 8 bits per RGBA channel and ES 3 rendering; the alpha channel is what the
            // non-opaque view blends with.
            int[] attributes = {
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES3_BIT,
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            // Requests a single config; configs[0] is then used for both the context and the
            // window surface.
            egl.eglChooseConfig(display, attributes, configs, 1, new int[1]);
            EGLContext context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT,
                new int[] { EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE });
            EGLSurface eglSurface = egl.eglCreateWindowSurface(display, configs[0], surface, null);
            // The context stays current on this thread for its whole life, so every renderer call
            // below runs here.
            egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
            GL10 gl = (GL10) context.getGL();
            renderer.onSurfaceCreated(gl, configs[0]);
            try {
                while (true) {
                    boolean changed;
                    synchronized (this) {
                        while (running && !renderRequested) wait();
                        if (!running) break;
                        // Flags are copied and cleared under the lock, so a request arriving
                        // during drawing sets them again and yields one more frame.
                        renderRequested = false;
                        changed = sizeChanged;
                        sizeChanged = false;
                    }
                    // Runs before the draw, so the first frame after a resize already uses the new
                    // size.
                    if (changed) renderer.onSurfaceChanged(gl, width, height);
                    // Same monitor as onMethodCall, so update_state or update_object can't change
                    // pending values during a frame.
                    synchronized (renderer) {
                        renderer.onDrawFrame(gl);
                    }
                    // Posts the finished frame to the surface texture for the TextureView to show.
                    egl.eglSwapBuffers(display, eglSurface);
                }
            } catch (InterruptedException ignored) {
                // Ends the thread like finish.
            }
            // After the loop the renderer's onSetup runs while the context is still current, then
            // the EGL objects are released in the reverse order of their creation.
            renderer.onSetup();
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, eglSurface);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
        }
    }
}
