package cz.gartelix.babyjournal.ui.editRecord.recordPhotos;

import cz.gartelix.babyjournal.models.RecordPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the photo list by reference. setPhotos does not copy it, so adds go into the caller's
 * list.
 */
public class RecordPhotosPresenter {
    private List<RecordPhoto> photos;
    private RecordPhotosView view;

    public List<RecordPhoto> getPhotos() {
        return photos;
    }

    public void setPhotos(List<RecordPhoto> photos) {
        this.photos = photos;
    }

    public void setView(RecordPhotosView view) {
        this.view = view;
    }

    public void startCapture() {
        // Order matters: the temp path must exist before the crop screen receives it; without one
        // the crop screen is not started.
        view.createTempFile();
        if (view.getTempPath() != null) {
            view.launchCrop();
        }
    }

    public void removeUnsavedPhotos() {
        // Photos without an id have not been stored yet; their files are deleted
        List<RecordPhoto> savedPhotos = new ArrayList<>();
        for (RecordPhoto photo: photos) {
            if (photo.getId() > 0) {
                savedPhotos.add(photo);
            } else {
                view.deleteFile(photo.getPath());
            }
        }
        // A new list replaces the old one. The earlier list object keeps all its entries.
        photos = savedPhotos;
    }

    public void addCroppedPhoto() {
        String path = view.getTempPath();
        // No id is set here, which marks the photo as unsaved for removeUnsavedPhotos.
        RecordPhoto photo = new RecordPhoto();
        photo.setPath(path);
        photos.add(photo);
    }

    public void cancelCapture() {
        view.deleteTempFile();
    }
}
