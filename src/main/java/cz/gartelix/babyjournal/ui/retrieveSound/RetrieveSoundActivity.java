/*
 * Records one microphone clip into a temporary AAC file, lets the user play it back, and returns
 * the file path as the activity result. The activity is the view for RetrieveSoundPresenter:
 * button clicks go to the presenter, which calls back into createAudioFile, startRecording,
 * stopRecording, preparePlayback and updateButtons in a fixed order. The recorder, the player and
 * audioFilePath are fields shared by these callbacks. The file path is also used for deletion and
 * for the returned intent. Leaving with back or up discards the file, while confirm returns it
 * with RESULT_OK.
 */
package cz.gartelix.babyjournal.ui.retrieveSound;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.BaseActivity;
import cz.gartelix.babyjournal.util.FileUtils;
import cz.gartelix.babyjournal.views.MediaPlayerTimeCounterTextView;

import java.io.File;
import java.io.IOException;

public class RetrieveSoundActivity extends BaseActivity implements RetrieveSoundView {

    @Bind(R.id.bStopRecording) FloatingActionButton bStopRecording;
    @Bind(R.id.bRecord) FloatingActionButton bRecord;
    @Bind(R.id.bPlay) FloatingActionButton bPlay;
    @Bind(R.id.bPausePlaying) FloatingActionButton bPausePlaying;
    @Bind(R.id.timeCounterTextView) MediaPlayerTimeCounterTextView timeCounterTextView;
    /**
     * This is non-null only while a recording is running. stopRecording and onDestroy release it
     * and set it back to null.
     */
    private MediaRecorder recorder;
    private String audioFilePath;
    /**
     * The player is created by preparePlayback after recording stops, and it is released in
     * onDestroy.
     */
    private MediaPlayer player;
    /**
     * The menu is null until onCreateOptionsMenu runs, so setConfirmVisible has to check for null.
     */
    private Menu menu;
    private RetrieveSoundPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_sound);
        // Binding must come after setContentView, because the binder finds the buttons and counter
        // in the inflated layout.
        ButterKnife.bind(this);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        presenter = new RetrieveSoundPresenter();
        presenter.setView(this);
        // STARTED marks that no file exists yet, so discarding at this point deletes nothing.
        presenter.setState(RetrieveSoundPresenter.RecordState.STARTED);

        bRecord.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.record_sound_attachment)));

        // Only the record button is shown at first. The confirm flag has no effect here, because
        // the menu is normally not created yet.
        updateButtons(true, false, false, false, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_edit_generic, menu);
        // The confirm item is hidden again here, because the earlier updateButtons call in
        // onCreate ran before the menu existed.
        setConfirmVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    private void setConfirmVisible(boolean visible) {
        if (menu != null) {
            menu.findItem(R.id.action_confirm).setVisible(visible);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up first discards any recording, then closes the screen with RESULT_CANCELED.
                discardRecording();
                finish();
                break;
            case R.id.action_confirm:
                returnRecordedSound();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        discardRecording();
        super.onBackPressed();
    }

    @Override
    public void createAudioFile() {
        try {
            // The path of the new temporary file is kept for the recorder, the player, deletion
            // and the result intent.
            audioFilePath = FileUtils.createTempFileWithTimestamp(this, ".aac", "aac_").getAbsolutePath();
        } catch (IOException e) {
            Toast.makeText(this, "Photo can't be taken", Toast.LENGTH_SHORT).show();
            Log.e(RetrieveSoundActivity.class.getSimpleName(), "createTempPhotoFile: " + e);
        }
    }

    @Override
    public void startRecording() {
        // A new recorder is made for each recording. MediaRecorder needs the audio source set
        // before the output format, and the format set before the encoder and output file; any
        // other order throws IllegalStateException.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(2);
        recorder.setOutputFile(audioFilePath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            com.crashlytics.android.Crashlytics.logException(e);
            Log.e(RetrieveSoundActivity.class.getSimpleName(), "prepare() failed " + e);
            presenter.abortRecording();
            setResult(RESULT_CANCELED);
            finish();
        } catch (IllegalStateException e) {
            com.crashlytics.android.Crashlytics.logException(e);
            Log.e(RetrieveSoundActivity.class.getSimpleName(), "start() failed " + e);
            presenter.abortRecording();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void stopRecording() {
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping before any audio arrived leaves a broken file. It is deleted, so
            // preparePlayback, which the presenter calls next, fails and aborts the recording.
            Log.e(RetrieveSoundActivity.class.getSimpleName(), "stop() failed " + e);
            deleteAudioFile();
        }
        // The recorder is released even when stop failed. Setting it to null tells onDestroy there
        // is nothing left to release.
        recorder.release();
        recorder = null;
    }

    @Override
    public void deleteAudioFile() {
        // File.delete reports failure only by returning false, which is ignored here. So deleting
        // a file that is missing or already deleted has no effect.
        new File(audioFilePath).delete();
    }

    @Override
    public void showRecordingError() {
        Toast.makeText(this, R.string.recording_of_audio_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateButtons(boolean allowRecord, boolean allowStop, boolean allowPlay, boolean allowPause, boolean allowConfirm) {
        bRecord.setVisibility(allowRecord ? View.VISIBLE : View.GONE);
        bStopRecording.setVisibility(allowStop ? View.VISIBLE : View.GONE);
        bPlay.setVisibility(allowPlay ? View.VISIBLE : View.GONE);
        bPausePlaying.setVisibility(allowPause ? View.VISIBLE : View.GONE);
        setConfirmVisible(allowConfirm);
    }

    @Override
    public void setTimeCounterVisible(boolean visible) {
        timeCounterTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The counter is stopped before the recorder or player it may be reading is released.
        stopTimeCounter();

        if (recorder != null) {
            recorder.release();
            recorder = null;
        }

        if (player != null) {
            releasePlayer();
        }
    }

    @Override
    public void pausePlayback() {
        player.pause();
    }

    @Override
    public void startPlayback() {
        // This needs a player already prepared by preparePlayback. After playback completes, start
        // plays again from the beginning.
        player.start();
    }

    @Override
    public void preparePlayback() {
        // The file is prepared synchronously. The completion listener is attached only when
        // setDataSource and prepare both succeed.
        player = new MediaPlayer();
        try {
            player.setDataSource(audioFilePath);
            player.prepare();
            player.setOnCompletionListener(new PlaybackCompletionListener());
        } catch (IOException e) {
            Log.e(RetrieveSoundActivity.class.getSimpleName(), "prepare() failed");
            presenter.abortRecording();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void discardRecording() {
        // The presenter deletes the file only when the state is no longer STARTED, that is, once a
        // file was created.
        presenter.discardRecording();
        setResult(RESULT_CANCELED);
    }

    private void returnRecordedSound() {
        Intent intent = new Intent();
        // The caller reads the recorded file path from the result under this extra key.
        intent.putExtra("cz.gartelix.bety.ui.recordSounds.RecordSoundsFragment.FILE_OF_RETRIEVED_SOUND", audioFilePath);
        setResult(RESULT_OK, intent);

        finish();
    }

    @OnClick(R.id.bRecord) public void bRecordClick() {
        presenter.startRecording();
        timeCounterTextView.start();
    }

    @OnClick(R.id.bPlay) public void bPlayClick() {
        presenter.startPlayback();
        timeCounterTextView.start();
    }

    @OnClick(R.id.bStopRecording) public void bStopRecordClick() {
        stopTimeCounter();
        presenter.stopRecording();
        // presenter.stopRecording has just run preparePlayback, so the counter is given the newly
        // created player.
        timeCounterTextView.setSoundPlayer(player);
    }

    @OnClick(R.id.bPausePlaying) public void bPausePlayingClick() {
        presenter.pausePlayback();
        stopTimeCounter();
    }

    private void stopTimeCounter() {
        timeCounterTextView.stop();
    }

    /**
     * When playback reaches the end, the presenter shows play and confirm again and the counter
     * stops.
     */
    private class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            presenter.onPlaybackCompleted();
            stopTimeCounter();
        }
    }

    private void releasePlayer() {
        player.release();
        player = null;
    }
}
