/*
 * Robolectric tests of the sound recording screen, where every media source reports a 3-second
 * duration. The buttons move from record to stop, then to play and pause. The confirm action
 * appears only once a clip exists, and confirming returns the .aac path with RESULT_OK. Back
 * before recording cancels, and Up after recording cancels and deletes the recorded clip.
 */
package cz.gartelix.babyjournal.ui.retrieveSound;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.Screens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetrieveSoundActivityTest {
    private RetrieveSoundActivity a;

    @Before
    public void open() {
        // The provider answers for any source, so the freshly recorded file, whose path is not
        // known in advance, also gets a duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        a = Screens.open(RetrieveSoundActivity.class, new Intent(RuntimeEnvironment.getApplication(), RetrieveSoundActivity.class)).get();
    }

    @Test
    public void recordStopPlayPauseThenConfirmReturnsTheClip() {
        // Flags are in the order record, stop, play, pause, confirm: at first only recording is
        // offered.
        assertButtons(true, false, false, false, false);
        click(a.bRecord);
        assertButtons(false, true, false, false, false);
        assertEquals(View.VISIBLE, a.timeCounterTextView.getVisibility());
        click(a.bStopRecording);
        assertButtons(false, false, true, false, true);
        click(a.bPlay);
        assertButtons(false, false, false, true, true);
        click(a.bPausePlaying);
        assertButtons(false, false, true, false, true);

        shadowOf(a).clickMenuItem(R.id.action_confirm);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        String path = shadowOf(a).getResultIntent().getStringExtra("cz.gartelix.bety.ui.recordSounds.RecordSoundsFragment.FILE_OF_RETRIEVED_SOUND");
        assertTrue(path.endsWith(".aac") && new File(path).exists());
    }

    @Test
    public void leavingDiscardsTheClip() {
        a.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());

        // A fresh activity is opened because the first one is already finishing.
        open();
        click(a.bRecord);
        click(a.bStopRecording);
        // The path of the recorded clip is read from the private field by reflection.
        File clip = new File((String) ReflectionHelpers.getField(a, "audioFilePath"));
        assertTrue(clip.exists());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertFalse(clip.exists());
    }

    private void assertButtons(boolean record, boolean stop, boolean play, boolean pause, boolean confirm) {
        assertEquals(record, a.bRecord.getVisibility() == View.VISIBLE);
        assertEquals(stop, a.bStopRecording.getVisibility() == View.VISIBLE);
        assertEquals(play, a.bPlay.getVisibility() == View.VISIBLE);
        assertEquals(pause, a.bPausePlaying.getVisibility() == View.VISIBLE);
        // The confirm action is looked up in the toolbar's menu, where its visibility is set.
        assertEquals(confirm, ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_confirm).isVisible());
    }

    private static void click(View v) {
        v.performClick();
        Screens.idle();
    }
}
