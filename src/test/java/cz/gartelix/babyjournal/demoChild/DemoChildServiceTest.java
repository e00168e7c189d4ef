/*
 * Runs DemoChildService's onHandleIntent directly, with the test registered on the default
 * EventBus so that it sees the last DemoStateEvent. A full download must publish true, leave the
 * demo state active, and give child 1 41 records and 21 timeline photos with fixed counts per
 * filter. Pointing the demo base URL at a missing path must publish false, reset the state to none
 * and leave no records.
 */
package cz.gartelix.babyjournal.demoChild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.TimelineItem;
import cz.gartelix.babyjournal.models.TimelinePhoto;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class DemoChildServiceTest {
    /**
     * Holds the last DemoStateEvent's enabled value, and stays null if no event arrives.
     */
    private Boolean demoState;

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @After
    public void resetServers() {
        // Unregisters what run() registered, so an instance from one test does not collect events
        // in the next.
        EventBus.getDefault().unregister(this);
        StubServers.start();
    }

    @Subscribe
    public void onDemoState(DemoStateEvent event) {
        demoState = event.enabled;
    }

    @Test
    public void downloadFillsTheDemoTimeline() {
        DemoChildService service = run();
        assertEquals(Boolean.TRUE, demoState);
        assertEquals(DemoChildManager.DEMO_CHILD_STATE_ACTIVE, service.demoManager.getDemoState());
        List<Record> records = service.store.getRecords(1);
        assertEquals(41, records.size());
        List<TimelinePhoto> photos = service.store.getTimelinePhotos(1);
        assertEquals(21, photos.size());
        // The last timeline photo's file exists and has content, so the photo bytes were written,
        // not just the rows.
        assertTrue(new File(photos.get(20).getPath()).length() > 0);
        assertEquals(3, count(service, 1));
        assertEquals(2, count(service, 2));
        assertEquals(8, count(service, 3));
        assertEquals(1, count(service, 4));
    }

    @Test
    public void aMissingFileRollsTheDemoBack() {
        // The server answers "not found" for every demo file.
        cz.gartelix.babyjournal.AppModule.demoBaseUrl = StubServers.sync().baseUrl() + "missing/";
        DemoChildService service = run();
        assertEquals(Boolean.FALSE, demoState);
        assertEquals(DemoChildManager.DEMO_CHILD_STATE_NONE, service.demoManager.getDemoState());
        assertEquals(0, service.store.getRecords(1).size());
    }

    private DemoChildService run() {
        EventBus.getDefault().register(this);
        DemoChildService service = Robolectric.buildService(DemoChildService.class).create().get();
        // An empty intent is enough; the call runs the whole download synchronously before the
        // assertions.
        service.onHandleIntent(new Intent());
        return service;
    }

    /** Records shown under a timeline filter (1 photos, 2 sounds, 3 measurements, 4 videos). */
    private static int count(DemoChildService service, int type) {
        // first() takes the list as it stands when subscribed.
        List<TimelineItem> items = service.store.getTimelineItems(1, type).toBlocking().first();
        return items.size();
    }
}
