/*
 * Robolectric tests that drive the timeline photo editor in three ways: from an empty grid, from a
 * reminder intent that carries no photo, and from an existing timeline row. Each test stands in
 * for the photo screen. It copies a coloured picture into the temporary file path the editor
 * handed out, then answers with RESULT_OK or RESULT_CANCELED. Afterwards it checks what the
 * timeline repository and the file system hold. The editor must already have started the photo
 * screen before retrieval or takePhoto is called, because both read that started intent from the
 * shadow's queue.
 */
package cz.gartelix.babyjournal.ui.editTimelinePhoto;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.TimelineActivity;
import cz.gartelix.babyjournal.ui.TimelinePhotosActivity;
import cz.gartelix.babyjournal.ui.TimelineScreens;
import cz.gartelix.babyjournal.ui.retrieveCroppedPhoto.RetrieveCroppedPhotoActivity;

import static cz.gartelix.babyjournal.ui.TimelinePhotosScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditTimelinePhotoActivityTest {

    /** The photo screen (take or pick, then crop) the editor opened last, if any. */
    private static ShadowActivity.IntentForResult retrieval(Activity editor) {
        // Started-for-result intents are popped one by one until one targets
        // RetrieveCroppedPhotoActivity, and any others are dropped from the queue. When the queue
        // runs out the result is null, which the retake test relies on to show that editing an
        // existing photo opens no photo screen.
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(editor).getNextStartedActivityForResult();
        } while (started != null && !RetrieveCroppedPhotoActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        return started;
    }

    /** Answers the photo screen the editor opened, as a taken and cropped photo of this colour. */
    private static String takePhoto(Activity editor, int color) throws Exception {
        ShadowActivity.IntentForResult started = retrieval(editor);
        // The editor names the file where it expects the cropped photo, and the test writes there
        // itself so the saved path can be compared with it.
        String path = started.intent.getStringExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_TEMP_PHOTO_FILE");
        // REPLACE_EXISTING lets the copy succeed even when a file already exists at that path.
        Files.copy(Paths.get(picture(color)), Paths.get(path), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // The result carries no data, so the photo reaches the editor only through the file at the
        // path it chose.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
        return path;
    }

    @Test
    public void anEmptyGridOpensTheEditorWhichTakesADatedPhotoWithANote() throws Exception {
        ActivityController<TimelineActivity> t = timelineWith("Ann");
        ActivityController<TimelinePhotosActivity> grid = grid(t);
        // With no photos, the grid finishes itself and opens the editor straight away.
        assertTrue(grid.get().isFinishing());
        EditTimelinePhotoActivity editor = Screens.next(EditTimelinePhotoActivity.class).get();
        assertEquals("Ann", editor.getSupportActionBar().getTitle());
        String path = takePhoto(editor, Color.RED);

        Screens.click(editor.findViewById(R.id.tvDate));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 6 is July, which matches "2017-07-14" below.
        picker.updateDate(2017, 6, 14);
        Screens.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) editor.findViewById(R.id.etNote)).setText("first tooth");
        shadowOf(editor).clickMenuItem(R.id.action_confirm);

        assertTrue(editor.isFinishing());
        List<TimelinePhoto> saved = TimelineScreens.repo(t.get()).getTimelinePhotos(childId(t));
        assertEquals(1, saved.size());
        assertEquals(path, saved.get(0).getPath());
        assertEquals("first tooth", saved.get(0).getNote());
        // The stored date is in seconds, so it is multiplied by 1000 to get the milliseconds that
        // Date expects, and it is formatted in the default time zone.
        assertEquals("2017-07-14", new SimpleDateFormat("yyyy-MM-dd").format(new Date(saved.get(0).getDate() * 1000)));
    }

    @Test
    public void aNewPhotoFromTheReminderWithNoPictureTakenKeepsNothing() throws Exception {
        ActivityController<TimelineActivity> t = timelineWith("Bea");
        // The null photo asks for a new photo of this child, and the editor opens the photo screen
        // at once, as the next lines show.
        EditTimelinePhotoActivity editor = Screens.open(EditTimelinePhotoActivity.class,
                EditTimelinePhotoActivity.createIntent(RuntimeEnvironment.getApplication(), childId(t), null)).get();
        assertEquals("Bea", editor.getSupportActionBar().getTitle());
        ShadowActivity.IntentForResult started = retrieval(editor);
        String path = started.intent.getStringExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_TEMP_PHOTO_FILE");
        // Cancelling the photo screen for a new photo finishes the editor, deletes the temporary
        // file and saves nothing.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        assertTrue(editor.isFinishing());
        assertFalse(new File(path).exists());
        assertTrue(TimelineScreens.repo(t.get()).getTimelinePhotos(childId(t)).isEmpty());
    }

    @Test
    public void aTimelinePhotoIsRetakenWithANewNoteThenDeleted() throws Exception {
        ActivityController<TimelineActivity> t = timelineWith("Cy", Color.RED);
        TimelineRepository repo = TimelineScreens.repo(t.get());
        String old = repo.getTimelinePhotos(childId(t)).get(0).getPath();
        // Pausing and resuming refreshes the timeline so that its list holds the stored photo
        // before row 0 is clicked.
        t.pause().resume();
        Screens.idle();
        Screens.click(Screens.row((android.support.v7.widget.RecyclerView) t.get().findViewById(R.id.rvTimelineItems), 0));
        EditTimelinePhotoActivity editor = Screens.next(EditTimelinePhotoActivity.class).get();
        // An existing photo opens without a photo screen and shows the remove icon.
        assertNull(retrieval(editor));
        assertTrue(editor.findViewById(R.id.ivRemove).isShown());

        // Retaking goes through the same photo screen. On confirm, the new path replaces the old
        // one and the old file is deleted.
        Screens.click(editor.findViewById(R.id.fabTakePhoto));
        String retaken = takePhoto(editor, Color.BLUE);
        ((EditText) editor.findViewById(R.id.etNote)).setText("smiling");
        shadowOf(editor).clickMenuItem(R.id.action_confirm);
        TimelinePhoto saved = repo.getTimelinePhotos(childId(t)).get(0);
        assertEquals(retaken, saved.getPath());
        assertEquals("smiling", saved.getNote());
        assertFalse(new File(old).exists());

        // Reopening from the saved photo, the child id and the name prefills the note with what
        // was stored.
        editor = Screens.open(EditTimelinePhotoActivity.class, EditTimelinePhotoActivity.createIntent(
                RuntimeEnvironment.getApplication(), saved, childId(t), "Cy")).get();
        assertEquals("smiling", ((EditText) editor.findViewById(R.id.etNote)).getText().toString());
        Screens.click(editor.findViewById(R.id.ivRemove));
        // Confirming removal deletes both the record and its picture file.
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
        assertTrue(repo.getTimelinePhotos(childId(t)).isEmpty());
        assertFalse(new File(retaken).exists());
    }
}
