/*
 * Tests TimelineStore and FaceVideoStore on a real JournalDatabase, real files made by FileUtils,
 * and a stopped JobManager. setUp seeds the demo child (id 1) and adds Eva, whose generated id
 * most tests use. One test saves a record with one photo, document, sound, video and measurement.
 * It reads the record back through the merged timeline list, sorted by date, and through each type
 * filter. It then deletes the record and checks both the database rows and the files on disk.
 * Other tests cover timeline photos, face videos, a record inserted straight into the database as
 * if from the server, and deleteAllRecords on the demo child.
 */
package cz.gartelix.babyjournal.data.local;

import android.app.Application;
import android.preference.PreferenceManager;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

import cz.gartelix.babyjournal.data.sync.FaceVideoStore;
import cz.gartelix.babyjournal.models.AttachmentWithFile;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.Document;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.RecordPhoto;
import cz.gartelix.babyjournal.models.Sound;
import cz.gartelix.babyjournal.models.TimelineItem;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.models.Video;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** TimelineStore and FaceVideoStore over the real JournalDatabase, files and a stopped JobManager. */
@RunWith(RobolectricTestRunner.class)
public class TimelineStoreTest {

    private Application app;
    private JobManager jobs;
    private JournalDatabase db;
    private ChildrenStorage children;
    private TimelineStore store;
    private long childId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        jobs = new JobManager(new Configuration.Builder(app).id("timeline-test").build());
        jobs.stop();
        db = new JournalDatabase(app);
        children = new ChildrenStorage(app, new PreferencesIdCounter(app));
        children.seedDemoChild();
        Child child = new Child();
        child.setName("Eva");
        // The child upsertChild returns carries the id storage assigned, which every later save
        // and query in the class uses.
        childId = children.upsertChild(child).getId();
        store = new TimelineStore(db, new FileManager(app), jobs, children);
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void recordWithEveryKindIsSavedListedFilteredAndDeletedWithItsFiles() throws Exception {
        // The arguments are title, date and type: the read-back checks type 2, and the dates order
        // the list below.
        Record record = new Record("First steps", 2000, 2);
        record.setNote("garden");
        record.setRecordPhotos(Collections.singletonList(attach(new RecordPhoto(), ".jpg")));
        record.setDocuments(Collections.singletonList(attach(new Document(), ".jpg")));
        record.setSounds(Collections.singletonList(attach(new Sound(), ".aac")));
        record.setVideos(Collections.singletonList(attach(new Video(), ".mp4")));
        // Measurement's second argument is read back as weight (3.4) and its first as height in
        // another test.
        record.setMeasurements(Collections.singletonList(new Measurement(52f, 3.4f, 0f)));
        store.saveRecord(record, childId);
        store.saveRecord(new Record("Plain", 1000, 0), childId);
        TimelinePhoto photo = new TimelinePhoto();
        photo.setPath(FileUtils.createImageFile(app).getPath());
        photo.setDate(1500);
        store.saveTimelinePhoto(photo, childId);

        // Filter -1 lists every item in date order: Plain (1000), then the timeline photo (1500),
        // then First steps (2000), giving three items.
        List<TimelineItem> all = items(-1);
        assertEquals(3, all.size());
        assertEquals("Plain", all.get(0).record.getTitle());
        assertEquals(TimelineItem.Type.PHOTO, all.get(1).getType());
        Record read = all.get(2).record;
        assertEquals("garden", read.getNote());
        assertEquals(2, read.getType());
        // Records saved for Eva come back pending, while the demo child's record in the last test
        // does not.
        assertTrue(read.isPending());
        assertEquals(record.getRecordPhotos().get(0).getPath(), read.getRecordPhotos().get(0).getPath());
        assertEquals(record.getDocuments().get(0).getPath(), read.getDocuments().get(0).getPath());
        assertEquals(record.getSounds().get(0).getPath(), read.getSounds().get(0).getPath());
        assertEquals(record.getVideos().get(0).getPath(), read.getVideos().get(0).getPath());
        assertEquals(3.4f, read.getMeasurements().get(0).getWeight(), 0f);
        // Each filter from 0 to 4 returns only the full record; neither the plain record nor the
        // timeline photo appears under any of them.
        for (int type = 0; type <= 4; type++) {
            assertEquals(Collections.singletonList(read.getId()), ids(items(type)));
        }

        store.deleteRecord(read);
        // Every attachment's file is deleted with the record, not just its database row.
        for (AttachmentWithFile a : Arrays.asList(read.getRecordPhotos().get(0), read.getDocuments().get(0),
                read.getSounds().get(0), read.getVideos().get(0))) {
            assertFalse(new File(a.getPath()).exists());
        }
        // One record is left, Plain; the timeline photo is not counted as a record.
        assertEquals(1, store.countRecords(childId));
        // The photo and measurement rows are looked up by the deleted record's id and must be gone
        // as well.
        assertTrue(db.getRecordPhotos(read.getId()).isEmpty());
        assertTrue(db.getMeasurements(read.getId()).isEmpty());
    }

