package cz.gartelix.babyjournal.videoGeneration;

/**
 * The video could not be made. Not an IOException: GenerateVideoService catches both side by side.
 */
public class VideoGenerationException extends Exception {

    public VideoGenerationException(String message) {
        super(message);
    }

    public VideoGenerationException(Throwable cause) {
        super(cause);
    }
}
