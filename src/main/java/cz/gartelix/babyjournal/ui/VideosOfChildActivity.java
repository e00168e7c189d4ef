/*
 * Screen that plays the generated face videos of one child. It loads the child's clips from the
 * face-video repository, plays the selected one, and shows a horizontal strip of clips to choose
 * from. The menu lets the user share or delete the current clip, or open the Movies folder. The
 * list videos and currentIndex are the shared state: clicks and deletions move currentIndex, tell
 * the adapter, and start playback at the new index. FaceVideoHolder events arriving between
 * onResume and onPause replace matching entries.
 */
package cz.gartelix.babyjournal.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.adapters.VideoOfChildAdapter;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;
import cz.gartelix.babyjournal.decoration.SpacingItemDecoration;
import cz.gartelix.babyjournal.events.FaceVideoHolder;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.util.DisplayUtils;
import cz.gartelix.babyjournal.util.FileUtils;
import cz.gartelix.babyjournal.videoGeneration.GenerationNotifier;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

public class VideosOfChildActivity extends BaseActivity {

    private final static String EXTRA_CHILD_ID = "VideosOfChildActivity.EXTRA_CHILD_ID";
    private final static String EXTRA_SHOW_SNACKBAR_AT_START = "VideosOfChildActivity.EXTRA_SHOW_SNACKBAR_AT_START";

    @Bind(R.id.rvVideos)
    RecyclerView rvVideos;
    @Bind(R.id.videoView)
    VideoView videoView;
    @Bind(R.id.clVideos)
    CoordinatorLayout clVideos;
    ChildRepository childRepository;
    FaceVideoRepository faceVideoRepository;
    /**
     * Replaced by the loaded list in showVideos; the adapter is built from that list, so any
     * change to it here is followed by an adapter notification.
     */
    List<FaceVideo> videos = new ArrayList<>();
    private long childId;
    private MediaController mediaController;
    private VideoOfChildAdapter videoAdapter;
    private boolean showSnackbarAtStart;
    /**
     * Index into videos of the clip on screen; every place that changes it also sets the adapter's
     * selected position.
     */
    private int currentIndex = 0;

    private String currentVideoPath() {
        return currentVideo().getPath();
    }

    /**
     * Needs a non-empty list, because get throws IndexOutOfBoundsException for index 0 of an empty
     * one.
     */
    private FaceVideo currentVideo() {
        return videos.get(currentIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injects this subclass's fields. BaseActivity.onCreate has already injected dataManager;
        // faceVideoRepository must be set before loadVideos runs.
        getAppComponent().inject(this);
        // Defaults to true when the extra is absent, so the Movies-folder hint shows unless the
        // caller turns it off.
        showSnackbarAtStart = getIntent().getBooleanExtra(EXTRA_SHOW_SNACKBAR_AT_START, true);
        childId = getIntent().getLongExtra(EXTRA_CHILD_ID, -1L);
        // -1 marks a missing id, and the screen refuses to start without a real child id.
        if (childId == -1L) {
            throw new IllegalArgumentException("Child id has to be set");
        }

        // Opening this screen dismisses the video-generation notification.
        new GenerationNotifier(this).cancelNotification();

        setContentView(R.layout.activity_videos_of_child);
        // Binding must follow setContentView because the views are found in the inflated layout,
        // which also set up the toolbar through BaseActivity.
        ButterKnife.bind(this);

        // Relies on the layout having R.id.toolbar, which BaseActivity installs as the action bar
        // during setContentView.
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (showSnackbarAtStart) {
            Snackbar.make(clVideos, R.string.video_is_stored_in_movies_directory, Snackbar.LENGTH_LONG)
                    .setAction("Open", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openMoviesDirectory();
                        }
                    }).show();
        }


        // Runs last because showVideos writes to rvVideos and videoView, which exist only after
        // binding.
        loadVideos();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_face_videos, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled, so only unknown items fall through to the superclass's answer.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:
                shareCurrentVideo();

                break;
            case R.id.action_remove:
                removeCurrentVideo();
                break;
            case R.id.action_open_movies_dir:
                openMoviesDirectory();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so updates posted while paused are not delivered to this
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    public static Intent createIntent(Context context, Long childId, boolean showSnackbarAtStart) {
        Intent intent = new Intent(context, VideosOfChildActivity.class);
        intent.putExtra(EXTRA_CHILD_ID, childId);
        intent.putExtra(EXTRA_SHOW_SNACKBAR_AT_START, showSnackbarAtStart);
        return intent;

    }

