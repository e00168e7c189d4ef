/*
 * Retrofit interface for a child's records and the items hanging off them: timeline photos,
 * measurements and generic attachments. Queries and creation go through the parent's path, the
 * child for records and timeline photos and the record for measurements and attachments. Updates
 * and file transfers address an item directly by its own id. Metadata travels as JSON-bound models
 * under data/, and binary content as raw request bodies and streamed responses under files/.
 */
package cz.gartelix.babyjournal.sync.remote;

import cz.gartelix.babyjournal.models.CreateDocumentResponse;
import cz.gartelix.babyjournal.models.JoyQueryParams;
import cz.gartelix.babyjournal.models.JoyResponse;
import cz.gartelix.babyjournal.models.RemoteAttachment;
import cz.gartelix.babyjournal.models.RemoteMeasurement;
import cz.gartelix.babyjournal.models.RemoteRecord;
import cz.gartelix.babyjournal.models.RemoteTimelinePhoto;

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

public interface RecordService {
    @POST("data/children/{child_id}/records/query")
    Call<List<RemoteRecord>> queryRecords(@Path("child_id") String childId, @Body JoyQueryParams params);

    @POST("data/children/{child_id}/timeline_photos/query")
    Call<List<RemoteTimelinePhoto>> queryTimelinePhotos(@Path("child_id") String childId, @Body JoyQueryParams params);

    @POST("data/children/{child_id}/timeline_photos")
    Call<CreateDocumentResponse> createTimelinePhoto(@Path("child_id") String childId, @Body RemoteTimelinePhoto photo);

    @POST("data/records/{record_id}/measurements/query")
    Call<List<RemoteMeasurement>> queryMeasurements(@Path("record_id") String recordId, @Body JoyQueryParams params);

    @POST("data/records/{record_id}/measurements")
    Call<CreateDocumentResponse> createMeasurement(@Body RemoteMeasurement measurement, @Path("record_id") String id);

    @PUT("data/measurements/{measurement_id}")
    Call<JoyResponse> updateMeasurement(@Path("measurement_id") String id, @Body RemoteMeasurement measurement);

    @POST("data/children/{child_id}/records")
    Call<CreateDocumentResponse> createRecord(@Path("child_id") String id, @Body RemoteRecord record);

    @PUT("data/records/{record_id}")
    Call<JoyResponse> updateRecord(@Body RemoteRecord record, @Path("record_id") String id);

    @PUT("data/timeline_photos/{photo_id}")
    Call<JoyResponse> updateTimelinePhoto(@Body RemoteTimelinePhoto photo, @Path("photo_id") String id);

    @POST("files/timeline_photos/{photo_id}")
    Call<JoyResponse> uploadTimelinePhoto(@Path("photo_id") String id, @Body RequestBody body);

    @Streaming
    @GET("files/timeline_photos/{photo_id}")
    Call<ResponseBody> downloadTimelinePhoto(@Path("photo_id") String id);

    /**
     * The attachment_type segment selects the attachment collection, so one set of methods serves
     * every attachment kind. Create, update, upload and download each put the type string into
     * their paths, so a given attachment has to be addressed with the same type throughout.
     */
    @POST("data/records/{record_id}/{attachment_type}/query")
    Call<List<RemoteAttachment>> queryAttachments(@Path("record_id") String recordId, @Path("attachment_type") String type, @Body JoyQueryParams params);

    @POST("data/records/{record_id}/{attachment_type}")
    Call<CreateDocumentResponse> createAttachment(@Path("record_id") String recordId, @Path("attachment_type") String type, @Body RemoteAttachment attachment);

    /**
     * Update addresses an attachment by type and its own id only, without the record id that
     * create needs.
     */
    @PUT("data/{attachment_type}/{attachment_id}")
    Call<JoyResponse> updateAttachment(@Path("attachment_id") String attachmentId, @Path("attachment_type") String type, @Body RemoteAttachment attachment);

    @POST("files/{attachment_type}/{attachment_id}")
    Call<JoyResponse> uploadAttachment(@Path("attachment_id") String id, @Path("attachment_type") String type, @Body RequestBody body);

    /**
     * Streamed, so the caller reads the ResponseBody incrementally and must close it.
     */
    @Streaming
    @GET("files/{attachment_type}/{attachment_id}")
    Call<ResponseBody> downloadAttachment(@Path("attachment_id") String id, @Path("attachment_type") String type);

}
