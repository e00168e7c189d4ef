/*
 * Retrofit interface for a child's face videos. Listing and creating go through the child-scoped
 * path data/children/{child_id}/faceVideos. Updates and the video file itself are addressed only
 * by the face video's own id, under data/faceVideos and files/faceVideos.
 */
package cz.gartelix.babyjournal.sync.remote;

import cz.gartelix.babyjournal.models.CreateDocumentResponse;
import cz.gartelix.babyjournal.models.JoyQueryParams;
import cz.gartelix.babyjournal.models.JoyResponse;
import cz.gartelix.babyjournal.models.RemoteFaceVideo;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Streaming;

public interface FaceVideoService {
    @POST("data/children/{child_id}/faceVideos/query")
    Call<List<RemoteFaceVideo>> queryFaceVideos(@Path("child_id") String childId, @Body JoyQueryParams params);

    @POST("data/children/{child_id}/faceVideos")
    Call<CreateDocumentResponse> createFaceVideo(@Path("child_id") String childId, @Body RemoteFaceVideo photo);

    @PUT("data/faceVideos/{face_video_id}")
    Call<JoyResponse> updateFaceVideo(@Body RemoteFaceVideo record, @Path("face_video_id") String id);

    @POST("files/faceVideos/{face_video_id}")
    Call<JoyResponse> uploadFaceVideo(@Path("face_video_id") String id, @Body RequestBody body);

    /**
     * Streamed so that a large video body is read from the network while the caller consumes it,
     * not buffered whole; the caller must close the ResponseBody.
     */
    @Streaming
    @GET("files/faceVideos/{face_video_id}")
    Call<ResponseBody> downloadFaceVideo(@Path("face_video_id") String id);
}
