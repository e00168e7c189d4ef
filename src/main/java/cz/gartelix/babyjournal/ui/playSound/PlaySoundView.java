package cz.gartelix.babyjournal.ui.playSound;

/**
 * Calls PlaySoundPresenter makes on the playback screen.
 */
public interface PlaySoundView {
    void setButtonsVisible(boolean play, boolean pause);
    void startTimer();
    void stopTimer();
    void startPlayback();
    void pausePlayback();
    void showDeleteDialog();
    void deleteSound();
    void closeScreen();
}
