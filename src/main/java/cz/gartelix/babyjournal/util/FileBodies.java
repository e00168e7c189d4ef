package cz.gartelix.babyjournal.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * File uploads and downloads of the sync API: raw bodies, no multipart.
 */
public class FileBodies {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    public static RequestBody toRequestBody(String path) {
        return RequestBody.create(OCTET_STREAM, new File(path));
    }

    /** Streams the body into the file, closes both and returns the file's path. */
    public static String writeBodyToFile(ResponseBody body, File file) throws IOException {
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            body.close();
        }
        return file.getPath();
    }
}
