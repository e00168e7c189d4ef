/*
 * Operations the presenter needs from the screen: managing the temp photo file, opening the crop
 * screen, and copying inputs into a Child.
 */
package cz.gartelix.babyjournal.ui.editChild;

import cz.gartelix.babyjournal.models.Child;

public interface EditChildView {
    void createTempPhotoFile();

    boolean hasTempPhoto();

    void deleteTempPhoto();

    String getTempPhotoPath();

    void openCropPhoto();

    void deleteMainPhoto();

    void fillChildFromInputs(Child child);
}
