/*
 * Opens the photo screen directly on a small throwaway file and checks its share and remove
 * buttons through the intents and dialogs they produce. The file's presence on disk is the
 * evidence: it must survive a cancelled confirmation, and it must be gone, with the screen
 * finishing, after a confirmed one.
 */
package cz.gartelix.babyjournal.ui;

import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cz.gartelix.babyjournal.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowPhotoActivityTest {

    @Test
    public void sharesThePhotoAndRemovesItAfterConfirmation() throws Exception {
        File photo = TimelineScreens.file("photo.jpg");
        // Clears FileProvider's static root cache so that sharing resolves the file under this
        // test's own data folder, not a folder cached by an earlier test.
        TimelineScreens.forgetShareRoots();
        ShowPhotoActivity a = Screens.open(ShowPhotoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShowPhotoActivity.class)
                .putExtra("cz.gartelix.bety.ui.ShowPhotoActivity.EXTRA_PATH_TO_PHOTO", photo.getPath())
                .putExtra("cz.gartelix.bety.ui.ShowPhotoActivity.EXTRA_SHOW_PHOTO_THEME", R.style.AppTheme_RecordDocumentAttachment)).get();
        assertNotNull(a.getSupportActionBar());

        a.findViewById(R.id.bShare).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent is expected to be typed as any image rather than a specific format.
        assertEquals("image/*", send.getType());
        // The buttons use a debounced listener that takes the next tap only after the main loop
        // has run; without this idle, the remove tap would be dropped.
        Screens.idle();

        a.findViewById(R.id.bRemove).performClick();
        Screens.pressDialog(DialogInterface.BUTTON_NEGATIVE);
        // A negative answer must leave the file in place.
        assertTrue(photo.exists());
        // Idling again re-enables the debounced button for the second remove tap.
        Screens.idle();
        a.findViewById(R.id.bRemove).performClick();
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(photo.exists());
        assertTrue(a.isFinishing());
    }
}
