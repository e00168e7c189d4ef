package cz.gartelix.babyjournal.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files the app keeps (photos, sounds, downloads) live in its private files directory, which the
 * system does not purge. They are shared through the FileProvider "<package>.fileprovider".
 */
public class FileUtils {

    /** A new empty, uniquely named .jpg file. */
    public static File createImageFile(Context context) throws IOException {
        return createTempFileWithTimestamp(context, ".jpg", "JPEG_");
    }

    /** A new empty file named prefix + timestamp (+ a unique number) + ext; ext includes the dot. */
    public static File createTempFileWithTimestamp(Context context, String ext, String prefix) throws IOException {
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return File.createTempFile(prefix + timestamp + "_", ext, context.getFilesDir());
    }

    /** Writes the rest of the stream into the file; the stream stays open. */
    public static void copyToFile(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** ".ext" of a file name, or "" when there is none (or no name). */
    public static String getFileExtension(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot > name.lastIndexOf('/') ? name.substring(dot) : "";
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    /** A chooser for sending the file at path to another app. */
    public static Intent createShareIntent(Context context, String path, String mimeType, int chooserTitle) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(mimeType)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return Intent.createChooser(send, context.getString(chooserTitle));
    }
}
