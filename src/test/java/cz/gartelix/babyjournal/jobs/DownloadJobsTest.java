/*
 * Logs in, then uses the app's own remote services to create on the server what another device
 * would have uploaded. That means a child with its file, a timeline photo, two records, a
 * measurement, one attachment of each of the four kinds, and a face video. Marking the children
 * repository dirty and observing it starts a download, and deviceMatchesServer is polled until
 * local and server data agree. Several server items are then flagged removed and SyncStarter runs
 * again. Finally the child itself is flagged removed and the download alarm receiver fires, after
 * which every listed child must be the demo child, id 1.
 */
package cz.gartelix.babyjournal.jobs;

import static cz.gartelix.babyjournal.jobs.SyncTestSupport.app;
import static cz.gartelix.babyjournal.jobs.SyncTestSupport.component;
import static cz.gartelix.babyjournal.jobs.SyncTestSupport.deviceMatchesServer;
import static cz.gartelix.babyjournal.jobs.SyncTestSupport.screenField;
import static cz.gartelix.babyjournal.jobs.SyncTestSupport.timelineProbe;
import static cz.gartelix.babyjournal.jobs.SyncTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.RemoteAttachment;
import cz.gartelix.babyjournal.models.RemoteChild;
import cz.gartelix.babyjournal.models.RemoteFaceVideo;
import cz.gartelix.babyjournal.models.RemoteMeasurement;
import cz.gartelix.babyjournal.models.RemoteRecord;
import cz.gartelix.babyjournal.models.RemoteTimelinePhoto;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.sync.alarm.DownloadAlarmReceiver;
import cz.gartelix.babyjournal.sync.remote.ChildService;
import cz.gartelix.babyjournal.sync.remote.FaceVideoService;
import cz.gartelix.babyjournal.sync.remote.RecordService;

import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServers;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    @BeforeClass
    public static void servers() {
        StubServers.start();
    }

    @Test
    public void anEmptyInstallDownloadsAllAndDropsWhatTheServerRemoved() throws Exception {
        final String user = SyncTestSupport.login();
        // What another device uploaded, sent through the app's own services.
        SyncChildJob childJob = new SyncChildJob(0, "probe");
        // The jobs are never run; they are built only so injection fills their remote service
        // fields, which the test borrows.
        component().inject(childJob);
        FaceVideoJob videoJob = new FaceVideoJob(0, 0, "probe");
        component().inject(videoJob);
        ChildService childApi = childJob.childService;
        RecordService recordApi = timelineProbe().remoteApi;
        FaceVideoService videoApi = videoJob.faceVideoApi;
        Child eva = new Child();
        eva.setName("Eva");
        eva.setBirthday(1400000000L);
        eva.setFacePhotoNotification(30);
        // The server's _id for the child is used in every later call that concerns it.
        String childId = childApi.createChild(RemoteChild.fromChild(eva)).execute().body().get_id();
        childApi.uploadChildFile(childId, body("eva")).execute();
        TimelinePhoto face = new TimelinePhoto();
        face.setPath("/other/face.jpg");
        face.setDate(1400100000L);
        String photoId = recordApi.createTimelinePhoto(childId, RemoteTimelinePhoto.from(face)).execute().body().get_id();
        recordApi.uploadTimelinePhoto(photoId, body("face")).execute();
        String kept = recordApi.createRecord(childId, RemoteRecord.from(new Record("Teeth", 1400200000L, 4))).execute().body().get_id();
        // Both records go to the same child; the first will get the measurement and attachments,
        // and the second will later be flagged removed.
        String dropped = recordApi.createRecord(childId, RemoteRecord.from(new Record("Words", 1400300000L, 3))).execute().body().get_id();
        recordApi.createMeasurement(RemoteMeasurement.from(new Measurement(60f, 6f, 0f)), kept).execute();
        String photoAttachment = null;
        for (String kind : new String[] {"photos", "sounds", "videos", "documents"}) {
            RemoteAttachment attachment = new RemoteAttachment();
            attachment.setFileName(kind + ".bin");
            String id = recordApi.createAttachment(kept, kind, attachment).execute().body().get_id();
            recordApi.uploadAttachment(id, kind, body(kind)).execute();
            // Keeps the id of the first attachment made, the "photos" one, which is flagged
            // removed later.
            photoAttachment = photoAttachment == null ? id : photoAttachment;
        }
        RemoteFaceVideo video = new RemoteFaceVideo();
        video.setFileName("fv.mp4");
        String videoId = videoApi.createFaceVideo(childId, video).execute().body().get_id();
        videoApi.uploadFaceVideo(videoId, body("fv")).execute();

        // Pull to refresh on the children list.
        ChildRepository children = screenField("childRepository");
        children.markDirty();
        // first() only waits for the list's first emission; the download goes on in the
        // background, hence the poll.
        children.observeChildren().toBlocking().first();
        waitUntil("the download", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return deviceMatchesServer(user);
            }
        });
        final ChildrenStorage storage = timelineProbe().childStore;
        final Child local = storage.getChildByRemoteId(childId);
        assertEquals("Eva", local.getName());
        // Two records arrived, Teeth and Words.
        assertEquals(2, timelineProbe().localStore.getRecords(local.getId()).size());

        // Removed on the server: an attachment, a record, the timeline photo and the face video;
        // SyncStarter brings the removals.
        RemoteAttachment removedAttachment = new RemoteAttachment();
        removedAttachment.setRemoved(true);
        // Each removal is sent as an update whose body only has removed set to true.
        recordApi.updateAttachment(photoAttachment, "photos", removedAttachment).execute();
        RemoteRecord removedRecord = new RemoteRecord();
        removedRecord.setRemoved(true);
        recordApi.updateRecord(removedRecord, dropped).execute();
        RemoteTimelinePhoto removedPhoto = new RemoteTimelinePhoto();
        removedPhoto.setRemoved(true);
        recordApi.updateTimelinePhoto(removedPhoto, photoId).execute();
        RemoteFaceVideo removedVideo = new RemoteFaceVideo();
        removedVideo.setRemoved(true);
        videoApi.updateFaceVideo(removedVideo, videoId).execute();
        component().getSyncStarter().startSync(app());
        waitUntil("the removals", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Matching the server is not enough here: Words must also be gone locally, leaving
                // exactly one record.
                return deviceMatchesServer(user) && timelineProbe().localStore.getRecords(local.getId()).size() == 1;
            }
        });

        // The child removed on the server goes at the next download alarm.
        RemoteChild removedChild = new RemoteChild();
        removedChild.setRemoved(true);
        childApi.updateChild(removedChild, childId).execute();
        // The alarm receiver is called directly, the same path the repeating download alarm takes.
        new DownloadAlarmReceiver().onReceive(app(), new Intent());
        waitUntil("the child's removal", new Callable<Boolean>() {
            public Boolean call() {
                // The child stays in storage, found by its remote id, with its removed flag set.
                return storage.getChildByRemoteId(local.get_id()).isRemoved();
            }
        });
        ChildRepository list = screenField("childRepository");
        for (Child c : list.observeChildren().toBlocking().first()) {
            // After the removal, the only child the list may hold is id 1, the seeded demo child.
            assertTrue(c.getId() == 1);
        }
    }

    private static RequestBody body(String content) {
        // An octet-stream body holding the string's bytes; each upload only needs some non-empty
        // content.
        return RequestBody.create(MediaType.parse("application/octet-stream"), content);
    }
}
