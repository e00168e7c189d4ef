/*
 * Robolectric tests, with native graphics, of face-video generation started from the photo grid.
 * Before each test the renderer factory is switched to the bitmap renderer, and after each test it
 * is put back to the GL one. Clicking generate queues a service intent, and startedService builds
 * GenerateVideoService and runs onHandleIntent on the test thread. Frames are decoded with jcodec
 * to check size and colour. The tests then check the notification, the screen opened next and the
 * upload. A second test covers hard cuts and a failed run on missing photos.
 */
package cz.gartelix.babyjournal.videoGeneration;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.specific.AVCMP4Adaptor;
import org.jcodec.common.NIOUtils;
import org.jcodec.common.model.Picture;
import org.jcodec.containers.mp4.demuxer.AbstractMP4DemuxerTrack;
import org.jcodec.containers.mp4.demuxer.MP4Demuxer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.jobs.SyncTestSupport;
import cz.gartelix.babyjournal.models.FaceVideo;
import cz.gartelix.babyjournal.ui.Screens;
import cz.gartelix.babyjournal.ui.TimelineActivity;
import cz.gartelix.babyjournal.ui.TimelinePhotosActivity;
import cz.gartelix.babyjournal.ui.VideosOfChildActivity;
import cz.gartelix.babyjournal.videoGeneration.gl.BitmapFrameRenderer;
import cz.gartelix.babyjournal.videoGeneration.gl.GlFrameRenderer;

import static cz.gartelix.babyjournal.ui.TimelinePhotosScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenerateVideoServiceTest {

    @Before
    public void noGlHere() {
        // rendererFactory is static and shared by all generation, so the @After method must
        // restore it.
        VideoGenerator.rendererFactory = BitmapFrameRenderer.FACTORY;
    }

    @After
    public void deviceGl() {
        VideoGenerator.rendererFactory = GlFrameRenderer.FACTORY;
    }

    private static GenerateVideoService startedService() {
        // Takes the intent the grid queued and handles it synchronously. The idle then runs UI
        // updates the service posted.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        GenerateVideoService service = Robolectric.buildService(GenerateVideoService.class, intent).create().get();
        service.onHandleIntent(intent);
        Screens.idle();
        return service;
    }

    private static Notification notification() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are read by the notifier's id, so each call sees the latest one posted
        // under it.
        return shadowOf(nm).getNotification(GenerationNotifier.NOTIFICATION_ID);
    }

    /** Width, height and the centre's chroma (U, V) of a frame: red has V high, blue U high. */
    private static int[] yuv(File video, int frame) throws Exception {
        AbstractMP4DemuxerTrack track = new MP4Demuxer(NIOUtils.readableFileChannel(video)).getVideoTrack();
        track.gotoFrame(frame);
        Picture p = new FrameGrab(track, new AVCMP4Adaptor(track)).getNativeFrame();
        // This indexes the chroma planes as 4:2:0, at half width and half height. Row height/4 is
        // the middle chroma row, width/2 is its stride and width/4 is its middle column. For
        // 240x240 the index is 60*240/2 + 60 = 7260.
        int centre = p.getHeight() / 4 * p.getWidth() / 2 + p.getWidth() / 4;
        return new int[] {p.getWidth(), p.getHeight(), p.getPlaneData(1)[centre], p.getPlaneData(2)[centre]};
    }

    @Test
    public void theGridMakesASquareBlendedMp4OfTheChosenSideAndItsUploadFollows() throws Exception {
        final String user = SyncTestSupport.login();
        SyncTestSupport.onWifi();
        ActivityController<TimelineActivity> t = timelineWith("Ann", Color.RED, Color.BLUE);
        TimelinePhotosActivity grid = grid(t).get();
        ((SeekBar) grid.findViewById(R.id.sbQuality)).setProgress(0);
        Screens.click(grid.findViewById(R.id.bGenerateVideo));
        // Peeking leaves the intent queued, so startedService can still take it later.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();

        // The service's progress reaches the grid's bar and the notification as frames done of all frames.
        GenerateVideoService service = Robolectric.buildService(GenerateVideoService.class, intent).create().get();
        // Progress is reported as frames done of all frames. With two photos, frame 31 of 60 shows
        // as photo 2 of 2.
        service.onProgress(31, 60);
        assertEquals(60, ((ProgressBar) grid.findViewById(R.id.pbVideoGen)).getMax());
        assertEquals(31, ((ProgressBar) grid.findViewById(R.id.pbVideoGen)).getProgress());
        assertEquals("2/2", ((TextView) grid.findViewById(R.id.tvFrameProgress)).getText().toString());
        assertEquals(31, notification().extras.getInt(Notification.EXTRA_PROGRESS));

        startedService();
        List<FaceVideo> videos = faceVideos().getFaceVideos(childId(t)).toBlocking().first();
        assertEquals(1, videos.size());
        File file = new File(videos.get(0).getPath());
        assertEquals(Arrays.asList(file.getAbsolutePath()), VideoFiles.getFaceVideoPaths(
                cz.gartelix.babyjournal.ui.TimelineScreens.child(t.get())));
        // The first frame is red (V high), frame 35 is a blend with both planes high, and the last
        // frame is blue (U high).
        int[] first = yuv(file, 0), fading = yuv(file, 35), last = yuv(file, 59);
        assertEquals(240, first[0]);
        assertEquals(240, first[1]);
        assertTrue(first[2] < 110 && first[3] > 200);
        assertTrue(fading[2] > 150 && fading[3] > 150);
        assertTrue(last[2] > 200 && last[3] < 130);

        assertEquals(grid.getString(R.string.video_generation_finished),
                notification().extras.getString(Notification.EXTRA_TITLE));
        assertTrue(Screens.nextIntent(VideosOfChildActivity.class)
                .getBooleanExtra("VideosOfChildActivity.EXTRA_SHOW_SNACKBAR_AT_START", false));
        // Waits for the upload to bring the server in line with the device for this user.
        SyncTestSupport.waitUntil("the video on the server", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return SyncTestSupport.deviceMatchesServer(user);
            }
        });
    }

    @Test
    public void withoutTransitionsAndWithAnUnreadablePhotoTheVideoFails() throws Exception {
        ActivityController<TimelineActivity> t = timelineWith("Bob", Color.RED, Color.BLUE);
        TimelinePhotosActivity grid = grid(t).get();
        // Without transitions, frame 30 is already the plain blue second photo.
        Screens.click(grid.findViewById(R.id.rbNoTransition));
        Screens.click(grid.findViewById(R.id.bGenerateVideo));
        startedService();
        File file = new File(faceVideos().getFaceVideos(childId(t)).toBlocking().first().get(0).getPath());
        int[] second = yuv(file, 30);
        assertTrue(second[2] > 200 && second[3] < 130);

        // Paths with no file behind them make the run fail: the notification title reads failed
        // and the stored video count stays at 1.
        GenerateVideoService.startGeneration(grid, new java.util.ArrayList<>(Arrays.asList(
                file.getPath() + ".missing.png", file.getPath() + ".missing2.png")), childId(t));
        startedService();
        assertEquals(grid.getString(R.string.video_generation_failed),
                notification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, faceVideos().getFaceVideos(childId(t)).toBlocking().first().size());
    }
}
