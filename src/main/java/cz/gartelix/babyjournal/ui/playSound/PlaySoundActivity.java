/*
 * Plays back one recorded sound whose file path comes from an intent extra, with a running timer,
 * play and pause buttons, sharing and deletion. The activity owns the MediaPlayer and the counter
 * view. Button clicks go to PlaySoundPresenter, which calls back the PlaySoundView methods here to
 * swap buttons, start or stop the timer and playback, and ask before deleting. The player is
 * released in onDestroy.
 */
package cz.gartelix.babyjournal.ui.playSound;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.BaseActivity;
import cz.gartelix.babyjournal.util.FileUtils;
import cz.gartelix.babyjournal.views.MediaPlayerTimeCounterTextView;

import java.io.File;
import java.io.IOException;

public class PlaySoundActivity extends BaseActivity implements PlaySoundView {
    @Bind(R.id.bPlay)
    FloatingActionButton bPlay;
    @Bind(R.id.bPausePlaying)
    FloatingActionButton bPausePlaying;
    @Bind(R.id.timeCounterTextView)
    MediaPlayerTimeCounterTextView mediaPlayerTimeCounterTextView;

    private String soundPath;
    private MediaPlayer mediaPlayer;

    private PlaySoundPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_sound);
        // Binding must come before any use of the annotated fields below.
        ButterKnife.bind(this);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        soundPath = getIntent().getStringExtra("cz.gartelix.bety.ui.playSound.PlaySoundActivity.PATH_TO_SOUND_EXTRA");
        // A missing path ends creation with an exception instead of leaving a player with no
        // source.
        if (soundPath == null) {
            throw new IllegalArgumentException("Path to sound has to be set");
        }

        presenter = new PlaySoundPresenter();
        // The presenter gets its view before any click can reach it.
        presenter.setView(this);

        // Start state shows play and hides pause. It is set before preparation so that a failure
        // there can hide play again.
        setButtonsVisible(true, false);
        prepareMediaPlayer();
        mediaPlayerTimeCounterTextView.setVisibility(View.VISIBLE);
        // The counter is given the player only after preparation has run.
        mediaPlayerTimeCounterTextView.setSoundPlayer(mediaPlayer);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Forwards the end of playback to the presenter so the buttons and timer return to the idle
     * state.
     */
    private class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            presenter.onPlaybackComplete();
        }
    }

    @Override
    public void deleteSound() {
        // The boolean result of delete is ignored.
        new File(soundPath).delete();
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void startTimer() {
        mediaPlayerTimeCounterTextView.start();
    }

    @Override
    public void stopTimer() {
        mediaPlayerTimeCounterTextView.stop();
    }

    @Override
    public void showDeleteDialog() {
        // Only the positive button deletes; cancel just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteSound();
                        finish();
                        presenter.deleteAndClose();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setTitle(R.string.delete_voice_alert_dialog_title)
                .setMessage(R.string.deleteSounds)
                .create()
                .show();
    }

    @Override
    public void setButtonsVisible(boolean play, boolean pause) {
        // GONE rather than INVISIBLE, so a hidden button takes no layout space.
        bPlay.setVisibility(play ? View.VISIBLE : View.GONE);
        bPausePlaying.setVisibility(pause ? View.VISIBLE : View.GONE);
    }


    @Override
    public void startPlayback() {
        mediaPlayer.start();
    }

    @Override
    public void pausePlayback() {
        mediaPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        // The counter is stopped first, then the player is released, freeing the resources it
        // holds until release is called.
        super.onDestroy();
        mediaPlayerTimeCounterTextView.stop();
        mediaPlayer.release();
    }

    @OnClick(R.id.bPlay) public void bPlayClick() {
        presenter.play();
    }

    @OnClick(R.id.bPausePlaying) public void bPausePlayingClick() {
        presenter.pause();
    }

    @OnClick(R.id.bRemove) public void bRemoveSoundClick() {
        presenter.removeSound();
    }

    @OnClick(R.id.bShare) public void bShareClick() {
        startActivity(FileUtils.createShareIntent(this, soundPath, "audio/*", R.string.share_voice_title));
    }

    private void prepareMediaPlayer() {
        // The player is assigned before the try, so the field is non-null even if preparation
        // throws. If setDataSource or prepare throws, the completion listener is never set and
        // play is hidden, since the player cannot start; share and remove stay.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(soundPath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener());
        } catch (IOException e) {
            Log.e("PlaySoundActivity", "prepare() failed");
            setButtonsVisible(false, false);
        }
    }
}
