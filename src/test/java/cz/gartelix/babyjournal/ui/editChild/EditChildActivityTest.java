/*
 * Robolectric tests for adding and editing a child and for the photo sheet that supplies a child's
 * photo. The first test fills every input of a new child. Its photo comes from the sheet, camera
 * and crop screens, whose results the test passes back by hand with receiveResult in reverse order
 * of launch, and the stored child is then checked through the list screen's repository. The second
 * test drives the sheet alone: a gallery pick without crop writes the file, and a tap outside the
 * buttons cancels. The third edits a row far down the list, checks its shared-element transition
 * name, and checks that back asks only after a change.
 */
package cz.gartelix.babyjournal.ui.editChild;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.ui.CropPhotoActivity;
import cz.gartelix.babyjournal.ui.DatePickerFragment;
import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;
import cz.gartelix.babyjournal.ui.children.Children;
import cz.gartelix.babyjournal.ui.retrieveCroppedPhoto.RetrieveCroppedPhotoActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditChildActivityTest {
    /**
     * Extra key for the path the photo sheet writes its image to. The edit screen puts it on the
     * sheet's intent, and the gallery test builds its own intent with it.
     */
    private static final String TEMP_FILE = "cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_TEMP_PHOTO_FILE";

    @Test
    public void addAChildWithEveryInputAndItShowsInTheList() throws Exception {
        ActivityController<ChildrenActivity> list = Screens.children();
        Screens.click(list.get().findViewById(R.id.fabAddChild));
        EditChildActivity e = Screens.next(EditChildActivity.class).get();

        // Confirming with no name puts please_enter_name_of_child on the name field and keeps the
        // screen open.
        e.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
        assertEquals(e.getString(R.string.please_enter_name_of_child), e.etChildName.getError().toString());
        assertFalse(e.isFinishing());

        Screens.click(e.rbGirl);
        // Selects the second reminder option. The expected interval is read from the same resource
        // array at index 1, so a change to the array's values doesn't break the check.
        e.sPhotoNotification.setSelection(1);
        int interval = e.getResources().getIntArray(R.array.photo_notification_delay_values_array)[1];

        Screens.click(e.tvBirthday);
        // The birthday picker is the DatePickerFragment found under the tag "timePicker".
        DatePickerFragment picker = (DatePickerFragment) e.getFragmentManager().findFragmentByTag("timePicker");
        assertTrue(picker.getDialog().isShowing());
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        // A date one year ahead is refused with the birth_bigger_than_current_date toast. The
        // later check that the birthday lies within the last 60 seconds shows the refused date was
        // not kept.
        picker.onDateSet(null, nextYear.get(Calendar.YEAR), nextYear.get(Calendar.MONTH), nextYear.get(Calendar.DAY_OF_MONTH));
        assertEquals(e.getString(R.string.birth_bigger_than_current_date), ShadowToast.getTextOfLatestToast());

        String photo = takeAndCropPhoto(e);

        e.etChildName.setText("Emma");
        e.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
        assertTrue(e.isFinishing());

        // The list reads children on resume, so the new child appears only after pause and resume.
        list.pause().resume();
        Screens.idle();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.rvChildren);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Emma", ((TextView) Screens.row(rows, 1).findViewById(R.id.tvName)).getText());
        Child emma = Children.repository(list.get()).getChild(2);
        // Tapping the girl button stores gender 1.
        assertEquals(1, emma.getGender());
        assertEquals(interval, emma.getFacePhotoNotification());
        // Both bounds are in seconds: the birthday is at most now and later than one minute ago.
        assertTrue(emma.getBirthday() <= System.currentTimeMillis() / 1000);
        assertTrue(emma.getBirthday() > System.currentTimeMillis() / 1000 - 60);
        // The main photo path is the temp file the sheet was told to write, and that file must not
        // be empty after the crop.
        assertEquals(photo, emma.getMainPhotoPath());
        assertTrue(new File(photo).length() > 0);
    }

    /** Camera through the photo sheet, then the crop screen turned a quarter; returns the photo's file. */
    private static String takeAndCropPhoto(EditChildActivity e) throws Exception {
        Screens.click(e.findViewById(R.id.fabSetChildPhoto));
        // The edit screen starts the sheet for a result, and the sheet's intent names the file to
        // fill.
        IntentForResult sheet = shadowOf(e).getNextStartedActivityForResult();
        String path = sheet.intent.getStringExtra(TEMP_FILE);
        // The sheet is built from that same intent, so it works on the same path.
        RetrieveCroppedPhotoActivity r = Screens.open(RetrieveCroppedPhotoActivity.class, sheet.intent).get();
        Screens.click(r.findViewById(R.id.bTakePhoto));
        IntentForResult camera = shadowOf(r).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Writes a 400 by 300 JPEG to the path as a camera app would, because no camera runs under
        // Robolectric.
        FileOutputStream out = new FileOutputStream(path);
        picture(400, 300).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // RESULT_OK goes back with no data, since the picture is already in the file.
        shadowOf(r).receiveResult(camera.intent, Activity.RESULT_OK, null);

        IntentForResult crop = shadowOf(r).getNextStartedActivityForResult();
        CropPhotoActivity c = Screens.open(CropPhotoActivity.class, crop.intent).get();
        // Rotates a quarter turn clockwise, then lays out the crop view so it has a size before
        // confirm.
        Screens.click(c.findViewById(R.id.ivRotateClockWise));
        Screens.layout(c.findViewById(R.id.civ));
        c.onOptionsItemSelected(new RoboMenuItem(R.id.action_confirm));
        // The crop screen reports OK, and the results are passed back in reverse order of launch:
        // crop to sheet, then sheet to edit screen.
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        shadowOf(r).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        shadowOf(e).receiveResult(sheet.intent, Activity.RESULT_OK, null);
        return path;
    }

    /**
     * A solid red bitmap of the given size; only its size and that it encodes to a JPEG matter
     * here.
     */
    private static Bitmap picture(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    @Test
    public void aGalleryPhotoWithoutCropIsStoredAndATapOutsideTheSheetCancels() throws Exception {
        // The temp file starts empty, so a non-zero length later shows the pick was written into
        // it.
        File file = File.createTempFile("photo", ".jpg");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RetrieveCroppedPhotoActivity.class)
                .putExtra(TEMP_FILE, file.getPath())
                .putExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_CROP_PHOTO", false);
        RetrieveCroppedPhotoActivity r = Screens.open(RetrieveCroppedPhotoActivity.class, start).get();
        Screens.click(r.findViewById(R.id.bPickFromGallery));
        IntentForResult gallery = shadowOf(r).getNextStartedActivityForResult();
        // The sheet launches a wrapper around its GET_CONTENT pick, and the inner intent is read
        // from EXTRA_INTENT.
        Intent pick = gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture(60, 40).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Registers a JPEG stream under the content URI so the sheet can read the picked image
        // through its content resolver.
        shadowOf(r.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(r).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());
        assertTrue(r.isFinishing());
        assertTrue(file.length() > 0);

        // A fresh sheet from the same intent: tapping the content area outside its buttons cancels
        // and finishes it.
        r = Screens.open(RetrieveCroppedPhotoActivity.class, start).get();
        Screens.click(r.findViewById(R.id.rlContent));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(r).getResultCode());
        assertTrue(r.isFinishing());
    }

    @Test
    public void editFromAScrolledRowUsesThatRowsPhotoAndLeavingWithChangesAsks() {
        ActivityController<ChildrenActivity> list = Screens.children();
        ChildRepository children = Children.repository(list.get());
        // Twenty children besides the demo child make the list long enough that row 20 needs
        // scrolling before the recycler creates its view.
        for (int i = 0; i < 20; i++) {
            Child kid = new Child();
            kid.setName("Kid " + i);
            kid.setBirthday(1500000000L + i);
            kid.setFacePhotoNotification(30);
            children.saveChild(kid);
        }
        list.pause().resume();
        Screens.idle();
        RecyclerView rows = (RecyclerView) list.get().findViewById(R.id.rvChildren);
        rows.scrollToPosition(20);
        View row = Screens.row(rows, 20);
        Screens.click(row.findViewById(R.id.bEdit));

        Intent edit = Screens.nextIntent(EditChildActivity.class);
        // Row 20 holds Kid 19. The transition name in the intent and on both image views is built
        // from the row position, 20.
        assertEquals("child_20", edit.getStringExtra("TRANS_NAME"));
        assertEquals("child_20", row.findViewById(R.id.ivImage).getTransitionName());
        EditChildActivity e = Screens.open(EditChildActivity.class, edit).get();
        assertEquals("Kid 19", e.etChildName.getText().toString());
        assertEquals("child_20", e.ivChildPhoto.getTransitionName());
        // With nothing changed, back finishes at once.
        e.onBackPressed();
        assertTrue(e.isFinishing());

        e = Screens.open(EditChildActivity.class, edit).get();
        e.etChildName.setText("Kid nineteen");
        // After a changed name, back shows a dialog instead. Its positive button leaves without
        // saving, so the store still holds "Kid 19".
        e.onBackPressed();
        assertFalse(e.isFinishing());
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(e.isFinishing());
        // The child's id is read from the serialized extra to look it up in the store.
        Child kid = (Child) edit.getSerializableExtra("cz.gartelix.bety.ui.editChild.EditChildActivity.EXTRA_EDIT_CHILD");
        assertEquals("Kid 19", children.getChild(kid.getId()).getName());
    }
}
