/*
 * Robolectric tests of the sync jobs when the stub SDK server has expired the access tokens. In
 * the first test the refresh succeeds: the child upload goes on and the stored access token
 * changes. In the second the stored refresh token is overwritten so the refresh is refused. That
 * test counts EmptyHolder events on the default EventBus as logouts, then checks for exactly one
 * logout, an empty job queue, a cleared access token and no child document on the server. The
 * logout counter is instance state and is filled only while the test instance is registered on the
 * bus.
 */
package cz.gartelix.babyjournal.jobs;

import static cz.gartelix.babyjournal.jobs.SyncTestSupport.app;
import static cz.gartelix.babyjournal.jobs.SyncTestSupport.screenField;
import static cz.gartelix.babyjournal.jobs.SyncTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.events.EmptyHolder;
import cz.gartelix.babyjournal.models.Child;
import cz.talsator.massdkandroid.AppUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {
    /**
     * Starts at zero because JUnit builds a new test instance for each test method; onLogout only
     * adds to it while registered.
     */
    private final AtomicInteger logouts = new AtomicInteger();

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    /**
     * The test treats every EmptyHolder posted on the default bus as one logout.
     */
    @Subscribe
    public void onLogout(EmptyHolder event) {
        logouts.incrementAndGet();
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheJobGoesOn() throws Exception {
        final String user = SyncTestSupport.login();
        String oldToken = token();
        // Expiring only after login means the upload that saveChild starts meets an expired token
        // and has to refresh it.
        StubServers.sdk().expireAccessTokens();
        final Child child = saveChild();
        // Both halves are needed: exactly one live child document on the server, and the local
        // child no longer marked pending.
        waitUntil("the upload with a refreshed token", new Callable<Boolean>() {
            public Boolean call() {
                return SyncTestSupport.liveIds(StubServers.sync().documents(user, "children", null)).size() == 1
                        && !SyncTestSupport.timelineProbe().childStore.getChildById(child.getId()).isPending();
            }
        });
        assertNotEquals(oldToken, token());
    }

    @Test
    public void aRefusedRefreshLogsOutAndStopsTheJobs() throws Exception {
        final String user = SyncTestSupport.login();
        // Replaces the stored refresh token with one the server does not accept, so the refresh
        // that follows the expiry is refused.
        AppUtils.saveString(app(), app().getString(R.string.sp_refresh_token), "not-a-refresh-token");
        StubServers.sdk().expireAccessTokens();
        // Registered before saving so the first logout is not missed; the finally block
        // unregisters even when waitUntil fails.
        EventBus.getDefault().register(this);
        try {
            saveChild();
            waitUntil("the logout", new Callable<Boolean>() {
                public Boolean call() {
                    return logouts.get() > 0;
                }
            });
            // Each refused refresh logs out once. A job left in the queue would run again after
            // its backoff (1 s, then 2 s) and ask for another refresh.
            for (int i = 0; i < 40; i++) {
                // 40 rounds of 100 ms give about 4 s, longer than the 1 s plus 2 s backoff, so a
                // second logout would show up before the asserts.
                ShadowLooper.idleMainLooper();
                Thread.sleep(100);
            }
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, logouts.get());
        assertEquals(0, SyncTestSupport.jobCount());
        // After the logout the saved access token reads back as an empty string.
        assertEquals("", token());
        assertEquals(0, StubServers.sync().documents(user, "children", null).size());
    }

    private static Child saveChild() {
        Child child = new Child();
        child.setName("Cyril");
        child.setBirthday(1500000000L);
        // Takes the repository that the current component injects into a fresh children screen.
        ChildRepository children = screenField("childRepository");
        children.saveChild(child);
        return child;
    }

    private static String token() {
        return AppUtils.getSavedString(app(), app().getString(R.string.sp_access_token));
    }
}
