package cz.gartelix.babyjournal.util;

import java.io.File;
import java.io.IOException;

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
        try {
            FileUtils.copyToFile(body.byteStream(), file);
        } finally {
            body.close();
        }
        return file.getPath();
    }
}
