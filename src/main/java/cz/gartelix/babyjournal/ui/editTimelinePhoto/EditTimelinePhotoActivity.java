package cz.gartelix.babyjournal.ui.editTimelinePhoto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.events.TimestampHolder;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.ui.BaseActivity;
import cz.gartelix.babyjournal.ui.DatePickerFragment;
import cz.gartelix.babyjournal.ui.retrieveCroppedPhoto.RetrieveCroppedPhotoActivity;
import cz.gartelix.babyjournal.util.FileUtils;
import cz.gartelix.babyjournal.util.TimeUtils;
import cz.gartelix.babyjournal.util.UnsavedChangesContext;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A dated face photo of a child with a note: a new one (taken or picked at once) or one of the
 * timeline, to retake, redate, save or delete. Play shows the child's face photos up to this one.
 */
public class EditTimelinePhotoActivity extends BaseActivity implements EditTimelinePhotoView {

    private static final int RETRIEVE_PHOTO_REQUEST_CODE = 621;
    private static final long PLAYBACK_FRAME_MS = 400;
    private static final String EXTRA_CHILD_ID = "cz.gartelix.babyjournal.ui.editTimelinePhoto.EXTRA_CHILD_ID";
    private static final String EXTRA_CHILD_NAME = "cz.gartelix.babyjournal.ui.editTimelinePhoto.EXTRA_CHILD_NAME";
    private static final String EXTRA_TIMELINE_PHOTO = "cz.gartelix.babyjournal.ui.editTimelinePhoto.EXTRA_TIMELINE_PHOTO";
    private static final String STATE_PHOTO = "photo";
    private static final String STATE_NEW_PHOTO_PATH = "newPhotoPath";
    private static final String STATE_RETRIEVED_PATH = "retrievedPath";

    ChildRepository childRepository;

    private EditTimelinePhotoPresenter presenter;
    private ImageView ivPhoto;
    private TextView tvDate;
    private EditText etNote;
    private FloatingActionButton fabPlay;
    private UnsavedChangesContext exitConfirmer;

    private long childId;
    private TimelinePhoto photo;
    /** The retaken photo, kept apart until saved. */
    private String newPhotoPath;
    /** The file handed to RetrieveCroppedPhotoActivity. */
    private String retrievedPath;

    private final Handler handler = new Handler();
    private List<TimelinePhoto> playlist;
    private int playIndex = -1;
    private final Runnable nextPlaybackFrame = new Runnable() {
        @Override
        public void run() {
            if (playIndex < playlist.size()) {
                showPhoto(playlist.get(playIndex++).getPath());
                handler.postDelayed(this, PLAYBACK_FRAME_MS);
            } else {
                stopPlayback();
            }
        }
    };

    public static Intent createIntent(Context context, long childId, TimelinePhoto photo) {
        return createIntent(context, photo, childId, null);
    }

