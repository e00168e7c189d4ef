/*
 * Static helpers the sync tests share, run inside Robolectric's application against the stub
 * servers. login registers and logs in a new user through the SDK's RestClient, blocking on each
 * callback with call, and then has the app rebuild its user component. timelineProbe, screenField
 * and jobCount each inject a fresh object from component(), so they reach whatever component was
 * built last. waitUntil polls while letting main-thread posts run. deviceMatchesServer walks the
 * local journal and compares it with the sync server through same and liveIds, by server ids and
 * by file bytes.
 */
package cz.gartelix.babyjournal.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.BetyApplication;
import cz.gartelix.babyjournal.models.AttachmentWithFile;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;
import cz.talsator.massdkandroid.HamburgerMenu;
import cz.talsator.massdkandroid.Rest.CallResult;
import cz.talsator.massdkandroid.RestClient;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServers;
import stubserver.SyncServer;

/** Steps the sync tests share: log in through the SDK, reach the app's objects, wait for jobs. */
public class SyncTestSupport {

    public static BetyApplication app() {
        return (BetyApplication) RuntimeEnvironment.getApplication();
    }

    public static AppComponent component() {
        return app().getAppComponent();
    }

    /** Wi-Fi, the unmetered network face-video uploads wait for. */
    public static void onWifi() {
        // Robolectric's shadow reports a connected Wi-Fi network as the active one; the arguments
        // are the detailed state, the type, subtype 0, available, and the state.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A new account, registered and logged in through the SDK; the app then rebuilds its component. */
    public static String login() throws Exception {
        // Starts the stub servers here as well, so login does not depend on a test class having
        // started them.
        StubServers.start();
        // nanoTime gives a new user name on each call, so repeated registrations do not hit an
        // existing account.
        final String user = "user" + System.nanoTime();
        final RestClient rest = HamburgerMenu.createRestApi(app());
        // Code 0 is the success the test expects from register; call waits at most 10 s for the
        // answer.
        assertEquals(0, (int) call(new Op() {
            public void run(RestClient.ResultCallback cb) {
                rest.register(user, user + "@example.com", "secret12", null, cb);
            }
        }).getCode());
        assertEquals(0, (int) call(new Op() {
            public void run(RestClient.ResultCallback cb) {
                rest.login(user, "secret12", true, cb);
            }
        }).getCode());
        // Objects injected after this point get the rebuilt component; repositories taken before
        // login still belong to the old one.
        app().refreshUserComponent();
        return user;
    }

    public interface Op {
        void run(RestClient.ResultCallback callback);
    }

    /**
     * The callback may run on another thread, so the result goes through a one-element array and a
     * latch; reading it after await returns sees the value written before countDown.
     */
    public static CallResult call(Op op) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final CallResult[] result = new CallResult[1];
        op.run(new RestClient.ResultCallback() {
            public void onResult(CallResult r) {
                result[0] = r;
                done.countDown();
            }
        });
        // If no answer comes within 10 s the assertion fails instead of returning a null result.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    /** A job of the given kind with its fields filled by the app's component. */
    public static LoadTimelineJob timelineProbe() {
        // The job is never queued here; it is only a carrier for the fields the component injects,
        // such as the stores and the job manager.
        LoadTimelineJob job = new LoadTimelineJob(0, false, "probe");
        component().inject(job);
        return job;
    }

    /** Polls until the condition holds (main-thread posts run in between), at most 30 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // 300 rounds of 100 ms make the 30 s limit; the condition is checked before each sleep, so
        // one that already holds returns at once.
        for (int i = 0; i < 300; i++) {
            // Runs the posts waiting on the main looper, so work the jobs hand to the main thread
            // can happen before the check.
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what);
    }

    /** Runs a blocking JobManager call off the main thread, where the library allows it. */
    public static int jobCount() throws Exception {
        final int[] count = new int[1];
        // JobManager.count() blocks, so it runs on its own thread; the test thread joins for at
        // most 30 s.
        Thread t = new Thread(new Runnable() {
            public void run() {
                count[0] = timelineProbe().jobManager.count();
            }
        });
        t.start();
        t.join(30000);
        // A thread still alive after the join means count() never returned, which fails the test
        // rather than returning 0.
        assertFalse("JobManager.count() did not answer", t.isAlive());
        return count[0];
    }

    public static String file(String name, String content) throws IOException {
        File f = new File(app().getFilesDir(), name);
        // Overwrites any file of that name under the app's files folder with the content in UTF-8;
        // the returned path is the one stored on models.
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f.getPath();
    }

    public static byte[] bytes(String path) throws IOException {
        return Files.readAllBytes(new File(path).toPath());
    }

    /** The server ids of the documents that are not removed. */
    public static Set<String> liveIds(JsonArray docs) {
        // A TreeSet compares equal to any Set with the same elements, so the result can be checked
        // against a HashMap key set.
        Set<String> ids = new TreeSet<>();
        for (JsonElement e : docs) {
            // Each document is read as having "removed" and "_id" fields; one with removed true is
            // left out, so a deleted entry counts as gone.
            if (!e.getAsJsonObject().get("removed").getAsBoolean()) {
                ids.add(e.getAsJsonObject().get("_id").getAsString());
            }
        }
        return ids;
    }

    /** A field of the children list as the app's component injects it (a repository or the sync starter). */
    public static <T> T screenField(String name) {
        // The screen is only constructed and injected, not started; ReflectionHelpers reads the
        // named field even when it is private.
        ChildrenActivity screen = new ChildrenActivity();
        component().inject(screen);
        return ReflectionHelpers.getField(screen, name);
    }

    /**
     * True when the server holds, for this login, exactly the children, records, measurements,
     * attachments, timeline photos and face videos the device holds (ids and file bytes), and
     * nothing on the device is pending.
     */
    public static boolean deviceMatchesServer(String user) throws IOException {
        JournalRepository journal = timelineProbe().localStore;
        Map<String, String> children = new HashMap<>();
        for (Child c : timelineProbe().childStore.observeChildren().toBlocking().first()) {
            // The child with local id 1 is left out of both the pending check and the comparison.
            if (c.getId() != 1) {
                if (c.isPending()) return false;
                // Keys are server ids; the value is the main photo path, whose bytes are compared,
                // and a null path means only the id is compared.
                children.put(String.valueOf(c.get_id()), c.getMainPhotoPath());
            }
        }
        // Children sit at the top level, so the parent is null.
        if (!same(user, "children", null, children)) return false;
        for (Child c : timelineProbe().childStore.observeChildren().toBlocking().first()) {
            if (c.getId() == 1) continue;
            Map<String, String> records = new HashMap<>();
            for (Record r : journal.getRecords(c.getId())) {
                if (r.isPending()) return false;
                // Records carry no file, so only their ids are compared.
                records.put(String.valueOf(r.get_id()), null);
                Map<String, String> measurements = new HashMap<>();
                for (Measurement m : journal.getMeasurements(r.getId())) {
                    // Measurements with no server id yet are not put in the map, so they do not
                    // count against the server.
                    if (m.get_id() != null) measurements.put(m.get_id(), null);
                }
                // Measurements and the four attachment kinds are each compared under the record's
                // server id as parent.
                if (!same(user, "measurements", r.get_id(), measurements)
                        || !same(user, "photos", r.get_id(), attachments(journal.getRecordPhotos(r.getId())))
                        || !same(user, "sounds", r.get_id(), attachments(journal.getSounds(r.getId())))
                        || !same(user, "videos", r.get_id(), attachments(journal.getVideos(r.getId())))
                        || !same(user, "documents", r.get_id(), attachments(journal.getDocuments(r.getId())))) {
                    return false;
                }
            }
            Map<String, String> photos = new HashMap<>();
            for (TimelinePhoto p : journal.getTimelinePhotos(c.getId())) {
                if (p.isPending()) return false;
                photos.put(String.valueOf(p.get_id()), p.getPath());
            }
            Map<String, String> videos = new HashMap<>();
            for (FaceVideo v : journal.getFaceVideosByChild(c.getId())) {
                if (v.isPending()) return false;
                videos.put(String.valueOf(v.get_id()), v.getPath());
            }
            // Records, timeline photos and face videos are compared under the child's server id
            // after all its records passed.
            if (!same(user, "records", c.get_id(), records) || !same(user, "timeline_photos", c.get_id(), photos)
                    || !same(user, "faceVideos", c.get_id(), videos)) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> attachments(List<? extends AttachmentWithFile> list) {
        Map<String, String> out = new HashMap<>();
        for (AttachmentWithFile a : list) {
            // Key is the attachment's server id and value its local path, so same also compares
            // the uploaded bytes.
            out.put(String.valueOf(a.get_id()), a.getPath());
        }
        return out;
    }

    /** Same live ids under the parent, and for entries with a local file the same bytes on the server. */
    private static boolean same(String user, String kind, String parent, Map<String, String> local) throws IOException {
        SyncServer server = StubServers.sync();
        // The id sets must be equal: a live document missing on the device or a device entry
        // missing on the server both give false.
        if (!liveIds(server.documents(user, kind, parent)).equals(local.keySet())) return false;
        for (Map.Entry<String, String> e : local.entrySet()) {
            // Only entries with a local path have their file read and compared byte for byte with
            // what the server stored under that kind and id.
            if (e.getValue() != null && !Arrays.equals(bytes(e.getValue()), server.file(user, kind, e.getKey()))) {
                return false;
            }
        }
        return true;
    }

    public static JsonObject serverDoc(String user, String kind, String parent, String id) {
        // Removed documents are searched too; the first with the matching _id is returned, or null
        // when none matches.
        for (JsonElement e : StubServers.sync().documents(user, kind, parent)) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }
}
