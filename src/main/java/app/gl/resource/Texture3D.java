/*
 * Stores a stack of equal-sized float grids as a single-channel GL_TEXTURE_2D_ARRAY with linear
 * filtering and edge clamping. Each upload reallocates storage to the size of the data, then fills
 * it from nested lists flattened by layer, row and column. An empty list yields a 1x1x1
 * placeholder instead. A current GL context and a prior create() are required.
 */
package app.gl.resource;

import android.opengl.GLES30;

import gl.BuffersKt;

import java.nio.Buffer;
import java.util.List;

public final class Texture3D implements GlResource {
    public int textureId;
    
    public void create() {
        int[] textures = new int[1];
        GLES30.glGenTextures(1, textures, 0);
        
        this.textureId = textures[0];
    }
    
    public void bind() {
        GLES30.glBindTexture(GLES30.GL_TEXTURE_2D_ARRAY, this.textureId);
    }

    @Override
    public void release() {
        int[] textureIds = new int[] { this.textureId };
        GLES30.glDeleteTextures(1, textureIds, 0);
    }
    
    public final void upload(List<? extends List<? extends List<Float>>> textures) {
        // Unit 0 is selected before binding, so the texture lands on the unit that a sampler
        // uniform left at its default of 0 reads.
        GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
        this.bind();
        
        if (textures.isEmpty()) {
            // Without data, allocate a 1x1 storage of one layer
            GLES30.glTexImage3D(
                GLES30.GL_TEXTURE_2D_ARRAY,
                0,
                GLES30.GL_R32F,
                1, 1,
                1,
                0, GLES30.GL_RED, GLES30.GL_FLOAT, null
            );
        } else {
            // Dimensions come from the first layer and its first row, so the first layer needs at
            // least one row. The loop below indexes every layer by these sizes, so each layer is
            // expected to hold height rows of width values.
            int width = textures.get(0).get(0).size();
            int height = textures.get(0).size();
            int depth = textures.size();
            
            // Mutable storage, so a later upload can allocate another size.
            GLES30.glTexImage3D(
                GLES30.GL_TEXTURE_2D_ARRAY,
                0,
                GLES30.GL_R32F,
                width,
                height,
                depth,
                0, GLES30.GL_RED, GLES30.GL_FLOAT, null
            );
            
            // Flatten all layers row by row into one array
            float[] data = new float[width * height * depth];
            // j counts layers. With width 3 and height 2, layer 1, row 1, column 2 lands at 1*6 +
            // 1*3 + 2 = 11.
            int j = 0;
            for (List<? extends List<Float>> t: textures) {
                for (int y = 0; y < height; ++y) {
                    for (int x = 0; x < width; ++x) {
                        data[j * width * height + y * width + x] = t.get(y).get(x);
                    }
                }
                ++j;
            }
            
            Buffer buffer = BuffersKt.createFloatBuffer(data);
            // One call fills the whole allocation, starting at offset 0 in every dimension.
            GLES30.glTexSubImage3D(
                GLES30.GL_TEXTURE_2D_ARRAY,
                0,
                0, 0, 0,
                width, height, depth,
                GLES30.GL_RED,
                GLES30.GL_FLOAT,
                buffer
            );
        }
        
        // Filtering and wrapping are set on every upload, the empty case included. Linear
        // filtering blends neighbouring texels, and clamping keeps samples near an edge from
        // wrapping to the opposite side.
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D_ARRAY,
            GLES30.GL_TEXTURE_MIN_FILTER,
            GLES30.GL_LINEAR
        );
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D_ARRAY,
            GLES30.GL_TEXTURE_MAG_FILTER,
            GLES30.GL_LINEAR
        );
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D_ARRAY,
            GLES30.GL_TEXTURE_WRAP_S,
            GLES30.GL_CLAMP_TO_EDGE
        );
        GLES30.glTexParameteri(
            GLES30.GL_TEXTURE_2D_ARRAY,
            GLES30.GL_TEXTURE_WRAP_T,
            GLES30.GL_CLAMP_TO_EDGE
        );
    }
}
