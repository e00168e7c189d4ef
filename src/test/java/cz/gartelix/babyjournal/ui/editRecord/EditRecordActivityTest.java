/*
 * Robolectric tests for the record edit screen reached from a child's timeline. They cover
 * creating a record with type, title, note and date; adding measurements, photos, documents,
 * sounds and videos; failing to prepare an attachment file; discarding and deleting; and keeping
 * state across recreation. The tests share three fields set by newRecord, open or the tests
 * themselves, so helpers such as retrieve and color act on whichever screen was opened last. Child
 * screens' results are passed back by hand with receiveResult, and saved data is read back through
 * records(), which loads timeline items as the timeline does. Every click goes through tap, which
 * first advances the main looper's clock.
 */
package cz.gartelix.babyjournal.ui.editRecord;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.models.Record;
import cz.gartelix.babyjournal.models.TimelineItem;
import cz.gartelix.babyjournal.ui.EditMeasurementActivity;
import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.TimelineActivity;
import cz.gartelix.babyjournal.ui.playVideo.PlayVideoActivity;
import cz.gartelix.babyjournal.util.TimeUtils;
import cz.gartelix.babyjournal.views.RecordTypeSelectionView;

import static cz.gartelix.babyjournal.ui.TimelineScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditRecordActivityTest {
    /**
     * open() and some tests replace only e, so ec can still belong to an earlier edit screen.
     */
    private ActivityController<TimelineActivity> timeline;
    private ActivityController<EditRecordActivity> ec;
    private EditRecordActivity e;

    /** The child's timeline, then its add button: a new record. */
    private void newRecord() {
        timeline = timeline("Ann");
        tap(timeline.get().findViewById(R.id.fabAddRecord));
        // Screens.next builds the edit screen from the intent the timeline's add button just
        // started.
        ec = Screens.next(EditRecordActivity.class);
        e = ec.get();
    }

    @Test
    public void aNewRecordTakesTypeTitleNoteAndDateAndShowsInTheTimeline() {
        newRecord();
        assertEquals(View.GONE, e.ivRemove.getVisibility());
        // The type view at index 6 fills the title with "Birthday" and selects type 6.
        tap(((ViewGroup) e.findViewById(R.id.llMilestoneTypes)).getChildAt(6));
        assertEquals("Birthday", e.etTitle.getText().toString());
        assertEquals(6, e.recordTypeSelectionView.getSelectedType());

        // Confirming with an empty title puts fill_title_error_msg on the title's input layout and
        // keeps the screen open.
        e.etTitle.setText("");
        shadowOf(e).clickMenuItem(R.id.action_confirm);
        assertEquals(e.getString(R.string.fill_title_error_msg), e.tilTitle.getError().toString());
        assertFalse(e.isFinishing());

        e.etTitle.setText("First birthday");
        e.etNote.setText("Cake");
        tap(e.tvDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets a fixed day and confirms through the picker's positive button, as a user would;
        // idle lets the date reach the record.
        picker.updateDate(2021, Calendar.MAY, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The date label is the record's stored date formatted with TimeUtils.formatDate.
        assertEquals(TimeUtils.formatDate(e, e.getRecord().getDate()), e.tvDate.getText().toString());
        shadowOf(e).clickMenuItem(R.id.action_confirm);
        assertTrue(e.isFinishing());

        Record saved = records().get(0);
        assertEquals("First birthday", saved.getTitle());
        assertEquals("Cake", saved.getNote());
        assertEquals(6, saved.getType());
        Calendar date = Calendar.getInstance();
        // The record's date is in seconds, so it is multiplied by 1000 for Calendar.
        date.setTimeInMillis(saved.getDate() * 1000);
        assertEquals(2021, date.get(Calendar.YEAR));
        assertEquals(3, date.get(Calendar.DAY_OF_MONTH));
        timeline.pause().resume();
        Screens.idle();
        View row = Screens.row((RecyclerView) timeline.get().findViewById(R.id.rvTimelineItems), 0);
        // The timeline row's icon must be created from the milestone icon resource for type 6.
        assertEquals(RecordTypeSelectionView.milestoneIcons[6],
                shadowOf(((ImageView) row.findViewById(R.id.ivIco)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void measurementsPhotosAndDocumentsAreAddedShownAndSaved() throws Exception {
        newRecord();
        e.etTitle.setText("Visit");
        tap(e.bShowAttachments);
        // Showing attachments hides the layout's first child and shows the measurements line.
        assertEquals(View.GONE, e.llAttachments.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, e.alvMeasurements.getVisibility());

        // Measurement: edited in its own screen; an out-of-range value is refused on its field.
        tap(e.alvMeasurements.findViewById(R.id.bAddAttachment));
        ShadowActivity.IntentForResult forMeasurement = shadowOf(e).getNextStartedActivityForResult();
        EditMeasurementActivity m = Screens.open(EditMeasurementActivity.class, forMeasurement.intent).get();
        ((android.widget.EditText) m.findViewById(R.id.etWeight)).setText("3.5");
        shadowOf(m).clickMenuItem(R.id.action_confirm);
        assertTrue(m.isFinishing());
        // The measurement screen's own result code and intent are delivered to the edit screen as
        // Android would deliver them.
        shadowOf(e).receiveResult(forMeasurement.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals(1, count(e.alvMeasurements, R.id.llAttachmentItems));

        // Photo: a picked photo is kept; a cancelled pick deletes its prepared file.
        View photos = e.findViewById(R.id.alvPhotos);
        // retrieve returns the prepared file's path. A cancelled retrieve must delete its file,
        // which the next two lines check.
        String photo = retrieve(photos, Activity.RESULT_OK);
        assertEquals(1, count(photos, R.id.llAttachmentItems));
        String cancelled = retrieve(photos, Activity.RESULT_CANCELED);
        assertFalse(new File(cancelled).exists());
        tap(((ViewGroup) photos.findViewById(R.id.llAttachmentItems)).getChildAt(0));
        Intent show = shadowOf(e).getNextStartedActivity();
        assertEquals(photo, show.getStringExtra("cz.gartelix.bety.ui.ShowPhotoActivity.EXTRA_PATH_TO_PHOTO"));
        // Photos open without a theme extra, while documents below pass
        // AppTheme_RecordDocumentAttachment.
        assertFalse(show.hasExtra("cz.gartelix.bety.ui.ShowPhotoActivity.EXTRA_SHOW_PHOTO_THEME"));

        View documents = e.findViewById(R.id.alvDocuments);
        String document = retrieve(documents, Activity.RESULT_OK);
        tap(((ViewGroup) documents.findViewById(R.id.llAttachmentItems)).getChildAt(0));
        show = shadowOf(e).getNextStartedActivity();
        assertEquals(document, show.getStringExtra("cz.gartelix.bety.ui.ShowPhotoActivity.EXTRA_PATH_TO_PHOTO"));
        assertEquals(R.style.AppTheme_RecordDocumentAttachment, show.getIntExtra("cz.gartelix.bety.ui.ShowPhotoActivity.EXTRA_SHOW_PHOTO_THEME", 0));

        shadowOf(e).clickMenuItem(R.id.action_confirm);
        Record saved = records().get(0);
        assertEquals(3.5f, saved.getMeasurements().get(0).getWeight(), 0);
        assertEquals(photo, saved.getRecordPhotos().get(0).getPath());
        assertEquals(document, saved.getDocuments().get(0).getPath());
        timeline.pause().resume();
        Screens.idle();
        View row = Screens.row((RecyclerView) timeline.get().findViewById(R.id.rvTimelineItems), 0);
        // The row's pie chart drawable keeps its colours in a private "colors" field, read by
        // reflection. The expected order is photo, document, then measurements.
        assertEquals(Arrays.asList(color(R.color.record_photo_attachment), color(R.color.record_document_attachment),
                color(R.color.record_measurements_attachment)),
                ReflectionHelpers.getField(((ImageView) row.findViewById(R.id.ivPieChart)).getDrawable(), "colors"));
    }

    @Test
    public void withoutAFileForItNoRetrieveScreenStarts() throws Exception {
        newRecord();
        tap(e.bShowAttachments);
        retrieve(e.findViewById(R.id.alvPhotos), Activity.RESULT_OK);
        // Storage that takes no new file: a plain file where the files folder was.
        File files = e.getFilesDir();
        File away = new File(files.getParentFile(), "files-away");
        // Moving the files folder away and writing an empty plain file in its place makes creating
        // any file inside it fail. The last line puts the folder back, which happens only if every
        // assert before it passes.
        assertTrue(files.renameTo(away));
        new FileOutputStream(files).close();
        // Drops the launches left by the first retrieve, so the final null check sees only what
        // the failed adds started.
        shadowOf(e).clearNextStartedActivities();
        tap(e.findViewById(R.id.alvPhotos).findViewById(R.id.bAddAttachment));
        assertEquals(e.getString(R.string.photo_can_not_be_taken), ShadowToast.getTextOfLatestToast());
        tap(e.findViewById(R.id.alvDocuments).findViewById(R.id.bAddAttachment));
        assertEquals(e.getString(R.string.document_can_not_be_added), ShadowToast.getTextOfLatestToast());
        // Neither failed add starts a retrieve screen.
        assertNull(shadowOf(e).getNextStartedActivity());
        assertTrue(files.delete() && away.renameTo(files));
    }

    private int color(int id) {
        return ContextCompat.getColor(e, id);
    }

    @Test
    public void soundsAndVideosAreRecordedOrPickedPlayedAndRemoved() throws Exception {
        newRecord();
        e.etTitle.setText("Songs");
        forgetShareRoots();
        tap(e.bShowAttachments);

        View sounds = e.findViewById(R.id.alvSounds);
        tap(sounds.findViewById(R.id.bAddAttachment));
        ShadowActivity.IntentForResult record = shadowOf(e).getNextStartedActivityForResult();
        // The sound line starts RetrieveSoundActivity, matched by class name. The test answers
        // with a file path in the result extra instead of recording.
        assertEquals("cz.gartelix.babyjournal.ui.retrieveSound.RetrieveSoundActivity", record.intent.getComponent().getClassName());
        String sound = file("aac_1.aac").getPath();
        shadowOf(e).receiveResult(record.intent, Activity.RESULT_OK,
                new Intent().putExtra("cz.gartelix.bety.ui.recordSounds.RecordSoundsFragment.FILE_OF_RETRIEVED_SOUND", sound));
        assertEquals(1, count(sounds, R.id.llAttachmentItems));
        tap(((ViewGroup) sounds.findViewById(R.id.llAttachmentItems)).getChildAt(0));
        assertEquals(sound, shadowOf(e).getNextStartedActivity().getStringExtra("cz.gartelix.bety.ui.playSound.PlaySoundActivity.PATH_TO_SOUND_EXTRA"));

        View videos = e.findViewById(R.id.alvVideos);
        tap(videos.findViewById(R.id.bAddAttachment));
        ShadowActivity.IntentForResult pick = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("video/*", pick.intent.getType());
        Uri picked = Uri.parse("content://media/external/video/media/7");
        // A three-byte stream behind the content URI; the played file's length of 3 shows the
        // video was copied into a file of its own.
        shadowOf(e.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {5, 6, 7}));
        shadowOf(e).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, count(videos, R.id.llAttachmentItems));
        tap(((ViewGroup) videos.findViewById(R.id.llAttachmentItems)).getChildAt(0));
        Intent play = shadowOf(e).getNextStartedActivity();
        String video = play.getStringExtra(PlayVideoActivity.VIDEO_PATH_EXTRA);
        assertEquals(3, new File(video).length());

        // The player's remove asks first, deletes the file and closes; the line then drops the video.
        PlayVideoActivity player = Screens.open(PlayVideoActivity.class, play).get();
        shadowOf(player).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("video/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        shadowOf(player).clickMenuItem(R.id.action_remove);
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(player.isFinishing());
        assertFalse(new File(video).exists());
        // Pausing and resuming the edit screen makes its video line drop the video whose file is
        // gone.
        ec.pause().resume();
        assertEquals(0, count(videos, R.id.llAttachmentItems));

        shadowOf(e).clickMenuItem(R.id.action_confirm);
        Record saved = records().get(0);
        assertEquals(sound, saved.getSounds().get(0).getPath());
        // The saved record keeps the sound and has no video.
        assertTrue(saved.getVideos().isEmpty());
        timeline.pause().resume();
        Screens.idle();
    }

    @Test
    public void leavingAnEditedRecordAsksBeforeDiscardingAndDeleteAsksFirst() throws Exception {
        timeline = timeline("Ann");
        long id = child(timeline.get()).getId();
        repo(timeline.get()).saveRecord(record("Steps", 2, 100, 0, 0), id);
        timeline.pause().resume();
        Screens.idle();

        // Unchanged: back leaves at once.
        open();
        assertEquals(View.VISIBLE, e.ivRemove.getVisibility());
        e.onBackPressed();
        assertTrue(e.isFinishing());

        // Changed: back asks; discarding keeps the stored note.
        open();
        e.etNote.setText("typed");
        e.onBackPressed();
        assertFalse(e.isFinishing());
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(e.isFinishing());
        // Discarding left the stored note empty.
        assertEquals("", records().get(0).getNote());

        // A new record with a recorded sound: discarding deletes the sound file.
        tap(timeline.get().findViewById(R.id.fabAddRecord));
        e = Screens.next(EditRecordActivity.class).get();
        tap(e.bShowAttachments);
        View sounds = e.findViewById(R.id.alvSounds);
        tap(sounds.findViewById(R.id.bAddAttachment));
        String sound = file("aac_2.aac").getPath();
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("cz.gartelix.bety.ui.recordSounds.RecordSoundsFragment.FILE_OF_RETRIEVED_SOUND", sound));
        e.onBackPressed();
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        // Discarding a new record deletes its recorded sound file and saves nothing, so only the
        // Steps record remains.
        assertFalse(new File(sound).exists());
        assertEquals(1, records().size());

        // A new record with only an added document: back asks too.
        tap(timeline.get().findViewById(R.id.fabAddRecord));
        e = Screens.next(EditRecordActivity.class).get();
        tap(e.bShowAttachments);
        String document = retrieve(e.findViewById(R.id.alvDocuments), Activity.RESULT_OK);
        e.onBackPressed();
        // A new record whose only change is an added document still asks before leaving, and
        // discarding deletes the document's file.
        assertFalse(e.isFinishing());
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(document).exists());

        // Delete: cancel keeps the record, confirm removes it.
        open();
        // The remove icon asks first: negative keeps the record and the screen, positive deletes
        // the record and finishes.
        tap(e.ivRemove);
        Screens.pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(e.isFinishing());
        tap(e.ivRemove);
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(e.isFinishing());
        assertTrue(records().isEmpty());
    }

    @Test
    public void aPickedDateAChangedTypeAndReportedChangesOutliveRotation() {
        // A picked date stays, and back still asks.
        newRecord();
        tap(e.tvDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2021, Calendar.MAY, 3);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        long date = e.getRecord().getDate();
        // recreate() destroys the activity and builds a new one from saved state, so e must be
        // replaced with the returned instance.
        e = ec.recreate().get();
        assertEquals(date, e.getRecord().getDate());
        assertEquals(TimeUtils.formatDate(e, date), e.tvDate.getText().toString());
        e.onBackPressed();
        assertFalse(e.isFinishing());

        // A changed type still counts as a change.
        tap(timeline.get().findViewById(R.id.fabAddRecord));
        ec = Screens.next(EditRecordActivity.class);
        tap(((ViewGroup) ec.get().findViewById(R.id.llMilestoneTypes)).getChildAt(6));
        e = ec.recreate().get();
        // The selected type survives recreation, and back still treats it as a change.
        assertEquals(6, e.recordTypeSelectionView.getSelectedType());
        e.onBackPressed();
        assertFalse(e.isFinishing());
    }

    /** Opens the first record of the timeline from its row. */
    private void open() {
        timeline.pause().resume();
        Screens.idle();
        // The timeline is reloaded first, so row 0 shows the stored record before it is tapped.
        tap(Screens.row((RecyclerView) timeline.get().findViewById(R.id.rvTimelineItems), 0));
        e = Screens.next(EditRecordActivity.class).get();
    }

    /** Add on a photo or document line, then the given result from the retrieve screen: the prepared file's path. */
    private String retrieve(View line, int result) throws Exception {
        tap(line.findViewById(R.id.bAddAttachment));
        ShadowActivity.IntentForResult started = shadowOf(e).getNextStartedActivityForResult();
        assertEquals("cz.gartelix.babyjournal.ui.retrieveCroppedPhoto.RetrieveCroppedPhotoActivity", started.intent.getComponent().getClassName());
        // Both photo and document lines start the retrieve screen with crop off. The default of
        // true makes a missing extra fail this check.
        assertFalse(started.intent.getBooleanExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_CROP_PHOTO", true));
        String path = started.intent.getStringExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_TEMP_PHOTO_FILE");
        // Creates the prepared file empty, as the retrieve screen would write it, so the line has
        // an existing file to list.
        new FileOutputStream(path).close();
        // No data comes back: the edit screen already knows the path from the intent it built.
        shadowOf(e).receiveResult(started.intent, result, null);
        return path;
    }

    /** The child's records with all their attachments, as the timeline loads them. */
    private List<Record> records() {
        List<TimelineItem> items = repo(timeline.get()).getTimelineItems(child(timeline.get()).getId(), -1).toBlocking().first();
        List<Record> records = new ArrayList<>();
        // Items without a record, such as timeline photos, are skipped.
        for (TimelineItem item : items) if (item.record != null) records.add(item.record);
        return records;
    }

    /** A click as a user makes it: later than the last one, so no double-click guard drops it. */
    private static void tap(View v) {
        // One second of main-looper time passes before each click, and Screens.idle afterwards
        // runs what the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
        Screens.idle();
    }
}
