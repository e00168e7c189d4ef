package cz.gartelix.babyjournal.videoGeneration.gl;

/**
 * Shared GL constants.
 */
public final class GlDefaults {

    /**
     * The 4x4 identity matrix (column-major, as GL takes it).
     */
    public static final float[] MATRIX = {
            1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};

    private GlDefaults() {
    }
}
