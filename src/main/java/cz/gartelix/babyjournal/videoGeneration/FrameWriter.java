package cz.gartelix.babyjournal.videoGeneration;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Writes the frames of one video into a file: open, then writeFrame for each frame, then finish.
 */
public interface FrameWriter {

    void open(File output, int width, int height) throws FrameWriteException;

    void writeFrame(Bitmap frame) throws FrameWriteException;

    void finish() throws FrameWriteException;
}
