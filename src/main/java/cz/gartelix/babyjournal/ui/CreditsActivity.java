/*
 * Shows the credits as a vertical list of libraries. onCreate inflates the layout, binds the
 * RecyclerView through ButterKnife, and gives it a LibraryAdapter with a linear layout manager.
 * The action bar's Up button acts like the back key, and other menu items fall through to the base
 * class.
 */
package cz.gartelix.babyjournal.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.adapters.LibraryAdapter;

public class CreditsActivity extends BaseActivity {

    @Bind(R.id.rvLibraries)
    RecyclerView rvLibraries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_credits);
        // Binding must follow setContentView, because the RecyclerView lookup searches the
        // inflated layout.
        ButterKnife.bind(this);

        rvLibraries.setAdapter(new LibraryAdapter(this));
        rvLibraries.setLayoutManager(new LinearLayoutManager(this));

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }
}
