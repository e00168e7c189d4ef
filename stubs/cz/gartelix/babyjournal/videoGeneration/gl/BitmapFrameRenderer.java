/*
 * Stand-in for GlFrameRenderer: the device's OpenGL ES 2 and EGL (android.opengl, EGL natives) do
 * not run under Robolectric. This draws with android.graphics into a frame bitmap instead, for
 * what VideoGenerator draws: the full-frame rectangle, identity MVP, a texture matrix that scales
 * and moves the texture coordinates.
 */
package cz.gartelix.babyjournal.videoGeneration.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

import java.nio.FloatBuffer;

public class BitmapFrameRenderer implements FrameRenderer {

    public static final Factory FACTORY = new Factory() {
        @Override
        public FrameRenderer create(int side) {
            return new BitmapFrameRenderer(side);
        }
    };

    private final int side;
    private final Bitmap frame;
    private final Canvas canvas;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final SparseArray<Bitmap> textures = new SparseArray<>();
    private int nextTexture = 1;

    public BitmapFrameRenderer(int side) {
        this.side = side;
        frame = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(frame);
    }

    @Override
    public int createTexture(Bitmap bitmap) {
        textures.put(nextTexture, bitmap.copy(Bitmap.Config.ARGB_8888, false));
        return nextTexture++;
    }

    @Override
    public void deleteTexture(int texture) {
        textures.remove(texture);
    }

    @Override
    public void setAlpha(float alpha) {
        paint.setAlpha(Math.round(alpha * 255));
    }

    @Override
    public void draw(float[] mvpMatrix, FloatBuffer vertexBuffer, int firstVertex, int vertexCount,
                     int coordsPerVertex, int vertexStride, float[] texMatrix, FloatBuffer texBuffer,
                     int textureId, int texStride) {
        Bitmap texture = textures.get(textureId);
        int w = texture.getWidth(), h = texture.getHeight();
        Rect source = new Rect(Math.round(texMatrix[12] * w), Math.round(texMatrix[13] * h),
                Math.round((texMatrix[0] + texMatrix[12]) * w), Math.round((texMatrix[5] + texMatrix[13]) * h));
        canvas.drawBitmap(texture, source, new Rect(0, 0, side, side), paint);
    }

    @Override
    public void readFrame(Bitmap target) {
        int[] pixels = new int[side * side];
        frame.getPixels(pixels, 0, side, 0, 0, side, side);
        target.setPixels(pixels, 0, side, 0, 0, side, side);
    }

    @Override
    public void release() {
        textures.clear();
    }
}
