package cz.talsator.massdkandroid;

import android.app.Application;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import cz.talsator.massdkandroid.Rest.CallResult;
import stubserver.StubServers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Receives one result on OkHttp's thread and hands it to the test. */
    private static class Result implements RestClient.ResultCallback {
        final BlockingQueue<CallResult> results = new ArrayBlockingQueue<>(1);

        public void onResult(CallResult result) {
            results.add(result);
        }

        int code() throws InterruptedException {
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
        HamburgerMenu.createRestApi(app).refreshToken(refreshed);
        assertEquals(10, refreshed.code());

        HamburgerMenu.baseUrl = "http://127.0.0.1:9/";
        RestClient down = HamburgerMenu.createRestApi(app);
        HamburgerMenu.baseUrl = StubServers.sdk().baseUrl();
        Result unreachable = new Result();
        down.login("carl", "pass1", true, unreachable);
        CallResult result = unreachable.results.poll(10, TimeUnit.SECONDS);
        assertEquals(300, result.getCode());
        assertEquals(app.getString(R.string.rest_fail), result.getMessage());
    }
}
