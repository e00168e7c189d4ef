/*
 * OkHttp interceptor that adds a bearer Authorization header, built from the current token, to
 * outgoing requests. A request that already carries an Authorization header passes through
 * unchanged. setToken switches the token used for later requests without rebuilding the client.
 */
package cz.gartelix.babyjournal.sync.remote;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

public class AuthInterceptor implements Interceptor {
    private String token;

    public AuthInterceptor(String token) {
        this.token = token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        if (original.header("Authorization") != null) {
            return chain.proceed(original);
        }

        // Request customization: add authorization header
        Request.Builder requestBuilder = original.newBuilder()
                .header("Authorization", "bearer " + token);

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }
}
