/*
 * Holds a full-frame quad for a GL renderer's draw. Its four corners and their texture coordinates
 * sit in direct, native-order float buffers that GL can read in place. Corners run bottom-left,
 * bottom-right, top-left, top-right, the order a triangle strip needs to cover the square with two
 * triangles. Texture (0,0) lands on clip (-1,-1).
 */
package cz.gartelix.babyjournal.videoGeneration.gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A rectangle as a triangle strip of 2D vertices with texture coordinates.
 */
public class RectangleShape {

    public enum Kind {
        /** The whole frame, -1..1 on both axes, textured 0..1. */
        FULL_RECTANGLE
    }

    private static final int FLOAT_SIZE = 4;
    private static final int COORDS_PER_VERTEX = 2;

    private final FloatBuffer vertexArray;
    private final FloatBuffer texCoordArray;

    public RectangleShape(Kind kind) {
        vertexArray = toBuffer(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
        texCoordArray = toBuffer(new float[]{0, 0, 1, 0, 0, 1, 1, 1});
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * FLOAT_SIZE)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding to 0 lets GL read from the first value. After put, the position would sit at
        // the end.
        buffer.put(values).position(0);
        return buffer;
    }

    public FloatBuffer getVertexArray() {
        return vertexArray;
    }

    public FloatBuffer getTexCoordArray() {
        return texCoordArray;
    }

    public int getVertexCount() {
        // 8 floats / 2 coordinates per vertex = 4 vertices.
        return vertexArray.capacity() / COORDS_PER_VERTEX;
    }

    public int getCoordsPerVertex() {
        return COORDS_PER_VERTEX;
    }

    public int getVertexStride() {
        // 2 floats × 4 bytes = 8 bytes between consecutive vertices. The texture coordinates use
        // the same layout.
        return COORDS_PER_VERTEX * FLOAT_SIZE;
    }

    public int getTexCoordStride() {
        return COORDS_PER_VERTEX * FLOAT_SIZE;
    }
}
