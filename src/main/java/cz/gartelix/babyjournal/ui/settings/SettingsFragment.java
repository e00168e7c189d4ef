/*
 * Fills the fragment with the preferences of the pref_general XML resource, which the framework
 * reads and writes in the default shared preferences.
 */
package cz.gartelix.babyjournal.ui.settings;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import cz.gartelix.babyjournal.R;

/**
 * Shows the preference screen pref_general inside SettingsActivity's layout.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_general);
    }
}
