/*
 * Edits the photos of a record through an attachment line, with this fragment also acting as the
 * line's listener. A tap on add reaches the presenter's startCapture, which has the fragment
 * create a temp file and start RetrieveCroppedPhotoActivity. onActivityResult then adds a
 * RecordPhoto for that path, refreshes and marks the record changed, or deletes the temp file. The
 * presenter is created in onCreate and gets the view and the photo list in onActivityCreated. The
 * list and the temp path are both kept in the instance state.
 */
package cz.gartelix.babyjournal.ui.editRecord.recordPhotos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.models.RecordPhoto;
import cz.gartelix.babyjournal.ui.ShowPhotoActivity;
import cz.gartelix.babyjournal.ui.editRecord.EditRecordActivity;
import cz.gartelix.babyjournal.ui.editRecord.EditRecordFragment;
import cz.gartelix.babyjournal.ui.retrieveCroppedPhoto.RetrieveCroppedPhotoActivity;
import cz.gartelix.babyjournal.util.FileUtils;
import cz.gartelix.babyjournal.views.AttachmentLineView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordPhotosFragment extends EditRecordFragment
    implements RecordPhotosView, AttachmentLineView.AttachmentActionListener {
    /**
     * Identifies the crop result in onActivityResult. Only this code is handled there.
     */
    private static final int RETRIEVE_PHOTO_REQUEST = 1092;
    /**
     * Bundle keys shared by onSaveInstanceState and onActivityCreated.
     */
    private static final String STATE_PATH = "stateTempPath";
    private static final String STATE_PHOTOS = "stateTempPhotos";

    @Bind(R.id.alvPhotos)
    AttachmentLineView alvPhotos;

    /**
     * The list handed to the presenter and written whole by onSaveInstanceState. On a fresh start
     * it is the record's photo list cast to ArrayList, with no copy made here.
     */
    private ArrayList<RecordPhoto> photos;
    private RecordPhotosPresenter presenter;
    /**
     * Path of the file being captured, or null when none is pending or creating the file failed.
     */
    private String tempPath;

    public List<RecordPhoto> getPhotos() {
        return presenter.getPhotos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it exists before onActivityCreated sets its view and photos.
        presenter = new RecordPhotosPresenter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_PATH, tempPath);
        outState.putSerializable(STATE_PHOTOS, photos);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the fresh path, the casts need the host to be an EditRecordActivity and its photo
        // list to be an ArrayList.
        if (savedInstanceState != null) {
            photos = (ArrayList<RecordPhoto>) savedInstanceState.getSerializable(STATE_PHOTOS);
            tempPath = savedInstanceState.getString(STATE_PATH);
        } else {
            photos = (ArrayList<RecordPhoto>) ((EditRecordActivity) getActivity()).getRecord().getRecordPhotos();
        }
        // There is no refresh here, because onResume fills the line after this runs.
        presenter.setView(this);
        presenter.setPhotos(photos);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record_photos, container, false);
        ButterKnife.bind(this, rootView);

        alvPhotos.setListener(this);
        return rootView;
    }

    @Override
    public void createTempFile() {
        try {
            // A null path on failure makes startCapture skip launchCrop, and the toast tells the
            // user the photo cannot be taken.
            tempPath = FileUtils.createImageFile(getActivity()).getAbsolutePath();
        } catch (IOException e) {
            tempPath = null;
            Toast.makeText(getActivity(), R.string.photo_can_not_be_taken, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void launchCrop() {
        Intent intent = new Intent(getActivity(), RetrieveCroppedPhotoActivity.class);
        intent.putExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_TEMP_PHOTO_FILE", tempPath);
        intent.putExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_CROP_PHOTO", false);
        startActivityForResult(
            intent,
            RETRIEVE_PHOTO_REQUEST,
            RetrieveCroppedPhotoActivity.createSlideUpBundle(getActivity()));
    }

    @Override
    public String getTempPath() {
        return tempPath;
    }

    @Override
    public void deleteTempFile() {
        File file = new File(tempPath);
        file.delete();
        // The path is cleared so no later call sees the deleted file.
        tempPath = null;
    }

    @Override
    public void deleteFile(String path) {
        File file = new File(path);
        file.delete();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RETRIEVE_PHOTO_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // addCroppedPhoto reads tempPath, so it comes before the refresh that shows
                    // the new photo. The record is then marked changed.
                    presenter.addCroppedPhoto();
                    refreshAttachments();
                    setSomethingChanged(true);
                } else {
                    // Any result other than OK deletes the temp file and clears its path.
                    presenter.cancelCapture();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return, so files deleted in the meantime drop out of the line.
        refreshAttachments();
    }

    @Override
    public void onAddClick() {
        presenter.startCapture();
    }

    @Override
    public void onItemClick(int which) {
        // The line only shows photos whose file still exists, so the index refers to that subset
        List<RecordPhoto> linePhotos = new ArrayList<>();
        // Uses the same existence filter as refreshAttachments. With three photos and the first
        // file gone, which 0 is the second photo.
        for (RecordPhoto item : getPhotos()) {
            if (new File(item.getPath()).exists()) {
                linePhotos.add(item);
            }
        }
        String path = linePhotos.get(which).getPath();
        Intent intent = new Intent(getActivity(), ShowPhotoActivity.class);
        intent.putExtra("cz.gartelix.bety.ui.ShowPhotoActivity.EXTRA_PATH_TO_PHOTO", path);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.setView(null);
    }

    private void refreshAttachments() {
        alvPhotos.clearItems();
        // Reads the presenter's list, so after removeUnsavedPhotos only the kept photos appear.
        // Entries whose file is missing get no item.
        for (RecordPhoto item : presenter.getPhotos()) {
            if (new File(item.getPath()).exists()) {
                alvPhotos.addFileItem(item.getPath());
            }
        }
    }

    public void discardUnsavedPhotos() {
        // The presenter deletes the files of photos whose id is not above zero and keeps only the
        // others.
        presenter.removeUnsavedPhotos();
    }
}
