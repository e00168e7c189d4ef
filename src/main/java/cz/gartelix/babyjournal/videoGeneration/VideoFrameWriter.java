/*
 * Adapts jcodec's SequenceEncoder to FrameWriter, turning each IOException into a
 * FrameWriteException. Calls must come in order: open, then writeFrame for each bitmap, then
 * finish.
 */
package cz.gartelix.babyjournal.videoGeneration;

import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;

public class VideoFrameWriter implements FrameWriter {

    private org.jcodec.api.android.SequenceEncoder encoder;

    @Override
    public void open(File output, int width, int height) throws FrameWriteException {
        try {
            encoder = new org.jcodec.api.android.SequenceEncoder(output);
        } catch (IOException e) {
            throw new FrameWriteException(e);
        }
    }

    @Override
    public void writeFrame(Bitmap frame) throws FrameWriteException {
        try {
            encoder.encodeImage(frame);
        } catch (IOException e) {
            throw new FrameWriteException(e);
        }
    }

    @Override
    public void finish() throws FrameWriteException {
        try {
            // The encoder must be finished after the last frame for the video file to be complete.
            encoder.finish();
        } catch (IOException e) {
            throw new FrameWriteException(e);
        }
    }
}
