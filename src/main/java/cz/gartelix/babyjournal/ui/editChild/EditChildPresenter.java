/*
 * Holds the edit flow between EditChildView and ChildRepository. attachView and setChild must both
 * run before save, discardTempPhoto or onSetPhotoClicked, which use the view and the Child. save
 * copies the inputs, swaps in a new photo path if one exists, and stores the Child.
 */
package cz.gartelix.babyjournal.ui.editChild;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.models.Child;

public class EditChildPresenter {

    private EditChildView view;

    private final ChildRepository childRepository;

    private Child child;

    public EditChildPresenter(ChildRepository childRepository) {
        this.childRepository = childRepository;
    }

    public void setChild(Child child) {
        this.child = child;
    }

    public void attachView(EditChildView view) {
        this.view = view;
    }

    public void detachView() {
    }

    public void save() {
        // Inputs are copied first, so the repository receives the current name, gender and
        // reminder delay.
        view.fillChildFromInputs(child);

        // Only delete old main photo if a new photo was selected
        if (view.hasTempPhoto()) {
            if (child.getMainPhotoPath() != null) {
                view.deleteMainPhoto();
            }

            child.setMainPhotoPath(view.getTempPhotoPath());
        }

        childRepository.saveChild(child);
    }

    public void discardTempPhoto() {
        if (view.hasTempPhoto()) {
            view.deleteTempPhoto();
        }
    }

    public void onCropCancelled() {

    }

    public void onSetPhotoClicked() {
        // The temp file is created only once and then reused, so repeated crops overwrite the same
        // path.
        if (!view.hasTempPhoto()) {
            view.createTempPhotoFile();
        }
        view.openCropPhoto();
    }
}
