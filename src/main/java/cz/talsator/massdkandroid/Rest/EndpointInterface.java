package cz.talsator.massdkandroid.Rest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** Retrofit interface of the Hamburger API calls made through Retrofit. */
public interface EndpointInterface {
    @GET("apps/{language}/{app}")
    Call<List<AppFamily>> getAppsForMenu(@Path("language") String language, @Path("app") String appHash);
}
