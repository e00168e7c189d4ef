/*
 * Robolectric tests of the face-photo grid that feeds video generation, each starting from a
 * timeline filled by TimelinePhotosScreens with solid-colour face photos dated a day apart. They
 * check which photos the grid ticks, what the generate button sends to the video service, how the
 * settings panel stores quality and transition choices in the default shared preferences, how a
 * progress event posted on EventBus reaches the screen, and when the menu offers the saved videos.
 */
package cz.gartelix.babyjournal.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.events.VideoGenerationProgress;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.models.TimelinePhoto;
import cz.gartelix.babyjournal.ui.editTimelinePhoto.EditTimelinePhotoActivity;
import cz.gartelix.babyjournal.videoGeneration.VideoFiles;

import static cz.gartelix.babyjournal.ui.TimelinePhotosScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimelinePhotosActivityTest {

    /**
     * Reads the tick of the row's checkbox; Screens.row lays the grid out first so that the holder
     * at that position exists.
     */
    private static boolean checked(TimelinePhotosActivity a, int position) {
        return ((CheckBox) Screens.row(a.rvTimelinePhotos, position).findViewById(R.id.cbProduct)).isChecked();
    }

    @Test
    public void theGridShowsAllPhotosATapLeavesOneOutOfTheVideo() throws Exception {
        ActivityController<TimelineActivity> t = timelineWith("Ann", Color.RED, Color.GREEN, Color.BLUE);
        TimelinePhotosActivity a = grid(t).get();
        // All three saved photos are shown and start ticked.
        assertEquals(3, a.rvTimelinePhotos.getAdapter().getItemCount());
        assertTrue(checked(a, 0) && checked(a, 1) && checked(a, 2));
        // Tapping row 1 unticks it, which leaves rows 0 and 2 for the video.
        Screens.click(Screens.row(a.rvTimelinePhotos, 1));
        assertFalse(checked(a, 1));

        Screens.click(a.bGenerateVideo);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        List<TimelinePhoto> photos = TimelineScreens.repo(a).getTimelinePhotos(childId(t));
        // The service receives only the ticked photos' paths, which after the tap are the first
        // and third photos in repository order.
        assertEquals(Arrays.asList(photos.get(0).getPath(), photos.get(2).getPath()), service.getStringArrayListExtra(
                "cz.gartelix.babyjournal.videoGeneration.extra.EXTRA_PHOTOS_TO_VIDEO_GENERATION"));
        assertEquals(View.VISIBLE, a.videoGenProgressView.getVisibility());
    }

    @Test
    public void fewerThanTwoPhotosLeftMakeNoVideo() throws Exception {
        TimelinePhotosActivity a = grid(timelineWith("Bob", Color.RED, Color.GREEN)).get();
        // With two photos, unticking one leaves a single photo, below the two required, so no
        // service may start and the progress view stays hidden.
        Screens.click(Screens.row(a.rvTimelinePhotos, 0));
        Screens.click(a.bGenerateVideo);
        assertEquals(a.getString(R.string.select_at_least_two_photos_to_video_generetion), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(View.GONE, a.videoGenProgressView.getVisibility());
    }

    @Test
    public void theSettingsPanelStoresQualityAndTransitions() throws Exception {
        ActivityController<TimelineActivity> t = timelineWith("Cy", Color.RED, Color.GREEN);
        TimelinePhotosActivity a = grid(t).get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(a);
        // Defaults before any change: quality bar at step 1 and blending transitions.
        assertEquals(1, a.sbQuality.getProgress());
        assertTrue(a.rbBlending.isChecked());

        Screens.click(a.ivVideoGenSettings);
        assertEquals(View.VISIBLE, a.settings.getVisibility());
        a.sbQuality.setProgress(0);
        // Moving the bar to 0 stores a side size of 240 at once and relabels the quality as low.
        assertEquals(240, prefs.getInt("GenerateVideoService.PREF_VIDEO_GEN_SIDE_SIZE", 0));
        assertEquals(a.getString(R.string.low), a.tvActualQuality.getText().toString());
        a.rbNoTransition.performClick();
        assertFalse(prefs.getBoolean("GenerateVideoService.PREF_VIDEO_GEN_SHOW_TRANSITIONS", true));
        // Back first closes the open settings panel; after 2 seconds of looper time the panel is
        // hidden and the activity has not finished.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.INVISIBLE, a.settings.getVisibility());
        assertFalse(a.isFinishing());

        // A fresh grid opened from the same timeline reads the stored choices back.
        TimelinePhotosActivity again = grid(t).get();
        assertEquals(0, again.sbQuality.getProgress());
        assertTrue(again.rbNoTransition.isChecked());
    }

    @Test
    public void progressThatArrivesBeforeTheMenuIsShown() throws Exception {
        ActivityController<TimelineActivity> t = timelineWith("Eve", Color.RED, Color.GREEN);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelinePhotosActivity.class)
                .putExtra("cz.gartelix.bety.ui.TimelinePhotosActivity.EXTRA_TIMELINE_PHOTOS_FOR_CHILD", childId(t));
        // Built without setup(), so the screen is resumed without the full setup steps when the
        // event arrives, and the progress view must still show.
        TimelinePhotosActivity a = Robolectric.buildActivity(TimelinePhotosActivity.class, intent).create().start().resume().get();
        // The event carries this child's id; with 90 and 45 it is expected to read as 2/3 frames.
        EventBus.getDefault().post(VideoGenerationProgress.create(90, 45, childId(t)));
        assertEquals(View.VISIBLE, a.videoGenProgressView.getVisibility());
        assertEquals("2/3", a.tvFrameProgress.getText().toString());
    }

    @Test
    public void theButtonAddsAPhotoAndTheMenuOpensTheVideosOnceThereAreSome() throws Exception {
        ActivityController<TimelineActivity> t = timelineWith("Dan", Color.RED, Color.GREEN);
        TimelinePhotosActivity a = grid(t).get();
        // No video has been saved yet, so the toolbar menu has no face-videos item.
        assertNull(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_face_videos));
        Screens.click(a.fabAddTimelinePhoto);
        // The add button passes the child's id; with 0 as the default, a missing extra fails the
        // check.
        assertEquals(childId(t), Screens.nextIntent(EditTimelinePhotoActivity.class)
                .getLongExtra("cz.gartelix.babyjournal.ui.editTimelinePhoto.EXTRA_CHILD_ID", 0));

        FaceVideo video = new FaceVideo();
        video.setPath(VideoFiles.getVideoFile("Dan").getPath());
        faceVideos().saveFaceVideo(video, childId(t));
        // A new grid is opened after saving the video, and its menu is the one checked.
        a = grid(t).get();
        assertNotNull(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_face_videos));
        shadowOf(a).clickMenuItem(R.id.action_face_videos);
        // The menu opens the videos screen without asking for a snackbar at start; with true as
        // the default, a missing extra fails the check.
        assertFalse(Screens.nextIntent(VideosOfChildActivity.class)
                .getBooleanExtra("VideosOfChildActivity.EXTRA_SHOW_SNACKBAR_AT_START", true));
    }
}
