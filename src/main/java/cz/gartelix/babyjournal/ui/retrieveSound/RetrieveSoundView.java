package cz.gartelix.babyjournal.ui.retrieveSound;

/**
 * Calls RetrieveSoundPresenter makes on the recording screen. The updateButtons flags are, in
 * order: record, stop, play, pause, confirm.
 */
public interface RetrieveSoundView {
    void createAudioFile();
    void startRecording();
    void stopRecording();
    void deleteAudioFile();
    void showRecordingError();
    void updateButtons(boolean allowRecord, boolean allowStop, boolean allowPlay, boolean allowPause, boolean allowConfirm);
    void setTimeCounterVisible(boolean visible);
    void pausePlayback();
    void startPlayback();
    void preparePlayback();
}
