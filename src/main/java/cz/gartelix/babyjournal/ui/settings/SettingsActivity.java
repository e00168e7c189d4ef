/*
 * Shows the settings layout with an up arrow in the action bar, and makes up behave the same as
 * back.
 */
package cz.gartelix.babyjournal.ui.settings;

import android.os.Bundle;
import android.view.MenuItem;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.BaseActivity;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Routing up through onBackPressed closes this screen the way back does, instead
                // of starting a new parent activity.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
