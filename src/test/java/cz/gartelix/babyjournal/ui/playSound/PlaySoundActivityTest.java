package cz.gartelix.babyjournal.ui.playSound;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.TimeZone;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.TimelineScreens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaySoundActivityTest {

    @Test
    public void playsAndPausesSharesAndRemovesTheSound() throws Exception {
        File sound = TimelineScreens.file("aac_1.aac");
        TimelineScreens.forgetShareRoots();
        // MediaInfo(65000, 0) is a 65000 ms duration with no preparation delay, which gives 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
        PlaySoundActivity a = Screens.open(PlaySoundActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlaySoundActivity.class)
                .putExtra("cz.gartelix.bety.ui.playSound.PlaySoundActivity.PATH_TO_SOUND_EXTRA", sound.getPath())).get();
        assertEquals("00:00/01:05", ((TextView) a.findViewById(R.id.timeCounterTextView)).getText().toString());
        assertEquals(View.GONE, a.bPausePlaying.getVisibility());

        click(a.bPlay);
        assertEquals(View.GONE, a.bPlay.getVisibility());
        assertEquals(View.VISIBLE, a.bPausePlaying.getVisibility());
        click(a.bPausePlaying);
        assertEquals(View.VISIBLE, a.bPlay.getVisibility());

        click(a.findViewById(R.id.bShare));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("audio/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        click(a.findViewById(R.id.bRemove));
        // The negative button keeps the file, so the removal is asked for again and confirmed.
        Screens.pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(sound.exists());
        click(a.findViewById(R.id.bRemove));
        Screens.pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(sound.exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void theCounterIsNotShiftedByAHalfHourTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Kolkata is offset by 5:30. If the duration were formatted as a clock time in the default
        // zone, the minutes would move by 30, so expecting 01:05 checks that the counter ignores
        // the zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            File sound = TimelineScreens.file("aac_2.aac");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getPath()), new ShadowMediaPlayer.MediaInfo(65000, 0));
            PlaySoundActivity a = Screens.open(PlaySoundActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlaySoundActivity.class)
                    .putExtra("cz.gartelix.bety.ui.playSound.PlaySoundActivity.PATH_TO_SOUND_EXTRA", sound.getPath())).get();
            assertEquals("00:00/01:05", ((TextView) a.findViewById(R.id.timeCounterTextView)).getText().toString());
        } finally {
            // The default zone is restored even on failure, so later tests run in the usual zone.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Runs pending main-looper work after the click so the visibility changes it posts are applied
     * before the asserts.
     */
    private static void click(View v) {
        v.performClick();
        Screens.idle();
    }
}
