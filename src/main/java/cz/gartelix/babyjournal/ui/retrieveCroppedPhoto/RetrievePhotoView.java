/*
 * Actions the presenter drives: launching camera, gallery or cropper, or finishing.
 */
package cz.gartelix.babyjournal.ui.retrieveCroppedPhoto;

public interface RetrievePhotoView {
    
    void finishWithResult();

    void openGallery();

    void openCropper();

    void openCamera();
}
