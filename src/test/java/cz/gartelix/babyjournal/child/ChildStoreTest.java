/*
 * Runs ChildStore against the real preference-backed ChildrenStorage, a JournalDatabase, and a
 * TimelineStore that shares one stopped JobManager. setUp seeds the demo child, which has id 1, so
 * every list also holds it. The first test passes true as the last constructor argument and walks
 * a child through add, update, read-back and delete, including its photo file and timeline
 * records. The second test passes false. It checks that new children come back pending and that
 * children flagged removed in storage are purged once the list is observed.
 */
package cz.gartelix.babyjournal.child;

import android.app.Application;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

import cz.gartelix.babyjournal.data.local.TimelineStore;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileManager;
import cz.gartelix.babyjournal.storage.JournalDatabase;
import cz.gartelix.babyjournal.storage.PreferencesIdCounter;
import cz.gartelix.babyjournal.util.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** ChildStore over the real ChildrenStorage (preferences), JournalDatabase and a stopped JobManager. */
@RunWith(RobolectricTestRunner.class)
public class ChildStoreTest {

    private Application app;
    private JobManager jobs;
    private JournalDatabase db;
    private ChildrenStorage storage;
    private TimelineStore timeline;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        jobs = new JobManager(new Configuration.Builder(app).id("child-test").build());
        // A stopped JobManager runs no new jobs, so what the stores hold is only what the tests
        // write.
        jobs.stop();
        db = new JournalDatabase(app);
        storage = new ChildrenStorage(app, new PreferencesIdCounter(app));
        storage.seedDemoChild();
        timeline = new TimelineStore(db, new FileManager(app), jobs, storage);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void childIsAddedChangedReadBackAndRemovedWithItsTimeline() throws Exception {
        ChildStore store = new ChildStore(storage, new FileManager(app), timeline, jobs, true);
        Child ann = new Child();
        ann.setName("Ann");
        ann.setBirthday(1000);
        ann.setMainPhotoPath(FileUtils.createImageFile(app).getPath());
        store.saveChild(ann);
        ann.setName("Anna");
        ann.setGender(1);
        ann.setFacePhotoNotification(30);
        // Saving the same object again updates the existing child rather than adding one: the id
        // from the first save still finds "Anna", and the child count below is 2, not 3.
        store.saveChild(ann);

        // sorted by birthday: Ann (1970) before the demo child (2010)
        assertEquals(Arrays.asList(ann.getId(), 1L), ids(store.observeChildren().toBlocking().single()));
        // Pending is false here, while the store built with false in the other test returns
        // pending children.
        Child read = store.getChild(ann.getId());
        assertEquals("Anna", read.getName());
        assertEquals(1, read.getGender());
        assertEquals(30, read.getFacePhotoNotification());
        assertFalse(read.isPending());
        assertEquals(2, store.getChildCount());
        assertTrue(store.hasChildren());
        // A record under Ann gives deleteChild timeline data to remove; countRecords returning 0
        // afterwards shows it was deleted together with the child.
        timeline.saveRecord(new Record("First word", 2000, 3), ann.getId());

        store.deleteChild(read);

        assertNull(store.getChild(ann.getId()));
        assertEquals(1, store.getChildCount());
        assertFalse(new File(ann.getMainPhotoPath()).exists());
        assertEquals(0, timeline.countRecords(ann.getId()));
    }

    @Test
    public void withSyncAChildIsPendingAndChildrenRemovedOnTheServerAreDropped() {
        ChildStore store = new ChildStore(storage, new FileManager(app), timeline, jobs, false);
        Child bob = new Child();
        bob.setName("Bob");
        store.saveChild(bob);
        assertTrue(store.getChild(bob.getId()).isPending());
        Child gone = new Child();
        gone.setName("Gone");
        gone.setRemoved(true);
        // upsertChild goes straight to storage, bypassing ChildStore, so the removed child exists
        // only in storage until the list is observed.
        storage.upsertChild(gone);

        List<Long> ids = ids(store.observeChildren().toBlocking().single());

        assertEquals(Arrays.asList(bob.getId(), 1L), ids);
        // Gone is missing both from the observed list and from storage, so observing deleted it
        // rather than just filtering it out.
        assertNull(storage.getChildById(gone.getId()));
    }

    private static List<Long> ids(List<Child> children) {
        List<Long> ids = new ArrayList<>();
        for (Child child : children) ids.add(child.getId());
        return ids;
    }
}
