package cz.gartelix.babyjournal.videoGeneration.gl;

import android.graphics.Bitmap;

import java.nio.FloatBuffer;

/**
 * Draws textured shapes into one offscreen square frame and reads the frame back. On a device it is
 * OpenGL ES 2 over EGL (GlFrameRenderer).
 */
public interface FrameRenderer {

    /**
     * Makes a renderer for frames of side x side pixels.
     */
    interface Factory {
        FrameRenderer create(int side);
    }

    /**
     * Uploads the bitmap as a texture; texture coordinate (0,0) is its top left corner.
     */
    int createTexture(Bitmap bitmap);

    void deleteTexture(int texture);

    /**
     * Opacity of the next draws over what the frame holds: 1 replaces it, less blends with it.
     */
    void setAlpha(float alpha);

    void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
              int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texBuffer,
              int textureId, int texStride);

    /**
     * Copies the frame into the bitmap (ARGB_8888, side x side), its first row at the top.
     */
    void readFrame(Bitmap frame);

    void release();
}
