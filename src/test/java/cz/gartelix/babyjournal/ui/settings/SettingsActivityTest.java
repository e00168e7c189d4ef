/*
 * Robolectric test of settings. From the children list drawer it opens SettingsActivity and finds
 * the face-video sync switch on, from defaults written when the list starts. Tapping the switch
 * turns off both the switch and the stored shared preference.
 */
package cz.gartelix.babyjournal.ui.settings;

import android.content.SharedPreferences;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void settingsFromTheDrawerSwitchFaceVideoSync() {
        ChildrenActivity list = Screens.children().get();
        String key = list.getString(R.string.pref_sync_face_videos);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(list);
        // The list writes the defaults of pref_general at start.
        assertTrue(prefs.getBoolean(key, false));

        Screens.clickText(list.findViewById(R.id.hamburgerMenu), list.getString(R.string.settings));
        SettingsActivity settings = Screens.next(SettingsActivity.class).get();
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fSettings);
        SwitchPreference sync = (SwitchPreference) screen.findPreference(key);
        assertTrue(sync.isChecked());
        // Tapping writes the new value at once, and the default true passed below proves that
        // false really was stored.
        Screens.tapPreference(screen, key);
        assertFalse(sync.isChecked());
        assertFalse(prefs.getBoolean(key, true));
    }
}
