/*
 * Keeps the play screen's buttons, timer and playback in step, acting only through PlaySoundView.
 * setView must be called before any other method.
 */
package cz.gartelix.babyjournal.ui.playSound;

public class PlaySoundPresenter {
    private PlaySoundView view;

    void setView(PlaySoundView view) {
        this.view = view;
    }

    void play() {
        view.setButtonsVisible(false, true);
        view.startTimer();
        view.startPlayback();
    }

    /**
     * Pausing restores the idle layout, with play shown and pause hidden.
     */
    void pause() {
        view.setButtonsVisible(true, false);
        view.pausePlayback();
        view.stopTimer();
    }

    void removeSound() {
        view.showDeleteDialog();
    }

    void onPlaybackComplete() {
        view.setButtonsVisible(true, false);
        view.stopTimer();
    }

    public void deleteAndClose() {
        view.deleteSound();
        view.closeScreen();
    }
}
