package cz.gartelix.babyjournal.videoGeneration;

/**
 * A frame or the video file could not be written.
 */
public class FrameWriteException extends Exception {

    public FrameWriteException(Throwable cause) {
        super(cause);
    }
}
