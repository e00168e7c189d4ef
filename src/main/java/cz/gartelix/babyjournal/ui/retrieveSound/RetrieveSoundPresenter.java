/*
 * Keeps the record and playback state and tells the view which buttons to show at each step.
 * setView and setState must be called before any other method, because discardRecording reads the
 * state. Each action updates the buttons, then calls the view's media method, then stores the new
 * state; abortRecording changes no state.
 */
package cz.gartelix.babyjournal.ui.retrieveSound;

public class RetrieveSoundPresenter {

    private RetrieveSoundView view;
    private RecordState state;

    public void setView(RetrieveSoundView view) {
        this.view = view;
    }

    public void setState(RecordState state) {
        this.state = state;
    }

    public void startRecording() {
        view.createAudioFile();

        // While recording, only the stop button is visible.
        view.updateButtons(false, true, false, false, false);
        view.setTimeCounterVisible(true);

        view.startRecording();
        setState(RecordState.RECORDING);
    }

    public void stopRecording() {
        view.stopRecording();

        // Buttons are switched before preparePlayback, which may abort and close the screen if the
        // file cannot be opened.
        view.updateButtons(false, false, true, false, true);

        view.preparePlayback();
        setState(RecordState.RECORDED);
    }

    public void startPlayback() {
        view.updateButtons(false, false, false, true, true);

        view.startPlayback();
        setState(RecordState.PLAYNG);
    }

    public void pausePlayback() {
        view.updateButtons(false, false, true, false, true);

        view.pausePlayback();
        setState(RecordState.PLAYNG_PAUSED);
    }

    public void discardRecording() {
        // A NullPointerException is thrown here if setState was never called.
        if (!state.equals(RecordState.STARTED)) {
            view.deleteAudioFile();
        }
    }

    public void abortRecording() {
        view.deleteAudioFile();
        view.showRecordingError();
    }

    public void onPlaybackCompleted() {
        view.updateButtons(false, false, true, false, true);
        setState(RecordState.RECORDED);
    }

    public enum RecordState {
        STARTED, RECORDING, RECORDED, PLAYNG, PLAYNG_PAUSED
    }
}
