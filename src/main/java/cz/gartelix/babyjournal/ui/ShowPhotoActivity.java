/*
 * Shows one photo file with pinch zoom and lets the user share or delete it. onCreate takes the
 * file path and an optional theme from the intent, then Picasso loads the file asynchronously into
 * the image view. Its callback creates the zoom attacher on a successful load, and onDestroy
 * releases it. Sharing builds an intent from the stored path; deleting removes the file after
 * confirmation and closes the screen.
 */
package cz.gartelix.babyjournal.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.util.FileUtils;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.File;

public class ShowPhotoActivity extends BaseActivity {
    /**
     * Extras read in onCreate: the path is required, and the theme falls back to the
     * record-attachment style.
     */
    private static final String EXTRA_PATH_TO_PHOTO = "cz.gartelix.bety.ui.ShowPhotoActivity.EXTRA_PATH_TO_PHOTO";
    private static final String EXTRA_SHOW_PHOTO_THEME = "cz.gartelix.bety.ui.ShowPhotoActivity.EXTRA_SHOW_PHOTO_THEME";

    @Bind(R.id.ivPhoto)
    ImageView ivPhoto;
    /**
     * Null until the first successful load; created by PhotoLoadCallback and released in
     * onDestroy.
     */
    PhotoViewAttacher attacher;
    private String pathToPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout picks up its
        // attributes.
        setTheme(getIntent().getIntExtra(EXTRA_SHOW_PHOTO_THEME, R.style.AppTheme_RecordPhotoAttachment));
        setContentView(R.layout.activity_show_photo);
        ButterKnife.bind(this);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pathToPhoto = getIntent().getStringExtra(EXTRA_PATH_TO_PHOTO);
        if (pathToPhoto == null) {
            throw new IllegalArgumentException("path to file has to be set");
        }
        // The path becomes a file: URI for Picasso; fit scales the image to the view's measured
        // size and centerInside keeps the whole photo visible.
        Picasso.with(this).load("file:" + pathToPhoto).fit().centerInside().into(ivPhoto, new PhotoLoadCallback());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release the attacher; it only exists once the photo has loaded
        if (attacher != null) {
            attacher.cleanup();
        }
    }

    @OnClick(R.id.bShare)
    public void bShareClick() {
        startActivity(FileUtils.createShareIntent(this, pathToPhoto, "image/*", R.string.share_photo_title));
    }

    @OnClick(R.id.bRemove)
    public void bRemoveClick() {
        new AlertDialog.Builder(this).setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes the file at the stored path, then closes the screen; no result is set
                // for the caller.
                new File(pathToPhoto).delete();
                finish();
            }
        }).setNegativeButton(R.string.cancel, null).setTitle(R.string.delete_photo_alert_dialog_title)
                .setMessage(R.string.deletePhoto).create().show();
    }

    /**
     * Called when loading the photo finishes.
     * Creates the attacher for the image view, or updates it if it already exists.
     */
    private class PhotoLoadCallback implements Callback {

        @Override
        public void onSuccess() {
            // A later successful load into the same view reuses the attacher and calls update so
            // it reads the new drawable rather than attaching twice.
            if (attacher == null) {
                attacher = new PhotoViewAttacher(ivPhoto);
            } else {
                attacher.update();
            }
        }

        @Override
        public void onError() {
            // do nothing
        }
    }
}
