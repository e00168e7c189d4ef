/*
 * Talks to a REST API at a base URL read from HamburgerMenu.baseUrl. Each public method builds an
 * OkHttp request through AppUtils, enqueues it and reports a CallResult to a ResultCallback. Code
 * 0 means success, 300 means a transport failure or an unusable error body, and any other code
 * comes from the server. The three login methods save the token type, access token and refresh
 * token in shared preferences. refreshToken reads the saved refresh token and replaces the saved
 * token type and access token. getPromotions and saveInAppPurchase read the saved token type and
 * access token to authorize their requests, so they send a token only after a successful login.
 */
package cz.talsator.massdkandroid;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import cz.talsator.massdkandroid.Rest.CallResult;
import cz.talsator.massdkandroid.Rest.GoogleFacebookRequest;
import cz.talsator.massdkandroid.Rest.LoginRequest;
import cz.talsator.massdkandroid.Rest.LoginResponse;
import cz.talsator.massdkandroid.Rest.Promotion;
import cz.talsator.massdkandroid.Rest.RefreshTokenResponse;
import cz.talsator.massdkandroid.Rest.RegistrationRequest;
import cz.talsator.massdkandroid.Rest.SaveInApp;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Class for communicating with Hamburger API.
 */
public class RestClient {
    /**
     * Callback for both success and failure.
     *
     * @see CallResult
     */
    public interface ResultCallback {
        /**
         * Called from OkHttp's callback thread, not the main thread, so any UI work must be posted
         * back by the caller.
         */
        void onResult(CallResult result);
    }

    private final static String TAG = RestClient.class.getSimpleName();

    /**
     * A single client per RestClient, shared by every call it makes.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new Gson();
    private final String app;
    private final String language;
    private final Context context;

    /**
     * Copied at construction, so later changes to HamburgerMenu.baseUrl are not seen. Paths are
     * appended directly, so it must end with a slash.
     */
    private String baseUrl;

    public RestClient(String app, String language, Context context) {
        this.app = app;
        this.language = language;
        this.context = context;
        this.baseUrl = HamburgerMenu.baseUrl;
    }


    /**
     * Register new account.
     *
     * @param username Required username.
     * @param email    Required email.
     * @param password Required password. Will be hashed before sending.
     * @param name     Optional first name and last name, null if not used.
     * @param callback Callback for success or failure.
     */
    public void register(String username, String email, String password, String name, final ResultCallback callback) {
        // SHA-256 of the password's bytes in the platform default charset. The 32-byte digest is
        // formatted with %064X to 64 zero-padded hex digits, then lowercased.
        String passwordHash = AppUtils.toHexString(AppUtils.sha256Bytes(password)).toLowerCase();

        RegistrationRequest registrationRequest = new RegistrationRequest();
        registrationRequest.setLogin(username);
        registrationRequest.setEmail(email);
        registrationRequest.setPasswordHash(passwordHash);
        registrationRequest.setLanguage(language);
        registrationRequest.setApp(app);
        // When name is null the field is never set, and Gson by default leaves null fields out of
        // the JSON.
        if (name != null) {
            registrationRequest.setName(name);
        }
        Request request = AppUtils.buildPostRequest(baseUrl + "accounts/register", gson.toJson(registrationRequest));

        httpClient.newCall(request).enqueue(new Callback() {
            // Code 300 marks a transport failure or a reply with no result in its body, and 0 marks
            // success. Any other code comes from the server's JSON body.
            @Override
            public void onFailure(Call call, IOException exception) {
                CallResult callResult = new CallResult();
                callResult.setCode(300);
                callResult.setMessage(context.getString(R.string.rest_fail));
                callback.onResult(callResult);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 counts as success, and its body is closed unread to release the
                // connection.
                if (response.code() == 200) {
                    response.body().close();
                    CallResult callResult = new CallResult();
                    callResult.setCode(0);
                    callResult.setMessage(context.getString(R.string.eok));
                    callback.onResult(callResult);
                } else {
                    // Any other status, including other 2xx codes, is read as the server's error
                    // CallResult.
                    callback.onResult(errorResult(response.body().string()));
                }

            }
        });
    }


