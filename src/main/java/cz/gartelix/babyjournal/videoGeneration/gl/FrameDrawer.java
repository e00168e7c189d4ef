/*
 * Draws a texture onto a full rectangle through a FrameRenderer, passing it the rectangle's vertex
 * and texture-coordinate arrays, their strides and the caller's texture matrix. release drops the
 * renderer and frees it only when doRelease is true, and a second call does nothing. drawFrame
 * needs the renderer still set, so it belongs before release.
 */
package cz.gartelix.babyjournal.videoGeneration.gl;

/**
 * Renders a frame.
 */
public class FrameDrawer {
    private final RectangleShape rectangle = new RectangleShape(RectangleShape.Kind.FULL_RECTANGLE);

    private FrameRenderer renderer;

    public FrameDrawer(FrameRenderer renderer) {
        this.renderer = renderer;
    }

    public void release(boolean doRelease) {
        if (renderer != null) {
            if (doRelease) {
                renderer.release();
            }
            renderer = null;
        }
    }

    public void drawFrame(int tex, float[] texMatrix) {
        renderer.draw(GlDefaults.MATRIX, rectangle.getVertexArray(), 0, rectangle.getVertexCount(),
                rectangle.getCoordsPerVertex(), rectangle.getVertexStride(),
                texMatrix, rectangle.getTexCoordArray(), tex, rectangle.getTexCoordStride());
    }
}
