/*
 * Calls the SDK's REST client directly against the stub SDK server and checks the code each call
 * reports through its callback. Results arrive on OkHttp's thread, so Result queues each one and
 * the test blocks up to ten seconds for it. To aim a client at another address, a test sets the
 * static HamburgerMenu.baseUrl, creates the client and restores the field at once. This relies on
 * the client keeping the address it was created with.
 */
package cz.talsator.massdkandroid;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import cz.talsator.massdkandroid.Rest.CallResult;
import cz.talsator.massdkandroid.Rest.Promotion;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Receives one result on OkHttp's thread and hands it to the test. */
    private static class Result implements RestClient.ResultCallback {
        /**
         * With a capacity of one, a second result for the same callback would make add throw on
         * OkHttp's thread.
         */
        final BlockingQueue<CallResult> results = new ArrayBlockingQueue<>(1);

        public void onResult(CallResult result) {
            results.add(result);
        }

        int code() throws InterruptedException {
            // poll returns null after the timeout, so a missing result fails here with a
            // NullPointerException instead of hanging the test.
            return results.poll(10, TimeUnit.SECONDS).getCode();
        }
    }

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void unknownRefreshTokenAndUnreachableServerAreReportedByCode() throws Exception {
        Result refreshed = new Result();
        // The server does not know the refresh token the client sends, and the client reports this
        // as code 10.
        HamburgerMenu.createRestApi(app).refreshToken(refreshed);
        assertEquals(10, refreshed.code());

        // Nothing is expected to answer on local port 9. The client must report this as code 300
        // with the rest_fail message.
        HamburgerMenu.baseUrl = "http://127.0.0.1:9/";
        RestClient down = HamburgerMenu.createRestApi(app);
        HamburgerMenu.baseUrl = StubServers.sdk().baseUrl();
        Result unreachable = new Result();
        down.login("carl", "pass1", true, unreachable);
        CallResult result = unreachable.results.poll(10, TimeUnit.SECONDS);
        assertEquals(300, result.getCode());
        assertEquals(app.getString(R.string.rest_fail), result.getMessage());
    }

    @Test
    public void googleAndFacebookTokensLogInAndStoreTokens() throws Exception {
        RestClient client = HamburgerMenu.createRestApi(app);
        Result google = new Result();
        client.loginWithGoogle("g-token", google);
        assertEquals(0, google.code());
        // The stub server ties each access token to "google:" or "facebook:" plus the token given,
        // which proves the stored token came from this log-in.
        assertEquals("google:g-token", StubServers.sdk().loginForAccessToken(saved(R.string.sp_access_token)));
        Result facebook = new Result();
        client.loginWithFacebook("f-token", facebook);
        assertEquals(0, facebook.code());
        assertEquals("facebook:f-token", StubServers.sdk().loginForAccessToken(saved(R.string.sp_access_token)));
        assertEquals("bearer", saved(R.string.sp_token_type));
    }

    @Test
    public void errorPageInsteadOfResultIsReportedAsFailure() throws Exception {
        // The server answers a path it doesn't serve with 404 and an HTML page.
        HamburgerMenu.baseUrl = StubServers.sdk().baseUrl() + "missing/";
        RestClient client = HamburgerMenu.createRestApi(app);
        HamburgerMenu.baseUrl = StubServers.sdk().baseUrl();
        Result registered = new Result(), loggedIn = new Result(), google = new Result(), facebook = new Result(),
                refreshed = new Result(), promotions = new Result();
        // Every call, including registration with a null fourth argument and the promotion fetch,
        // must end in code 300 when the reply is an error page.
        client.register("dora", "dora@example.com", "pass1", null, registered);
        client.login("dora", "pass1", true, loggedIn);
        client.loginWithGoogle("g-token", google);
        client.loginWithFacebook("f-token", facebook);
        client.refreshToken(refreshed);
        client.getPromotions(new ArrayList<Promotion>(), promotions);
        for (Result result : Arrays.asList(registered, loggedIn, google, facebook, refreshed, promotions)) {
            assertEquals(300, result.code());
        }
    }

    private String saved(int key) {
        return AppUtils.getSavedString(app, app.getString(key));
    }
}
