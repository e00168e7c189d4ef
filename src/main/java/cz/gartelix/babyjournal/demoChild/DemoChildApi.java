/*
 * Retrofit endpoints for downloading the demo child's media. Each call puts one name into a fixed
 * folder and file extension relative to the client's base URL, and streaming keeps the body from
 * being buffered when the response arrives.
 */
package cz.gartelix.babyjournal.demoChild;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

/**
 * Api Endpoints for the Demo Child assets.
 */
public interface DemoChildApi {

    /**
     * The id is the bare file name, so "3" requests facephotos/3.jpg.
     */
    @GET("facephotos/{face_photo_name}.jpg")
    @Streaming
    Call<ResponseBody> fetchFacePhoto(@Path("face_photo_name") String id);

    @GET("video_attachments/{attachment_name}.mp4")
    @Streaming
    Call<ResponseBody> fetchVideoAttachment(@Path("attachment_name") String attachmentFilename);

    @GET("photo_attachments/{attachment_name}.jpg")
    @Streaming
    Call<ResponseBody> fetchPhotoAttachment(@Path("attachment_name") String attachmentFilename);

    @GET("sound_attachments/{attachment_name}.mp3")
    @Streaming
    Call<ResponseBody> fetchSoundAttachment(@Path("attachment_name") String attachmentFilename);
}
