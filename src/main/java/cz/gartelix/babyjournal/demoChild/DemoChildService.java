/*
 * Builds the demo child, which has id 1, on the service's worker thread. After injection it
 * returns at once if the demo is already active. Otherwise it clears any earlier records and
 * timeline photos of child 1, builds 41 records, attaches downloaded media and measurements, and
 * saves them. It then downloads 21 face photos, marks the demo active and posts
 * DemoStateEvent(true). An IOException instead removes child 1's data, sets the state back to none
 * and posts DemoStateEvent(false).
 */
package cz.gartelix.babyjournal.demoChild;

import android.app.IntentService;
import android.content.Intent;

import cz.gartelix.babyjournal.BetyApplication;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.models.Measurement;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.RecordPhoto;
import cz.gartelix.babyjournal.models.Sound;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.models.Video;
import cz.gartelix.babyjournal.util.FileUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;

import retrofit2.Response;

/**
 * Handles the creation of the demo child.
 */
public class DemoChildService extends IntentService {

    /**
     * These four fields are filled by the application component's inject call at the start of
     * onHandleIntent and are null before that.
     */
    TimelineRepository store;

    ChildRepository childDao;

    DemoChildApi api;

    DemoChildManager demoManager;


    public DemoChildService() {
        super("DemoChildService");
    }

    /**
     * Creates the Demo Records for Timeline
     * @return Array of created Records
     */
    private Record[] buildRecords() {
        // createDemoRecords and addMeasurements pick entries by position, from 0 (Birth) to 40
        // (School enrollment), so inserting or reordering entries changes which record gets which
        // attachment or measurement.
        return new Record[] {
            new Record("Birth",                                    parseDate("2010-8-9"),   0),
            new Record("Knowingly smiles",                         parseDate("2010-11-04"), 1),
            new Record("Starts observing hands",                   parseDate("2010-11-25"), 0),
            new Record("Lifts her head",                           parseDate("2011-01-01"), 0),
            new Record("Laughs loud",                              parseDate("2011-01-04"), 1),
            new Record("Turns sideways",                           parseDate("2011-01-05"), 0),
            new Record("Crows",                                    parseDate("2011-01-07"), 0),
            new Record("Catches fingers and toes",                 parseDate("2011-01-13"), 0),
            new Record("Tries to crawl",                           parseDate("2011-02-10"), 0),
            new Record("Crawling",                                 parseDate("2011-02-17"), 0),
            new Record("Still sticks tongue out",                  parseDate("2011-02-18"), 0),
            new Record("First sit on a deckchair",                 parseDate("2011-02-25"), 0),
            new Record("First two tooth",                          parseDate("2011-02-09"), 4),
            new Record("First tries to speak",                     parseDate("2011-02-20"), 0),
            new Record("Drooping like a cat, legs under her",      parseDate("2011-02-25"), 0),
            new Record("Turned from the abdomen to the back",      parseDate("2011-03-13"), 0),
            new Record("From the basket to the bed",               parseDate("2011-04-01"), 0),
            new Record("First night in her room",                  parseDate("2011-04-15"), 0),
            new Record("Stands alone",                             parseDate("2011-05-02"), 0),
            new Record("Sleeps all the night without breast-feeding and waking up", parseDate("2011-05-10"), 0),
            new Record("Walks around furniture",                   parseDate("2011-05-12"), 2),
            new Record("Sits from walking",                        parseDate("2011-05-20"), 0),
            new Record("Climbs onto the seat",                     parseDate("2011-06-10"), 0),
            new Record("Sits on her knees",                        parseDate("2011-06-15"), 0),
            new Record("First time without mom and dad (Vacation on Borneo", parseDate("2011-09-21"), 0),
            new Record("Walks a few steps alone",                  parseDate("2011-10-09"), 2),
            new Record("Can say 50 words",                         parseDate("2012-03-02"), 3),
            new Record("Can say 130 words",                        parseDate("2012-04-05"), 3),
            new Record("Can say what she needs, knows some poems and songs", parseDate("2012-05-01"), 3),
            new Record("Kindergarten 3 times a week",              parseDate("2012-07-01"), 0),
            new Record("Without nappy during the day - Potty",     parseDate("2012-11-07"), 0),
            new Record("Sleeping in a big bed",                    parseDate("2012-12-02"), 0),
            new Record("Sleeping without nappy at night",          parseDate("2013-12-20"), 0),
            new Record("Christmas",                                parseDate("2013-12-25"), 8),
            new Record("English Kindergarten",                     parseDate("2013-09-01"), 0),
            new Record("First flight to Malaysia",                 parseDate("2014-02-23"), 0),
            new Record("Starts visiting Bartunci dance school",    parseDate("2014-09-01"), 0),
            new Record("Starts playing flute",                     parseDate("2014-09-01"), 0),
            new Record("Starts doing modern gymnastics",           parseDate("2015-09-01"), 0),
            new Record("Starts going to prep in gymnastics for three hours twice a week", parseDate("2016-01-01"), 0),
            new Record("School enrollment",                        parseDate("2016-06-25"), 0),
        };
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        BetyApplication app = (BetyApplication) getApplicationContext();
        // Must come before the state check, because demoManager and the other fields stay null
        // until injected.
        app.getAppComponent().inject(this);

        // Only a completed earlier run sets the active state; none, which is also the default when
        // nothing was saved, leads to a rebuild.
        if (demoManager.getDemoState() == DemoChildManager.DEMO_CHILD_STATE_ACTIVE) {
            return;
        }

        // If there is an existing demo child, let's first destroy existing records
        resetExistingDemo();

        // Records are saved before the face photos are fetched, so a photo failure happens after
        // records are stored; the catch therefore deletes both records and timeline photos of
        // child 1.
        try {
            // Create Timeline Records
            createDemoRecords();

            downloadPhotos();

            // Save state
            demoManager.setDemoState(DemoChildManager.DEMO_CHILD_STATE_ACTIVE);

            // Notify that we're done.
            EventBus.getDefault().post(new DemoStateEvent(true));

        } catch (IOException e) {
            store.deleteAllRecords(1);
            store.deleteTimelinePhotosOfChild(1);
            // Going back to none lets a later start of the service rebuild from scratch.
            demoManager.setDemoState(DemoChildManager.DEMO_CHILD_STATE_NONE);

            EventBus.getDefault().post(new DemoStateEvent(false));
        }
    }

