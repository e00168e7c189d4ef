/*
 * Holds the screen callbacks and the crop flag, and forwards each user choice to the view.
 * dispatchResult picks the cropper or an immediate result. setView must come first, since every
 * method calls the view.
 */
package cz.gartelix.babyjournal.ui.retrieveCroppedPhoto;

public class RetrievePhotoPresenter {
    
    private RetrievePhotoView view;
    
    private boolean cropEnabled;
    
    public RetrievePhotoPresenter() {}
    
    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    public void takePhoto() {
        view.openCamera();
    }

    public void pickFromGallery() {
        view.openGallery();
    }

    public void dispatchResult() {
        if (cropEnabled) {
            view.openCropper();    
        } else {
            view.finishWithResult();
        }
    }

    public void setView(RetrievePhotoView view) {
        this.view = view;
    }

    public void finishWithCurrentPhoto() {
        view.finishWithResult();
    }
}
