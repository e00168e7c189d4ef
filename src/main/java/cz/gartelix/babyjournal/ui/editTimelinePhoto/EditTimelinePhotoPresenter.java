/*
 * Drives playback on its view: start begins playback only when the view reports it is not already
 * playing, and it shows the controls in either case, while stop halts playback only while it is
 * playing.
 */
package cz.gartelix.babyjournal.ui.editTimelinePhoto;

public class EditTimelinePhotoPresenter {

    private final EditTimelinePhotoView view;

    public EditTimelinePhotoPresenter(EditTimelinePhotoView view) {
        this.view = view;
    }

    public void start() {
        if (!view.isPlaying()) {
            view.startPlayback();
        }

        view.showControls();
    }

    public void stop() {
        if (view.isPlaying()) {
            view.stopPlayback();
        }
    }

    public void destroy() {

    }
}
