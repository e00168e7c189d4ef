package cz.gartelix.babyjournal.ui.editTimelinePhoto;

/**
 * The photo screen as EditTimelinePhotoPresenter drives it: the playback of the child's face photos
 * up to this one, and its control.
 */
public interface EditTimelinePhotoView {

    boolean isPlaying();

    void startPlayback();

    void stopPlayback();

    void showControls();
}