    private void loadVideos() {
        // No scheduler is chosen here, so showVideos runs on the thread the repository emits on;
        // it touches views, so that has to be the main thread.
        faceVideoRepository.getFaceVideos(this.childId)
                .subscribe(new Action1<List<FaceVideo>>() {
                    @Override
                    public void call(List<FaceVideo> videos) {
                        showVideos(videos);
                    }

                    public void showVideos(List<FaceVideo> videos) {
                        VideosOfChildActivity.this.videos = videos;
                        // With no clips there is nothing to play, so the screen closes, as after
                        // removing the last one.
                        if (videos.isEmpty()) {
                            finish();
                            return;
                        }
                        // currentIndex is still 0 on the first load, so the first clip starts
                        // playing.
                        playVideo(currentVideoPath());

                        videoAdapter = new VideoOfChildAdapter(videos, new VideoSelectionListener(), VideosOfChildActivity.this);
                        rvVideos.setAdapter(videoAdapter);
                        // Adds 4 dp of spacing between items, converted to pixels for this
                        // screen's density.
                        rvVideos.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dpToPx(VideosOfChildActivity.this, 4f)));
                        rvVideos.setLayoutManager(new LinearLayoutManager(VideosOfChildActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    }
                });
    }

    private void openMoviesDirectory() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        Uri uri = Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getPath());
        intent.setDataAndType(uri, "*/*");
        startActivity(Intent.createChooser(intent, "Open Movies folder"));
    }

    private void removeCurrentVideo() {
        // Taken before removal, because once the list shifts, currentIndex points at the next
        // clip.
        FaceVideo currentVideo = currentVideo();
        videos.remove(currentIndex);
        faceVideoRepository.deleteFaceVideo(currentVideo);
        // Removing the last clip closes the screen instead of leaving an empty player.
        if (videos.size() == 0) {
            finish();
        } else {
            videoAdapter.notifyItemRemoved(currentIndex);
            // Moves to the previous clip: with [A, B, C] and C at index 2 removed, the index
            // becomes 1 and B plays; removing A at index 0 gives -1, which is clamped to 0, so the
            // new first clip plays.
            currentIndex--;
            if (currentIndex == -1) {
                currentIndex = 0;
            }
            videoAdapter.setSelectedPosition(currentIndex);
            playVideo(currentVideoPath());
        }
    }

    private void playVideo(final String videoPath) {
        // The view is resized before the path is set, so it already has its final height when
        // playback starts.
        adjustVideoViewHeight();

        videoView.setVideoPath(videoPath);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Hides the controller left from the previous clip while the new one starts.
                if (mediaController != null) {
                    mediaController.setVisibility(View.GONE);
                }
                videoView.start();
                // The media controller is attached once the video size is known
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Playback is paused as soon as the size is known; a new controller is
                        // then attached and shown for the user to resume.
                        videoView.pause();
                        mediaController = new MediaController(VideosOfChildActivity.this);
                        videoView.setMediaController(mediaController);

                        mediaController.setAnchorView(videoView);
                        mediaController.setVisibility(View.VISIBLE);
                        mediaController.show();
                    }

                });
            }
        });
    }


    // Makes the video view as tall as the screen is wide
    private void adjustVideoViewHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        // A 1080 px wide screen gives a 1080 px tall video view, whatever the screen's height.
        params.height = displaySize.x;
        videoView.setLayoutParams(params);
    }

    private void shareCurrentVideo() {
        // The share intent is built from the current clip's path with the MIME type video/mp4.
        startActivity(FileUtils.createShareIntent(this, currentVideoPath(), "video/mp4", R.string.share_video_title));
    }

    private class VideoSelectionListener implements VideoOfChildAdapter.VideoClickListener {

        @Override
        public void onVideoClick(int position) {
            // currentIndex is set first so that currentVideoPath returns the clicked clip.
            currentIndex = position;
            videoAdapter.setSelectedPosition(position);
            playVideo(currentVideoPath());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFaceVideoUpdated(FaceVideoHolder holder) {
        // Replaces only the first entry whose id matches and refreshes that item; a video not in
        // the list is ignored. Before loading, the list is empty, so the loop never reaches the
        // still-null adapter.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getId() == holder.video.getId()) {
                videos.set(i, holder.video);
                videoAdapter.notifyItemChanged(i);
                break;
            }
        }
    }
}
