/*
 * Retrofit endpoint for the server-side purchase status; the returned Call sends nothing until it
 * is executed or enqueued.
 */
package cz.gartelix.babyjournal.account;

import cz.gartelix.babyjournal.models.PurchaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PurchaseApi {
    @GET("accounts/purchase")
    Call<PurchaseResponse> getPurchase();
}
