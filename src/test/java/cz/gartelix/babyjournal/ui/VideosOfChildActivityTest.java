/*
 * Robolectric tests for the screen that lists a child's face videos. A child with no videos makes
 * the screen finish at once. For a child with two stored videos, the screen is reached through the
 * photo grid's menu. That second test runs play, select, share, open-folder and remove in order on
 * one activity, so each step sees the state the last one left: the tap selects the second video,
 * which share then sends and the first remove deletes. The two helpers read what the video view
 * plays and unwrap the chooser the screen last launched.
 */
package cz.gartelix.babyjournal.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.videoGeneration.VideoFiles;

import static cz.gartelix.babyjournal.ui.TimelinePhotosScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideosOfChildActivityTest {

    /**
     * Reads the path handed to the activity's video view from its Robolectric shadow, which tells
     * which video the screen plays right now.
     */
    private static String playing(VideosOfChildActivity v) {
        return shadowOf(v.videoView).getVideoPath();
    }

    private static Intent chosen() {
        // getNextStartedActivity takes the launch off the application's queue, so successive calls
        // see successive launches. The helper asserts the launch was a chooser and returns the
        // intent wrapped in EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void aChildWithoutVideosClosesTheScreen() throws Exception {
        ActivityController<TimelineActivity> t = TimelineScreens.timeline("Eve");
        Intent intent = VideosOfChildActivity.createIntent(RuntimeEnvironment.getApplication(), childId(t), true);
        // With nothing stored for the child, the screen is already finishing after create alone,
        // before any resume.
        assertTrue(Robolectric.buildActivity(VideosOfChildActivity.class, intent).create().get().isFinishing());
    }

    @Test
    public void theGridMenuListsTheVideosWhichPlayShareAndGo() throws Exception {
        ActivityController<TimelineActivity> t = timelineWith("Ann", Color.RED, Color.BLUE);
        FaceVideoRepository store = faceVideos();
        String[] paths = new String[2];
        for (int i = 0; i < 2; i++) {
            FaceVideo video = new FaceVideo();
            paths[i] = VideoFiles.getVideoFile("Ann").getPath();
            video.setPath(paths[i]);
            store.saveFaceVideo(video, childId(t));
        }
        // The screen is opened through the grid's menu item as a user would, and Screens.next
        // builds it from the intent that click started.
        shadowOf(grid(t).get()).clickMenuItem(R.id.action_face_videos);
        VideosOfChildActivity v = Screens.next(VideosOfChildActivity.class).get();
        assertEquals(2, v.rvVideos.getAdapter().getItemCount());
        // On open, the first stored video plays.
        assertEquals(paths[0], playing(v));

        Screens.click(Screens.row(v.rvVideos, 1).findViewById(R.id.ivVideoPreview));
        assertEquals(paths[1], playing(v));
        // Lays the list out again so the rows show the selection made by the tap before their
        // overlays are checked.
        Screens.layout(v.rvVideos);
        assertEquals(View.GONE, Screens.row(v.rvVideos, 0).findViewById(R.id.vSelectedOverlay).getVisibility());
        assertEquals(View.VISIBLE, Screens.row(v.rvVideos, 1).findViewById(R.id.vSelectedOverlay).getVisibility());

        shadowOf(v).clickMenuItem(R.id.action_share);
        Intent share = chosen();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared stream is a FileProvider content URI for the selected second file, under the
        // package name plus ".fileprovider" authority.
        assertEquals(FileProvider.getUriForFile(v, v.getPackageName() + ".fileprovider", new File(paths[1])),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(v).clickMenuItem(R.id.action_open_movies_dir);
        assertEquals(Intent.ACTION_GET_CONTENT, chosen().getAction());

        // The first removal deletes the selected file and its stored entry and falls back to the
        // remaining video. The second removal empties the store and finishes the screen.
        shadowOf(v).clickMenuItem(R.id.action_remove);
        assertFalse(new File(paths[1]).exists());
        // toBlocking().first() waits for the repository's first emission, so the count is read
        // after the removal has reached the store.
        assertEquals(1, store.getFaceVideos(childId(t)).toBlocking().first().size());
        assertEquals(paths[0], playing(v));
        shadowOf(v).clickMenuItem(R.id.action_remove);
        assertTrue(store.getFaceVideos(childId(t)).toBlocking().first().isEmpty());
        assertTrue(v.isFinishing());
    }
}