    @Test
    public void timelinePhotosAndFaceVideosAreSavedCountedReadAndDeleted() throws Exception {
        TimelinePhoto photo = new TimelinePhoto();
        photo.setPath(FileUtils.createImageFile(app).getPath());
        photo.setNote("smile");
        photo.setDate(700);
        store.saveTimelinePhoto(photo, childId);
        assertEquals(1, store.countTimelinePhotos(childId));
        TimelinePhoto readPhoto = store.getTimelinePhotos(childId).get(0);
        assertEquals("smile", readPhoto.getNote());
        assertEquals(700, readPhoto.getDate());
        // deleteTimelinePhoto takes the Child object, read back from storage, rather than the id.
        store.deleteTimelinePhoto(readPhoto, children.getChildById(childId));
        assertEquals(0, store.countTimelinePhotos(childId));
        assertFalse(new File(photo.getPath()).exists());

        // FaceVideoStore shares the same storage, JobManager and database as the timeline store,
        // plus the default shared preferences.
        FaceVideoStore videos = new FaceVideoStore(children, new FileManager(app), jobs, db,
                PreferenceManager.getDefaultSharedPreferences(app));
        FaceVideo video = new FaceVideo();
        video.setPath(FileUtils.createTempFileWithTimestamp(app, ".mp4", "face_").getPath());
        videos.saveFaceVideo(video, childId);
        assertEquals(1, videos.countFaceVideos(childId));
        // single() takes the one emitted list; it fails if the observable emits none or more than
        // one.
        FaceVideo readVideo = videos.getFaceVideos(childId).toBlocking().single().get(0);
        assertEquals(video.getPath(), readVideo.getPath());
        assertTrue(readVideo.isPending());
        videos.deleteFaceVideo(readVideo);
        assertEquals(0, videos.countFaceVideos(childId));
        assertFalse(new File(video.getPath()).exists());
    }

    @Test
    public void measurementAddedToARecordFromTheServerIsKept() {
        Record fromServer = new Record("From server", 3000, 1);
        // The server id "r1", together with insertRecord on the database, makes this look like a
        // record that came from the server, with no measurements stored.
        fromServer.set_id("r1");
        db.insertRecord(fromServer, childId);
        Record loaded = store.getRecords(childId).get(0);
        assertTrue(loaded.getMeasurements().isEmpty());

        loaded.setMeasurements(Collections.singletonList(new Measurement(80f, 11f, 0f)));
        // Saving the loaded server record through the store must add the new measurement, read
        // back with height 80.
        store.saveRecord(loaded, childId);

        assertEquals(80f, store.getRecords(childId).get(0).getMeasurements().get(0).getHeight(), 0f);
    }

    @Test
    public void demoResetDeletesTheRecordsWithTheirAttachments() throws Exception {
        Record record = new Record("Birth", 100, 0);
        RecordPhoto photo = attach(new RecordPhoto(), ".jpg");
        record.setRecordPhotos(Collections.singletonList(photo));
        // Saved under id 1, the seeded demo child, so the record comes back not pending.
        store.saveRecord(record, 1);
        assertFalse(store.getRecords(1).get(0).isPending());

        // deleteAllRecords removes the child's records together with their attachment files and
        // their photo and measurement rows.
        store.deleteAllRecords(1);

        assertEquals(0, store.countRecords(1));
        assertFalse(new File(photo.getPath()).exists());
        assertTrue(db.getRecordPhotos(record.getId()).isEmpty());
        assertTrue(db.getMeasurements(record.getId()).isEmpty());
    }

    /**
     * Points the attachment at a freshly created temp file with the given extension, so that
     * deletion can later be checked with File.exists.
     */
    private <T extends AttachmentWithFile> T attach(T attachment, String ext) throws Exception {
        attachment.setPath(FileUtils.createTempFileWithTimestamp(app, ext, "att_").getPath());
        return attachment;
    }

    /**
     * Blocks for the single list TimelineStore emits for Eva under the given filter.
     */
    private List<TimelineItem> items(int type) {
        return store.getTimelineItems(childId, type).toBlocking().single();
    }

    private static List<Long> ids(List<TimelineItem> items) {
        Long[] ids = new Long[items.size()];
        // Reads each item's record id, so callers use it only on lists that hold record items.
        for (int i = 0; i < ids.length; i++) ids[i] = items.get(i).record.getId();
        return Arrays.asList(ids);
    }
}
