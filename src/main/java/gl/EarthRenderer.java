/*
 * Base GLSurfaceView renderer that runs setup hooks when the surface is created and, on every
 * frame, applies any queued object and state before drawing. Subclasses supply onGlCreated and
 * drawScene. Values set through the pending setters are consumed once on the next frame and then
 * cleared. initialObject and initialState are applied again each time the surface is created.
 */
package gl;

import android.opengl.GLES30;
import android.opengl.GLSurfaceView;

import de.ixlenex.earth_kit.opengl.util.EarthState;

import kotlin.jvm.internal.Intrinsics;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class EarthRenderer implements GLSurfaceView.Renderer {

  public Object initialObject;
  public EarthState initialState;
  public Object pendingObject;
  public EarthState pendingState;

  public abstract void onSetup();

  public abstract void onGlCreated();

  public abstract void drawScene();

  public void applyObject(Object object) {}

  @Override
  public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
    Intrinsics.checkParameterIsNotNull(gl, "unused");
    Intrinsics.checkParameterIsNotNull(config, "config");
    // The clear color is black with alpha 0.
    GLES30.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
    onGlCreated();
    applyObject(initialObject);
    EarthState state = initialState;
    if (state != null) applyState(state);
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height) {
    Intrinsics.checkParameterIsNotNull(gl, "unused");
    GLES30.glViewport(0, 0, width, height);
  }

  @Override
  public final void onDrawFrame(GL10 gl) {
    Intrinsics.checkParameterIsNotNull(gl, "unused");
    GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT);
    Object object = getPendingObject();
    if (object != null) applyObject(object);
    // Cleared even when already null, so each queued object is applied at most once.
    setPendingObject(null);
    EarthState state = getPendingState();
    if (state != null) applyState(state);
    setPendingState(null);
    drawScene();
  }

  public void applyState(EarthState state) {
    Intrinsics.checkParameterIsNotNull(state, "state");
    // The base implementation keeps the last applied state as initialState, so onSurfaceCreated
    // applies it again after the GL context is recreated.
    initialState = state;
  }

  public Object getPendingObject() {
    return pendingObject;
  }

  public EarthState getPendingState() {
    return pendingState;
  }

  public void setPendingObject(Object pendingObject) {
    this.pendingObject = pendingObject;
  }

  public void setPendingState(EarthState pendingState) {
    this.pendingState = pendingState;
  }
}