    public static Intent createIntent(Context context, TimelinePhoto photo, long childId, String childName) {
        Intent intent = new Intent(context, EditTimelinePhotoActivity.class);
        intent.putExtra(EXTRA_CHILD_ID, childId);
        intent.putExtra(EXTRA_CHILD_NAME, childName);
        intent.putExtra(EXTRA_TIMELINE_PHOTO, photo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_timeline_photo);
        getAppComponent().inject(this);
        childId = getIntent().getLongExtra(EXTRA_CHILD_ID, -1);
        if (childId == -1) throw new IllegalArgumentException("Child id has to be set");
        String childName = getIntent().getStringExtra(EXTRA_CHILD_NAME);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(childName != null ? childName : childRepository.getChild(childId).getName());

        ivPhoto = (ImageView) findViewById(R.id.ivPhoto);
        tvDate = (TextView) findViewById(R.id.tvDate);
        etNote = (EditText) findViewById(R.id.etNote);
        fabPlay = (FloatingActionButton) findViewById(R.id.fabPlay);
        presenter = new EditTimelinePhotoPresenter(this);
        exitConfirmer = new UnsavedChangesContext(this);

        if (savedInstanceState != null) {
            photo = (TimelinePhoto) savedInstanceState.getSerializable(STATE_PHOTO);
            newPhotoPath = savedInstanceState.getString(STATE_NEW_PHOTO_PATH);
            retrievedPath = savedInstanceState.getString(STATE_RETRIEVED_PATH);
        } else {
            photo = (TimelinePhoto) getIntent().getSerializableExtra(EXTRA_TIMELINE_PHOTO);
            if (photo == null) {
                photo = new TimelinePhoto();
                photo.setDate(TimeUtils.currentTimeSeconds());
                retrievePhoto();
            }
            etNote.setText(photo.getNote());
        }
        showPhoto(currentPhotoPath());
        tvDate.setText(TimeUtils.formatDate(this, photo.getDate()));
        findViewById(R.id.ivRemove).setVisibility(photo.getId() > 0 ? View.VISIBLE : View.GONE);

        View.OnClickListener retake = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retrievePhoto();
            }
        };
        ivPhoto.setOnClickListener(retake);
        findViewById(R.id.fabTakePhoto).setOnClickListener(retake);
        fabPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) presenter.stop();
                else presenter.start();
            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment.newInstance(photo.getDate()).show(getFragmentManager(), "datePicker");
            }
        });
        findViewById(R.id.ivRemove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_PHOTO, photo);
        outState.putString(STATE_NEW_PHOTO_PATH, newPhotoPath);
        outState.putString(STATE_RETRIEVED_PATH, retrievedPath);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        presenter.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_generic, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_confirm:
                save();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        exitConfirmer.markChanged(newPhotoPath != null || !etNote.getText().toString().equals(noteOf(photo)));
        exitConfirmer.confirmDiscard(new UnsavedChangesContext.DiscardCallback() {
            @Override
            public void run() {
                if (newPhotoPath != null) new File(newPhotoPath).delete();
                finish();
            }
        });
    }

    private static String noteOf(TimelinePhoto photo) {
        return photo.getNote() == null ? "" : photo.getNote();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RETRIEVE_PHOTO_REQUEST_CODE) return;
        if (resultCode == RESULT_OK) {
            if (newPhotoPath != null) new File(newPhotoPath).delete();
            newPhotoPath = retrievedPath;
            showPhoto(newPhotoPath);
        } else {
            new File(retrievedPath).delete();
            // A new photo without a picture has nothing to keep.
            if (currentPhotoPath() == null) finish();
        }
        retrievedPath = null;
    }

    private String currentPhotoPath() {
        return newPhotoPath != null ? newPhotoPath : photo.getPath();
    }

    private void retrievePhoto() {
        try {
            retrievedPath = FileUtils.createImageFile(this).getAbsolutePath();
        } catch (IOException e) {
            Toast.makeText(this, R.string.photo_can_not_be_taken, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, RetrieveCroppedPhotoActivity.class);
        intent.putExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_TEMP_PHOTO_FILE", retrievedPath);
        startActivityForResult(intent, RETRIEVE_PHOTO_REQUEST_CODE,
                RetrieveCroppedPhotoActivity.createSlideUpBundle(this));
    }

    private void save() {
        if (currentPhotoPath() == null) return;
        if (newPhotoPath != null) {
            if (photo.getPath() != null) new File(photo.getPath()).delete();
            photo.setPath(newPhotoPath);
            newPhotoPath = null;
        }
        photo.setNote(etNote.getText().toString());
        getDataManager().saveTimelinePhoto(photo, childId);
        finish();
    }

    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_photo_alert_dialog_title)
                .setMessage(R.string.deletePhoto)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (newPhotoPath != null) new File(newPhotoPath).delete();
                        getDataManager().deleteTimelinePhoto(photo, childRepository.getChild(childId));
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Subscribe
    public void onEvent(TimestampHolder holder) {
        photo.setDate(holder.timestamp);
        tvDate.setText(TimeUtils.formatDate(this, holder.timestamp));
    }

    private void showPhoto(String path) {
        Picasso.with(this).load("file:" + path).fit().centerCrop()
                .placeholder(R.drawable.bg_any_facephoto).into(ivPhoto);
    }

    @Override
    public boolean isPlaying() {
        return playIndex >= 0;
    }

    /**
     * The child's other face photos dated up to this one, oldest first, then this one.
     */
    @Override
    public void startPlayback() {
        playlist = new ArrayList<>();
        for (TimelinePhoto other : getDataManager().getTimelinePhotos(childId)) {
            if (other.getId() != photo.getId() && other.getDate() <= photo.getDate()) playlist.add(other);
        }
        Collections.sort(playlist, new Comparator<TimelinePhoto>() {
            @Override
            public int compare(TimelinePhoto a, TimelinePhoto b) {
                return a.getDate() < b.getDate() ? -1 : (a.getDate() == b.getDate() ? 0 : 1);
            }
        });
        playIndex = 0;
        handler.post(nextPlaybackFrame);
    }

    @Override
    public void stopPlayback() {
        handler.removeCallbacks(nextPlaybackFrame);
        playIndex = -1;
        showPhoto(currentPhotoPath());
        showControls();
    }

    @Override
    public void showControls() {
        fabPlay.setImageResource(isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
