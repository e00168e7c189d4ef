/*
 * Base screen that gets its repository from the application's component in onCreate, and installs
 * the layout's toolbar as the action bar whenever a layout is set by resource id.
 */
package cz.gartelix.babyjournal.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.BetyApplication;
import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.data.local.TimelineRepository;

public class BaseActivity  extends AppCompatActivity {

    TimelineRepository dataManager;

    protected Toolbar toolbar;

    protected TimelineRepository getDataManager() {
        return dataManager;
    }

    protected AppComponent getAppComponent() {
        // The application object must be a BetyApplication, or this cast throws
        // ClassCastException.
        return ((BetyApplication) getApplication()).getAppComponent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so dataManager is null until this line; subclasses must call
        // super.onCreate before using getDataManager.
        getAppComponent().inject(this);
    }

    protected Toolbar initToolbar() {
        // The toolbar is cached once found; a layout without R.id.toolbar leaves it null, so the
        // lookup is tried again on the next call.
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
            }
        }
        return toolbar;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initToolbar();
    }
}
