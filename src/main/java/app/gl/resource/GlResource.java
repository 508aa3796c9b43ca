/*
 * Contract for GPU object wrappers, freed by calling release().
 */
package app.gl.resource;

public interface GlResource {
    void release();
}
