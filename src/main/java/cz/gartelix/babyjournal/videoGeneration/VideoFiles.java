package cz.gartelix.babyjournal.videoGeneration;

import android.os.Environment;

import cz.gartelix.babyjournal.models.Child;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Face videos live in Movies/FaceVideos of the external storage (shared through the FileProvider),
 * named {@code <child>_<yyyyMMdd_HHmmss>_<n>.mp4}; the child's name keeps only its letters and
 * digits, so the first '_' ends it.
 */
public final class VideoFiles {

    private VideoFiles() {
    }

    private static File getDirectory() {
        return new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES), "FaceVideos");
    }

    private static String namePrefix(String childName) {
        return childName.replaceAll("[^\\p{L}\\p{N}]+", "-") + "_";
    }

    /**
     * Creates a new empty file for one video of the child: a generated one or a downloaded one.
     */
    public static File getVideoFile(String childName) throws IOException {
        File dir = getDirectory();
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Can't create " + dir);
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile(namePrefix(childName) + time + "_", ".mp4", dir);
    }

    /**
     * Paths of the child's videos already in the folder.
     */
    public static List<String> getFaceVideoPaths(Child child) {
        List<String> paths = new ArrayList<>();
        File[] files = getDirectory().listFiles();
        if (files == null) return paths;
        String prefix = namePrefix(child.getName());
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(prefix) && name.substring(prefix.length()).matches("[\\d_]+\\.mp4")) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }
}