    /**
     * Log in with Google token.
     *
     * @param token    Google access token.
     * @param callback Callback for success or failure.
     */
    public void loginWithGoogle(String token, final ResultCallback callback) {
        // The third-party token becomes the whole Authorization header with no type prefix, while
        // the body carries only the app and the language.
        Request request = AppUtils.buildPostRequest(baseUrl + "accounts/google", gson.toJson(new GoogleFacebookRequest(app, language)))
                .newBuilder()
                .addHeader("Authorization", token)
                .build();

        Log.d(TAG, request.toString());
        httpClient.newCall(request).enqueue(new Callback() {
            // One result object per enqueued call, filled by whichever of onResponse or onFailure
            // runs.
            final CallResult result = new CallResult();

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // All three saved tokens are overwritten, replacing those of any earlier
                    // login.
                    LoginResponse loginResponse = gson.fromJson(response.body().string(), LoginResponse.class);
                    AppUtils.saveString(context, context.getString(R.string.sp_token_type), loginResponse.getTokenType());
                    AppUtils.saveString(context, context.getString(R.string.sp_access_token), loginResponse.getAccessToken());
                    AppUtils.saveString(context, context.getString(R.string.sp_refresh_token), loginResponse.getRefreshToken());

                    Log.d(TAG, "Hamburger Access token saved");

                    result.setCode(0);
                    result.setMessage(context.getString(R.string.eok));
                    callback.onResult(result);
                } else {
                    // A non-200 reply leaves the saved tokens unchanged.
                    callback.onResult(errorResult(response.body().string()));
                }

            }

            @Override
            public void onFailure(Call call, IOException exception) {
                result.setCode(300);
                result.setMessage(context.getString(R.string.rest_fail));
                callback.onResult(result);
            }
        });
    }


    /**
     * Log in with Facebook token.
     *
     * @param token    Facebook access token.
     * @param callback Callback for success or failure.
     */
    public void loginWithFacebook(String token, final ResultCallback callback) {

        // Same flow as loginWithGoogle, differing only in the accounts/facebook path.
        Request request = AppUtils.buildPostRequest(baseUrl + "accounts/facebook", gson.toJson(new GoogleFacebookRequest(app, language)))
                .newBuilder()
                .addHeader("Authorization", token)
                .build();

        Log.d(TAG, request.toString());
        httpClient.newCall(request).enqueue(new Callback() {
            final CallResult result = new CallResult();

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // As for Google, the response replaces the saved token type, access token and
                    // refresh token.
                    LoginResponse loginResponse = gson.fromJson(response.body().string(), LoginResponse.class);
                    AppUtils.saveString(context, context.getString(R.string.sp_token_type), loginResponse.getTokenType());
                    AppUtils.saveString(context, context.getString(R.string.sp_access_token), loginResponse.getAccessToken());
                    AppUtils.saveString(context, context.getString(R.string.sp_refresh_token), loginResponse.getRefreshToken());

                    Log.d(TAG, "Hamburger Access token saved");

                    result.setCode(0);
                    result.setMessage(context.getString(R.string.eok));
                    callback.onResult(result);
                } else {
                    callback.onResult(errorResult(response.body().string()));
                }

            }

            @Override
            public void onFailure(Call call, IOException exception) {
                result.setCode(300);
                result.setMessage(context.getString(R.string.rest_fail));
                callback.onResult(result);
            }
        });
    }


    /**
     * Log in with Hamburger username.
     *
     * @param username     Hamburger username.
     * @param password     Hamburger password.
     * @param hashPassword Flag whether to hash password or not.
     * @param callback     Callback for success or failure.
     */
    public void login(String username, String password, boolean hashPassword, final ResultCallback callback) {
        // When hashPassword is false the value is sent unchanged, so a caller can pass a hash it
        // already holds.
        String passwordToSend = password;
        if (hashPassword) {
            passwordToSend = AppUtils.toHexString(AppUtils.sha256Bytes(password)).toLowerCase();
        }

        // Unlike register, the login body sets no language.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setApp(app);
        loginRequest.setLogin(username);
        loginRequest.setPasswordHash(passwordToSend);

        Request request = AppUtils.buildPostRequest(baseUrl + "accounts/login", gson.toJson(loginRequest));
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                CallResult callResult = new CallResult();
                callResult.setCode(300);
                callResult.setMessage(context.getString(R.string.rest_fail));
                callback.onResult(callResult);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // The stored tokens are the same ones written by the Google and Facebook
                    // logins, so the last successful login of any kind wins.
                    LoginResponse loginResponse = gson.fromJson(response.body().string(), LoginResponse.class);
                    AppUtils.saveString(context, context.getString(R.string.sp_token_type), loginResponse.getTokenType());
                    AppUtils.saveString(context, context.getString(R.string.sp_access_token), loginResponse.getAccessToken());
                    AppUtils.saveString(context, context.getString(R.string.sp_refresh_token), loginResponse.getRefreshToken());

                    Log.d(TAG, "Hamburger Access token saved");

                    CallResult callResult = new CallResult();
                    callResult.setCode(0);
                    callResult.setMessage(context.getString(R.string.eok));
                    callback.onResult(callResult);
                } else {
                    callback.onResult(errorResult(response.body().string()));
                }
            }
        });
    }


    /**
     * Use Hamburger refresh token to obtain new Hamburger access token.
     *
     * @param callback Callback for success or failure.
     */
    public void refreshToken(final ResultCallback callback) {
        // Reads an empty string if no login has saved a refresh token. buildAuthorizedGet then
        // sends the header as "refresh " followed by that token.
        String refreshToken = AppUtils.getSavedString(context, context.getString(R.string.sp_refresh_token));
        Request request = AppUtils.buildAuthorizedGet(baseUrl + "accounts/refresh", refreshToken, "refresh");

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                CallResult callResult = new CallResult();
                callResult.setCode(300);
                callResult.setMessage(context.getString(R.string.rest_fail));
                callback.onResult(callResult);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // Only the token type and the access token are replaced, and the saved refresh
                    // token stays as it was.
                    RefreshTokenResponse refreshTokenResponse = gson.fromJson(response.body().string(), RefreshTokenResponse.class);
                    AppUtils.saveString(context, context.getString(R.string.sp_token_type), refreshTokenResponse.getTokenType());
                    AppUtils.saveString(context, context.getString(R.string.sp_access_token), refreshTokenResponse.getAccessToken());

                    Log.d(TAG, "Hamburger Access token saved");

                    CallResult callResult = new CallResult();
                    callResult.setCode(0);
                    callResult.setMessage(context.getString(R.string.eok));
                    callback.onResult(callResult);
                } else {
                    callback.onResult(errorResult(response.body().string()));
                }
            }
        });
    }


    /**
     * Retrieve current active promotions.
     *
     * @param promotions List to populate results.
     * @param callback   Callback for success or failure.
     */
    public void getPromotions(final List<Promotion> promotions, final ResultCallback callback) {
        String tokenType = AppUtils.getSavedString(context, context.getString(R.string.sp_token_type));
        String accessToken = AppUtils.getSavedString(context, context.getString(R.string.sp_access_token));
        Request request;
        Log.d(TAG, "Hamburger Getting promotions");
        // The saved access token reads an empty string when none was saved, and then the request
        // is sent without an Authorization header. For language "en" and app "x" the path is
        // baseUrl + "v2/promotions/en/x".
        if (!accessToken.equals("")) {
            request = AppUtils.buildAuthorizedGet(baseUrl + "v2/promotions/" + language + "/" + app, accessToken, tokenType);
        } else {
            request = AppUtils.buildGetRequest(baseUrl + "v2/promotions/" + language + "/" + app);
        }

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                CallResult callResult = new CallResult();
                callResult.setCode(300);
                callResult.setMessage(context.getString(R.string.rest_fail));
                callback.onResult(callResult);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read before the status check, because OkHttp's body can be read only once and
                // both branches need the text.
                String responseStr = response.body().string();
                if (response.code() == 200) {
                    Log.d(TAG, "Hamburger Promotions JSON: " + responseStr);
                    // Parsed entries are appended to the caller's list on the callback thread, and
                    // entries already in the list are kept. The logging loop below walks every
                    // entry, old and new.
                    Collections.addAll(promotions, gson.fromJson(responseStr, Promotion[].class));
                    for (Promotion promotion : promotions) {
                        Log.d(TAG, "Small banner: " + promotion.getSmallBanner().getUrl());
                        Log.d(TAG, "Big banner: " + promotion.getBigBanner().getUrl());
                    }

                    CallResult callResult = new CallResult();
                    callResult.setCode(0);
                    callResult.setMessage(context.getString(R.string.eok));
                    callback.onResult(callResult);
                } else {
                    // The body already read above is reused here, since it cannot be read a second
                    // time.
                    callback.onResult(errorResult(responseStr));
                }
            }
        });
    }


    /**
     * Save the stored Google Play in-app purchase result to Hamburger API.
     * The purchase itself can be initiated with {@link PurchaseManager}.
     *
     * @param callback Callback for success or failure.
     */
    public void saveInAppPurchase(final ResultCallback callback) {
        SaveInApp save = new SaveInApp();
        // Reads an empty string when nothing has been saved under sp_purchase_json; the value is
        // set on SaveInApp and serialized with it.
        String purchaseJson = AppUtils.getSavedString(context, context.getString(R.string.sp_purchase_json));
        save.setPurchase(purchaseJson);
        String tokenType = AppUtils.getSavedString(context, context.getString(R.string.sp_token_type));
        String accessToken = AppUtils.getSavedString(context, context.getString(R.string.sp_access_token));
        // Authorized with whatever token type and access token are saved at the moment of the
        // call.
        Request request = AppUtils.buildAuthorizedPost(baseUrl + "inapps/add_transaction", gson.toJson(save), accessToken, tokenType);

        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                CallResult callResult = new CallResult();
                callResult.setCode(300);
                callResult.setMessage(context.getString(R.string.rest_fail));
                callback.onResult(callResult);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Unlike the other calls, the status code is not checked, and the body's
                // CallResult is passed on as it is.
                callback.onResult(gson.fromJson(response.body().string(), CallResult.class));
            }
        });
    }

    /**
     * The CallResult in the body of a reply other than 200. A body that holds none, such as the
     * error page of a server or proxy, gives the transport failure result, code 300.
     */
    private CallResult errorResult(String body) {
        CallResult callResult;
        try {
            // Gson returns null for an empty body, so the null check below covers that case as
            // well as a parse failure.
            callResult = gson.fromJson(body, CallResult.class);
        } catch (JsonParseException exception) {
            callResult = null;
        }
        if (callResult == null) {
            callResult = new CallResult();
            callResult.setCode(300);
            callResult.setMessage(context.getString(R.string.rest_fail));
        }
        return callResult;
    }
}
