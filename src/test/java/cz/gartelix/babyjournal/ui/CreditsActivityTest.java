/*
 * Robolectric test that the credits screen, reached by tapping the credits preference in settings,
 * lists 10 libraries, names the first one, and that its link button starts a view intent to that
 * library's host.
 */
package cz.gartelix.babyjournal.ui;

import android.content.Intent;
import android.preference.PreferenceFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.settings.SettingsActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditsActivityTest {

    @Test
    public void creditsFromSettingsListTheLibrariesWithLinks() {
        SettingsActivity settings = Screens.open(SettingsActivity.class, null).get();
        Screens.tapPreference((PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fSettings),
                "pref_credits");
        // Takes the activity that the preference tap started.
        CreditsActivity credits = Screens.next(CreditsActivity.class).get();

        RecyclerView libraries = (RecyclerView) credits.findViewById(R.id.rvLibraries);
        assertEquals(10, libraries.getAdapter().getItemCount());
        View first = Screens.row(libraries, 0);
        assertEquals("Android support libs", ((TextView) first.findViewById(R.id.tvLibName)).getText());
        Screens.click(first.findViewById(R.id.bLibLink));
        // The shadow returns the intent the click started; only its action and host are checked,
        // not the full address.
        Intent link = shadowOf(credits).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("android.googlesource.com", link.getData().getHost());
    }
}