    /**
     * Parses an input string date into timestamp
     * @param dateString Date as a string formatted "yyyy-MM-dd"
     * @return Unix epoch timestamp in seconds
     */
    private static long parseDate(String dateString) {
        // On a ParseException the trace is printed and 0 is returned, so a bad string gives the
        // epoch instead of stopping the build.
        long ret = 0;
        // Parsing uses the device's default time zone, so each date becomes local midnight;
        // getTime gives milliseconds, which the division by 1000 turns into seconds.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
        try {
            ret = parser.parse(dateString).getTime() / 1000;
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return ret;
    }

    /**
     * Remove all Records and Photos of an existing demo Child.
     */
    private void resetExistingDemo() {
        // Only runs the deletes when a child with id 1 exists, unlike the failure path, which
        // deletes without checking.
        if (childDao.getChild(1L) != null) {
            store.deleteAllRecords(1);
            store.deleteTimelinePhotosOfChild(1);
        }
    }

    /**
     * Downloads Face Photos from the server API and saves them into the Child's
     * Timeline.
     */
    private void downloadPhotos() throws IOException {
        // Fetches ids "1" to "21" one at a time and synchronously; the first failed response ends
        // the loop through saveResponse's IOException.
        for (int i = 1; i <= 21; i++) {
            Response<ResponseBody> response = api.fetchFacePhoto(String.valueOf(i)).execute();
            String filename = saveResponse(response, ".jpg", "JPEG_");
            TimelinePhoto photo = new TimelinePhoto();
            photo.setPath(filename);

            // Mock the timestamps to be 3 months apart
            photo.setDate(1281365920 + (i * 3 * 30 * 24 * 3600));

           store.saveTimelinePhoto(photo, 1L);
        }
    }

    /**
     * All attachment downloads finish before the save loop, so an IOException from any of them
     * leaves none of this run's records stored.
     */
    private void createDemoRecords() throws IOException {
        Record[] records = buildRecords();
        addMeasurements(records);
        // Positions refer to buildRecords: 39, 34 and 38 get photo0 to photo2, 33 gets video0, 12
        // gets sound0 and 4 gets sound1.
        attachPhoto(0, records[39]);
        attachPhoto(1, records[34]);
        attachPhoto(2, records[38]);
        attachVideo(records[33]);
        attachSound(0, records[12]);
        attachSound(1, records[4]);

        // Store
        for(Record record : records) {
            store.saveRecord(record, 1L);
        }
    }

    /** Creates a Measurement from the parameters and adds it to a Record. */
    private void addMeasurement(Record r, float height, float weight, float headCirc) {
        // Replaces the record's whole list, so a second call on the same record keeps only the
        // newer measurement.
        r.setMeasurements(Collections.singletonList(new Measurement(height, weight, headCirc)));
    }

    private void addMeasurements(Record[] records) {
        // Arguments are height, weight and head circumference; every head circumference here is 0,
        // as are the heights at positions 21 and 23.
        addMeasurement(records[0], 50f, 4f, 0);
        addMeasurement(records[8], 66f, 6.6f, 0);
        addMeasurement(records[15], 67.5f, 7.05f, 0);
        addMeasurement(records[17], 70f, 7.2f, 0);
        addMeasurement(records[21], 0f, 7.19f, 0);
        addMeasurement(records[23], 0f, 7.71f, 0);
        addMeasurement(records[27], 84f, 10.6f, 0);
        addMeasurement(records[29], 91f, 12f, 0);
    }

    private void attachSound(int index, Record record) throws IOException {
        // "sound" plus the index gives the file name, so index 1 requests
        // sound_attachments/sound1.mp3.
        Response<ResponseBody> response = api.fetchSoundAttachment("sound" + index).execute();
        String filename = saveResponse(response, ".mp3", "MP3_");
        Sound sound = new Sound();
        sound.setPath(filename);
        // Like the other attach methods, this sets a one-element list that replaces any earlier
        // sounds.
        record.setSounds(Collections.singletonList(sound));
    }

    private void attachVideo(Record record) throws IOException {
        Response<ResponseBody> response = api.fetchVideoAttachment("video0").execute();
        String filename = saveResponse(response, ".mp4", "MP4_");
        Video video = new Video();
        video.setPath(filename);
        record.setVideos(Collections.singletonList(video));
    }

    private void attachPhoto(int index, Record record) throws IOException {
        Response<ResponseBody> response = api.fetchPhotoAttachment("photo" + index).execute();
        String filename = saveResponse(response, ".jpg", "JPEG_");
        RecordPhoto photo = new RecordPhoto();
        photo.setPath(filename);
        record.setRecordPhotos(Collections.singletonList(photo));
    }

    /**
     * Saves the body of a HTTP response into a file with the given extension and prefix.
     * @return The path of the produced file.
     */
    private String saveResponse(Response<ResponseBody> resp, String type, String prefix) throws IOException {
        // A non-2xx status becomes an IOException with the code, such as "HTTP 404", which
        // onHandleIntent handles like a network error.
        if (!resp.isSuccessful()) throw new IOException("HTTP " + resp.code());
        File outfile = FileUtils.createTempFileWithTimestamp(this, type, prefix);
        FileOutputStream fos = new FileOutputStream(outfile);
        try {
            // The whole body is read into memory before writing, and the finally block closes the
            // stream even when reading or writing throws.
            byte[] data = resp.body().bytes();
            fos.write(data);
        } finally {
            fos.close();
        }
        return outfile.getPath();
    }
}
