/*
 * Retrofit interface for the remote children collection. Metadata calls sit under data/children
 * and exchange JSON-bound model objects. The child's binary file sits under files/children, keyed
 * by the same child id, and is sent as a raw RequestBody.
 */
package cz.gartelix.babyjournal.sync.remote;

import cz.gartelix.babyjournal.models.CreateDocumentResponse;
import cz.gartelix.babyjournal.models.JoyQueryParams;
import cz.gartelix.babyjournal.models.JoyResponse;
import cz.gartelix.babyjournal.models.RemoteChild;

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

public interface ChildService {
    @POST("data/children/query")
    Call<List<RemoteChild>> queryChildren(@Body JoyQueryParams params);

    @POST("data/children")
    Call<CreateDocumentResponse> createChild(@Body RemoteChild child);

    @PUT("data/children/{child_id}")
    Call<JoyResponse> updateChild(@Body RemoteChild child, @Path("child_id") String id);

    @POST("files/children/{child_id}")
    Call<JoyResponse> uploadChildFile(@Path("child_id") String id, @Body RequestBody body);

    @Streaming
    @GET("files/children/{child_id}")
    Call<ResponseBody> downloadChildFile(@Path("child_id") String child_id);
}
