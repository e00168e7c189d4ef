/*
 * Robolectric tests that the app's upload jobs bring the stub sync server in line with the device.
 * The first builds a full journal before login, logs in, opens the children list to start the
 * upload, hands face videos over again, then edits and deletes and checks each stage with
 * deviceMatchesServer. The second removes the network so a child upload stays in the queue, then
 * fires the network callbacks and checks that only one server document appears. The third makes
 * the file upload fail by putting folders at the file paths, then writes the real files and waits
 * for the reruns to fill the documents already made.
 */
package cz.gartelix.babyjournal.jobs;

import static cz.gartelix.babyjournal.jobs.SyncTestSupport.deviceMatchesServer;
import static cz.gartelix.babyjournal.jobs.SyncTestSupport.file;
import static cz.gartelix.babyjournal.jobs.SyncTestSupport.screenField;
import static cz.gartelix.babyjournal.jobs.SyncTestSupport.serverDoc;
import static cz.gartelix.babyjournal.jobs.SyncTestSupport.timelineProbe;
import static cz.gartelix.babyjournal.jobs.SyncTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.Document;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.RecordPhoto;
import cz.gartelix.babyjournal.models.Sound;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.models.Video;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void dataMadeBeforeLoginIsUploadedAndLaterChangesFollow() throws Exception {
        // Wi-Fi first, because face-video uploads wait for an unmetered network.
        SyncTestSupport.onWifi();
        // These repositories come from the component that exists before login.
        ChildRepository children = screenField("childRepository");
        TimelineRepository timeline = screenField("localStore");
        FaceVideoRepository videos = screenField("faceVideoRepository");
        final JournalRepository journal = timelineProbe().localStore;

        // Ann's main photo is a real file, so its bytes are compared with the server later; Bob
        // has no photo.
        final Child child = child("Ann", file("ann.jpg", "ann photo"));
        children.saveChild(child);
        Child other = child("Bob", null);
        children.saveChild(other);
        final Record record = new Record("First steps", 1500100000L, 2);
        record.setMeasurements(Collections.singletonList(new Measurement(80f, 11f, 0f)));
        RecordPhoto photo = new RecordPhoto();
        photo.setPath(file("p.jpg", "record photo"));
        record.setRecordPhotos(Collections.singletonList(photo));
        Sound sound = new Sound();
        sound.setPath(file("s.mp3", "sound"));
        record.setSounds(Collections.singletonList(sound));
        Video video = new Video();
        video.setPath(file("v.mp4", "video"));
        record.setVideos(Collections.singletonList(video));
        Document document = new Document();
        document.setPath(file("d.jpg", "document"));
        record.setDocuments(Collections.singletonList(document));
        // Saved while logged out, so the record and its measurement and attachments reach the
        // server only after login.
        timeline.saveRecord(record, child.getId());
        Record gone = new Record("Later deleted", 1500200000L, 0);
        timeline.saveRecord(gone, child.getId());
        TimelinePhoto face = new TimelinePhoto();
        face.setPath(file("face.jpg", "face"));
        face.setDate(1500300000L);
        timeline.saveTimelinePhoto(face, child.getId());
        FaceVideo faceVideo = new FaceVideo();
        faceVideo.setPath(file("fv.mp4", "face video"));
        videos.saveFaceVideo(faceVideo, child.getId());
        // Jobs run while logged out must clear the pending flags first; get(0) relies on the face
        // video saved above being the child's only one.
        waitUntil("the offline jobs", new Callable<Boolean>() {
            public Boolean call() {
                return !journal.getRecord(record.getId()).isPending() && !journal.getFaceVideosByChild(child.getId()).get(0).isPending();
            }
        });

        // The first children list after login uploads everything once.
        final String user = SyncTestSupport.login();
        // setup() takes the children list through create, start and resume; the upload after login
        // is expected to start from this screen.
        ChildrenActivity screen = Robolectric.buildActivity(ChildrenActivity.class).setup().get();
        waitUntil("the upload after login", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return deviceMatchesServer(user);
            }
        });

        // A later login hands the face videos over again: the synced one is not sent twice.
        ((FaceVideoRepository) screenField("faceVideoRepository")).syncFaceVideos();
        // Waiting for an empty queue first means a face video sent twice would show up as an extra
        // live id in the check that follows.
        waitUntil("the face video jobs", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return SyncTestSupport.jobCount() == 0;
            }
        });
        assertTrue(deviceMatchesServer(user));

        // Changes made while logged in: the child's name and photo, a removed attachment, a deleted
        // record, a removed timeline photo, face video and child.
        children = screenField("childRepository");
        timeline = screenField("localStore");
        videos = screenField("faceVideoRepository");
        final Child changed = children.getChild(child.getId());
        changed.setName("Anna");
        changed.setMainPhotoPath(file("ann2.jpg", "new photo"));
        children.saveChild(changed);
        Record saved = journal.getRecord(record.getId());
        // Fills the record's attachment lists from the journal, so the sound read on the next line
        // is the stored one.
        timeline.loadRecordAttachments(saved);
        // The sound's local file is deleted before the record is saved again, which is how this
        // test removes the attachment.
        new File(saved.getSounds().get(0).getPath()).delete();
        timeline.saveRecord(saved, child.getId());
        Record deleted = journal.getRecord(gone.getId());
        timeline.loadRecordAttachments(deleted);
        timeline.deleteRecord(deleted);
        timeline.deleteTimelinePhoto(journal.getTimelinePhoto(face.getId()), changed);
        videos.deleteFaceVideo(journal.getFaceVideosByChild(child.getId()).get(0));
        // After this Bob has no live document on the server, which deviceMatchesServer checks
        // through the id sets.
        children.deleteChild(children.getChild(other.getId()));
        waitUntil("the changes", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The name is checked apart because deviceMatchesServer compares only ids and file
                // bytes, not document fields.
                return deviceMatchesServer(user)
                        && serverDoc(user, "children", null, changed.get_id()).get("name").getAsString().equals("Anna");
            }
        });
        assertArrayEquals("new photo".getBytes("UTF-8"), StubServers.sync().file(user, "children", changed.get_id()));
        // The journal also drops the sound whose file was deleted.
        assertEquals(0, journal.getSounds(record.getId()).size());
        // Finishes the screen opened after login.
        screen.finish();
    }

    @Test
    public void aChildSavedOfflineAfterLoginReachesTheServerOnce() throws Exception {
        // The list seen before login holds a job manager of its own.
        screenField("childRepository");
        // The screen built on the line above came from the component before login; login rebuilds
        // the component.
        final String user = SyncTestSupport.login();
        ConnectivityManager cm =
                (ConnectivityManager) SyncTestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network, so the child upload stays queued instead of running.
        shadowOf(cm).setActiveNetworkInfo(null);
        final ChildRepository children = screenField("childRepository");
        final Child child = child("Cid", null);
        children.saveChild(child);
        waitUntil("the queued upload", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Exactly one job in the queue: the upload of the new child.
                return SyncTestSupport.jobCount() == 1;
            }
        });

        // The network comes back: every job manager still running looks at the stored queue.
        SyncTestSupport.onWifi();
        // Calls each registered network callback by hand with the active Wi-Fi network, so every
        // job manager still running sees it.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        waitUntil("the upload", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !children.getChild(child.getId()).isPending() && SyncTestSupport.jobCount() == 0;
            }
        });
        // The count includes removed documents, so a second upload of the same child would make it
        // 2.
        assertEquals(1, StubServers.sync().documents(user, "children", null).size());
    }

    @Test
    public void aFailedFileUploadIsRetriedIntoTheDocumentCreatedBefore() throws Exception {
        SyncTestSupport.onWifi();
        final String user = SyncTestSupport.login();
        final ChildRepository children = screenField("childRepository");
        final JournalRepository journal = timelineProbe().localStore;
        final Child child = child("Dan", null);
        children.saveChild(child);
        // Waits for the child's server id, so the photo and video documents have a parent.
        waitUntil("the child", new Callable<Boolean>() {
            public Boolean call() {
                return children.getChild(child.getId()).get_id() != null;
            }
        });
        // A folder stands where each file will be, so the first upload fails after its document was made.
        final File photoFile = new File(SyncTestSupport.app().getFilesDir(), "late.jpg");
        final File videoFile = new File(SyncTestSupport.app().getFilesDir(), "late.mp4");
        // Both folders must be made; without them the uploads would succeed on the first try and
        // the retry would not be tested.
        assertTrue(photoFile.mkdir() && videoFile.mkdir());
        final TimelinePhoto photo = new TimelinePhoto();
        photo.setPath(photoFile.getPath());
        photo.setDate(1500300000L);
        ((TimelineRepository) screenField("localStore")).saveTimelinePhoto(photo, child.getId());
        FaceVideo video = new FaceVideo();
        video.setPath(videoFile.getPath());
        ((FaceVideoRepository) screenField("faceVideoRepository")).saveFaceVideo(video, child.getId());
        final String parent = children.getChild(child.getId()).get_id();
        // One document each under the child shows that the document step ran before the file step
        // failed.
        waitUntil("the documents", new Callable<Boolean>() {
            public Boolean call() {
                return StubServers.sync().documents(user, "timeline_photos", parent).size() == 1
                        && StubServers.sync().documents(user, "faceVideos", parent).size() == 1;
            }
        });
        Thread.sleep(300); // the failed uploads wait a second before their rerun
        // The folders are replaced by real files at the same paths, so the rerun finds content to
        // upload.
        assertTrue(photoFile.delete() && videoFile.delete());
        file("late.jpg", "late photo");
        file("late.mp4", "late video");
        // deviceMatchesServer afterwards requires exactly one live document of each kind with the
        // new bytes, so a rerun that made a second document fails it.
        waitUntil("the reruns", new Callable<Boolean>() {
            public Boolean call() {
                return !journal.getTimelinePhoto(photo.getId()).isPending()
                        && !journal.getFaceVideosByChild(child.getId()).get(0).isPending();
            }
        });
        assertTrue(deviceMatchesServer(user));
    }

    /**
     * Builds an unsaved child with a fixed birthday; photo may be null for a child with no main
     * photo.
     */
    private static Child child(String name, String photo) {
        Child child = new Child();
        child.setName(name);
        child.setBirthday(1500000000L);
        child.setFacePhotoNotification(-1);
        child.setMainPhotoPath(photo);
        return child;
    }
}
