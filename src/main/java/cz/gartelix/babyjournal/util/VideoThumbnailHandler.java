/*
 * Registered with Picasso, it claims only requests whose URI scheme is video and returns a decoded
 * frame of that local file as the bitmap.
 */
package cz.gartelix.babyjournal.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Lets Picasso load "video:/path/to/file" as a frame of that video file.
 */
public class VideoThumbnailHandler extends RequestHandler {

    public static final String videoScheme = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        // For "video:/sdcard/a.mp4" the scheme is video and the path is /sdcard/a.mp4.
        return data.uri != null && videoScheme.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(request.uri.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        // A file with no decodable frame gives null, and the IOException makes Picasso fail the
        // request.
        if (thumbnail == null) {
            throw new IOException("No frame in " + request.uri.getPath());
        }
        return new Result(thumbnail, Picasso.LoadedFrom.DISK);
    }
}
