/*
 * Plays one video file whose path comes from the launching intent, with standard playback controls
 * and menu actions to share or delete that file. The playback position is saved in the instance
 * state and read back into a field after recreation. Once the player is prepared, the listener
 * seeks to that position. It starts playback only when the position is zero, and otherwise pauses
 * with the controls visible. Deleting goes through a confirmation dialog and then closes the
 * screen.
 */
package cz.gartelix.babyjournal.ui.playVideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.ui.BaseActivity;
import cz.gartelix.babyjournal.util.FileUtils;

import java.io.File;

public class PlayVideoActivity extends BaseActivity {
    
    /**
     * Intent extra key that the caller must set to the video file path; onCreate throws without
     * it.
     */
    public static final String VIDEO_PATH_EXTRA = "cz.gartelix.bety.ui.playVideo.PlayVideoActivity.VIDEO_PATH_EXTRA";
    
    private static final String PLAYBACK_POSITION_EXTRA = "cz.gartelix.bety.ui.playVideo.PlayVideoActivity.PLAYBACK_POSITION";
    
    private String videoPath;
    
    private MediaController mediaController;
    
    /**
     * Milliseconds to seek to once the player is prepared; it stays 0 on a fresh start, which
     * makes the listener autoplay.
     */
    private int playbackPosition = 0;
    
    @Bind(R.id.videoView)
    VideoView videoView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);

        // Must follow setContentView so the bound view exists before videoView is used below.
        ButterKnife.bind(this);

        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        videoPath = getIntent().getStringExtra(VIDEO_PATH_EXTRA);
        // A missing path fails at once instead of showing an empty player.
        if (videoPath == null) throw new IllegalArgumentException("Video path has to be set");
        
        mediaController = new MediaController(this);
        try {
            videoView.setMediaController(mediaController);
            videoView.setVideoPath(videoPath);
        } catch (Exception e) {
            Toast.makeText(this, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        
        // Preparation happens later, so seeking and starting are done here rather than right after
        // setVideoPath.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.seekTo(playbackPosition);
                // Any restored position, for example 12000 ms after a rotation, leaves the video
                // paused there with the controls shown instead of resuming automatically.
                if (playbackPosition == 0) {
                    videoView.start();
                } else {
                    mediaController.show();
                    videoView.pause();
                }
            }
        });
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_play_video, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Counts as handled unless the default branch passes the item to the superclass.
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:
                shareVideo();
                break;
            case R.id.action_remove:
                showRemoveDialog();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Store the current playback position (in milliseconds) to the instance state.
        outState.putInt(PLAYBACK_POSITION_EXTRA, videoView.getCurrentPosition());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Get the current playback position and restore it.
        playbackPosition = savedInstanceState.getInt(PLAYBACK_POSITION_EXTRA);
        // The field feeds the prepared listener, and the direct seek also moves a player that may
        // already be prepared.
        videoView.seekTo(playbackPosition);
    }

    private void showRemoveDialog() {
        new AlertDialog.Builder(this)
                .setPositiveButton(R.string.remove_video, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes first and then closes the player, because the video it shows no
                        // longer exists.
                        deleteVideoFile();
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .setTitle(R.string.delete_video_alert_dialog_title)
                .setMessage(R.string.delete_video_alert_dialog_message)
                .create()
                .show();
    }

    private void deleteVideoFile() {
        File videoFile = new File(videoPath);
        videoFile.delete();
    }

    private void shareVideo() {
        // FileUtils builds the share intent from the file path, a video MIME wildcard and a title
        // resource.
        startActivity(FileUtils.createShareIntent(this, videoPath, "video/*", R.string.share_video_title));
    }
}
