package cz.gartelix.babyjournal.videoGeneration;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLException;
import android.preference.PreferenceManager;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.videoGeneration.gl.FrameDrawer;
import cz.gartelix.babyjournal.videoGeneration.gl.FrameRenderer;
import cz.gartelix.babyjournal.videoGeneration.gl.GlDefaults;
import cz.gartelix.babyjournal.videoGeneration.gl.GlFrameRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Makes a square video of the photos, each centre-cropped over the whole frame for
 * FRAMES_PER_PHOTO frames; with transitions on, the last BLEND_FRAMES of a photo fade into the next.
 * The side and the transitions are the settings TimelinePhotosActivity stores.
 */
public class VideoGenerator {

    /**
     * Progress in frames, reported before each frame is made.
     */
    public interface VideoGeneratorListener {
        void onProgress(int framesDone, int allFrames);
    }

    /** 1.2 s a photo at the encoder's 25 fps. */
    public static final int FRAMES_PER_PHOTO = 30;
    static final int BLEND_FRAMES = 10;

    /** The device's OpenGL ES renderer; replaced by a stand-in where GL does not run. */
    public static FrameRenderer.Factory rendererFactory = GlFrameRenderer.FACTORY;

    private final Context context;
    private final List<String> photoPaths;
    private final File output;
    private final FrameWriter writer = new VideoFrameWriter();
    private VideoGeneratorListener listener;

    public VideoGenerator(Context context, List<String> photoPaths, File output) {
        this.context = context;
        this.photoPaths = photoPaths;
        this.output = output;
    }

    public void setProgressListener(VideoGeneratorListener listener) {
        this.listener = listener;
    }

    public void generate() throws VideoGenerationException {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int side = prefs.getInt("GenerateVideoService.PREF_VIDEO_GEN_SIDE_SIZE",
                context.getResources().getInteger(R.integer.default_video_gen_side_size));
        boolean transitions = prefs.getBoolean("GenerateVideoService.PREF_VIDEO_GEN_SHOW_TRANSITIONS",
                context.getResources().getBoolean(R.bool.default_video_gen_show_transitions));
        int count = photoPaths.size();
        int total = count * FRAMES_PER_PHOTO;
        Bitmap frame = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        FrameDrawer drawer = null;
        try {
            FrameRenderer renderer = rendererFactory.create(side);
            drawer = new FrameDrawer(renderer);
            writer.open(output, side, side);
            int[] textures = new int[count];
            float[][] texMatrices = new float[count][];
            for (int i = 0; i < count; i++) {
                Bitmap photo = decode(photoPaths.get(i), side);
                textures[i] = renderer.createTexture(photo);
                texMatrices[i] = centerCrop(photo.getWidth(), photo.getHeight());
                photo.recycle();
                for (int f = 0; f < FRAMES_PER_PHOTO; f++) {
                    if (listener != null) listener.onProgress(i * FRAMES_PER_PHOTO + f, total);
                    renderer.setAlpha(1f);
                    // Photo i shows alone, or fades over photo i - 1 in its first frames.
                    int blend = f + 1;
                    if (transitions && i > 0 && blend <= BLEND_FRAMES) {
                        drawer.drawFrame(textures[i - 1], texMatrices[i - 1]);
                        renderer.setAlpha(blend / (BLEND_FRAMES + 1f));
                    }
                    drawer.drawFrame(textures[i], texMatrices[i]);
                    renderer.readFrame(frame);
                    writer.writeFrame(frame);
                }
                if (i > 0) renderer.deleteTexture(textures[i - 1]);
            }
            writer.finish();
        } catch (FrameWriteException | GLException e) {
            throw new VideoGenerationException(e);
        } finally {
            if (drawer != null) drawer.release(true);
            frame.recycle();
        }
    }

    /**
     * Decodes the photo shrunk by the largest power of two that keeps its shorter edge at least side.
     */
    private static Bitmap decode(String path, int side) throws VideoGenerationException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, options);
        int sample = 1;
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= side) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap photo = decode(path, options);
        if (photo == null) throw new VideoGenerationException("Can't read photo " + path);
        return photo;
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) throws VideoGenerationException {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new VideoGenerationException(e);
        }
    }

    /**
     * Texture matrix that keeps the centred square of a width x height picture.
     */
    private static float[] centerCrop(int width, int height) {
        float[] m = GlDefaults.MATRIX.clone();
        float size = Math.min(width, height);
        m[0] = size / width;
        m[5] = size / height;
        m[12] = (1 - m[0]) / 2;
        m[13] = (1 - m[5]) / 2;
        return m;
    }
}
