/*
 * Edits the documents attached to a record and shows each one whose file exists as an item in an
 * attachment line. A tap on add reaches the presenter's startCapture, which has this fragment
 * create a temp file and start RetrieveCroppedPhotoActivity. onActivityResult then adds a Document
 * for that path, refreshes the line and marks the record changed, or deletes the temp file. The
 * document list and the temp path are saved in the instance state, so a pending capture survives
 * recreation.
 */
package cz.gartelix.babyjournal.ui.editRecord.recordDocuments;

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
import cz.gartelix.babyjournal.models.Document;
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

public class RecordDocumentsFragment extends EditRecordFragment implements RecordDocumentsView {
    /**
     * Identifies the crop result in onActivityResult. Only this code is handled there.
     */
    private static final int RETRIEVE_DOCUMENT_REQUEST = 888;
    /**
     * Bundle keys. onSaveInstanceState and onActivityCreated must use the same ones.
     */
    private static final String STATE_PATH = "stateTempFilePath";
    private static final String STATE_DOCUMENTS = "stateDocuments";

    @Bind(R.id.alvDocuments)
    AttachmentLineView alvDocuments;

    /**
     * Starts out as the same list object the presenter receives in onActivityCreated, and it is
     * what onSaveInstanceState writes. On a fresh start it is a new ArrayList copied from the
     * record's documents.
     */
    private ArrayList<Document> documents;
    /**
     * Path of the file being captured, or null when nothing is pending or creating the file
     * failed.
     */
    private String tempFilePath;
    private RecordDocumentsPresenter presenter;

    public List<Document> getDocuments() {
        return presenter.getDocuments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_record_documents, container, false);
        ButterKnife.bind(this, rootView);
        alvDocuments.setListener(new AttachmentListener());
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(STATE_PATH, tempFilePath);
        outState.putSerializable(STATE_DOCUMENTS, documents);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on every return to the screen, so files deleted in the meantime drop out of the
        // line.
        refreshAttachments();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A saved state brings back the documents that are not yet stored and any pending temp
        // path. Without one, the host must be an EditRecordActivity for the cast.
        if (savedInstanceState != null) {
            tempFilePath = savedInstanceState.getString(STATE_PATH);
            documents = (ArrayList<Document>) savedInstanceState.getSerializable(STATE_DOCUMENTS);
        } else {
            documents = new ArrayList<>(((EditRecordActivity) getActivity()).getRecord().getDocuments());
        }
        // The presenter is built after documents is set, because setDocuments hands it this same
        // list. onCreateView has already bound alvDocuments, so the refresh can draw.
        presenter = new RecordDocumentsPresenter();
        presenter.setView(this);
        presenter.setDocuments(documents);
        refreshAttachments();
    }

    @Override
    public void createTempFile() {
        try {
            // On failure the path becomes null, which makes startCapture skip launchCrop, and a
            // toast reports it.
            tempFilePath = FileUtils.createImageFile(getActivity()).getAbsolutePath();
        } catch (IOException e) {
            tempFilePath = null;
            Toast.makeText(getActivity(), R.string.document_can_not_be_added, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void launchCrop() {
        Intent intent = new Intent(getActivity(), RetrieveCroppedPhotoActivity.class);
        intent.putExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_TEMP_PHOTO_FILE", tempFilePath);
        intent.putExtra("cz.gartelix.bety.ui.CropPhotoActivity.EXTRA_CROP_PHOTO", false);
        startActivityForResult(
            intent,
            RETRIEVE_DOCUMENT_REQUEST,
            RetrieveCroppedPhotoActivity.createSlideUpBundle(getActivity()));
    }

    @Override
    public String getTempFilePath() {
        return tempFilePath;
    }

    @Override
    public void deleteTempFile() {
        // The path is cleared so no later call sees the deleted file. The result of delete is not
        // checked.
        File file = new File(tempFilePath);
        file.delete();
        tempFilePath = null;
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
            case RETRIEVE_DOCUMENT_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // addCroppedDocument reads tempFilePath, so it runs first. The refresh then
                    // shows the new file, and setSomethingChanged marks the record as edited.
                    presenter.addCroppedDocument();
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
    public void onDestroyView() {
        super.onDestroyView();
        presenter.setView(null);
    }

    private void refreshAttachments() {
        // Documents whose file is missing stay in the list but get no item, so the line can be
        // shorter than the list. With three documents and the second file deleted, the line shows
        // two items, and item 1 is the third document.
        alvDocuments.clearItems();
        for (Document item : documents) {
            if (new File(item.getPath()).exists()) {
                alvDocuments.addFileItem(item.getPath());
            }
        }
    }

    public void discardUnsavedDocuments() {
        // The presenter deletes the files of documents whose id is not above zero and keeps only
        // the others in its own list.
        presenter.removeUnsavedDocuments();
    }

    private class AttachmentListener implements AttachmentLineView.AttachmentActionListener {
        @Override
        public void onAddClick() {
            presenter.startCapture();
        }

        @Override
        public void onItemClick(int which) {
            // The line only shows documents whose file still exists, so the index refers to that subset
            List<Document> docs = new ArrayList<>();
            // Repeats the existence filter of refreshAttachments, so which maps to the document
            // the line shows at that position.
            for (Document item : getDocuments()) {
                if (new File(item.getPath()).exists()) {
                    docs.add(item);
                }
            }
            String path = docs.get(which).getPath();
            Intent intent = new Intent(getActivity(), ShowPhotoActivity.class);
            intent.putExtra("cz.gartelix.bety.ui.ShowPhotoActivity.EXTRA_PATH_TO_PHOTO", path);
            intent.putExtra("cz.gartelix.bety.ui.ShowPhotoActivity.EXTRA_SHOW_PHOTO_THEME", R.style.AppTheme_RecordDocumentAttachment);
            startActivity(intent);
        }
    }
}
