package cz.gartelix.babyjournal.ui;

import android.graphics.Bitmap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;
import cz.gartelix.babyjournal.jobs.SyncTestSupport;
import cz.gartelix.babyjournal.models.TimelinePhoto;

import static org.robolectric.Shadows.shadowOf;

/** Steps the face-photo and face-video tests share: a child's timeline with face photos, and its photo grid. */
public final class TimelinePhotosScreens {

    /** A 64x48 picture of one colour in the app's files. */
    public static String picture(int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("face", ".png", RuntimeEnvironment.getApplication().getFilesDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /** The child's timeline holding face photos of these colours, a day apart, the last one yesterday. */
    public static ActivityController<TimelineActivity> timelineWith(String name, int... colors) throws IOException {
        ActivityController<TimelineActivity> t = TimelineScreens.timeline(name);
        for (int i = 0; i < colors.length; i++) {
            TimelinePhoto p = new TimelinePhoto();
            p.setPath(picture(colors[i]));
            p.setDate(TimelineScreens.now() - (colors.length - i) * TimelineScreens.DAY);
            TimelineScreens.repo(t.get()).saveTimelinePhoto(p, childId(t));
        }
        return t;
    }

    public static long childId(ActivityController<TimelineActivity> t) {
        return TimelineScreens.child(t.get()).getId();
    }

    /** The timeline's video button: the photo grid, once its photos are loaded (or it has sent the user on). */
    public static ActivityController<TimelinePhotosActivity> grid(ActivityController<TimelineActivity> t) throws Exception {
        final int count = TimelineScreens.repo(t.get()).getTimelinePhotos(childId(t)).size();
        Screens.click(t.get().findViewById(R.id.fabGenerateVideo));
        final ActivityController<TimelinePhotosActivity> g = Screens.next(TimelinePhotosActivity.class);
        SyncTestSupport.waitUntil("the photos", new Callable<Boolean>() {
            public Boolean call() {
                return count == 0 ? shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                        : g.get().rvTimelinePhotos.getAdapter().getItemCount() == count;
            }
        });
        Screens.layout(g.get().rvTimelinePhotos);
        return g;
    }

    public static FaceVideoRepository faceVideos() {
        VideosOfChildActivity probe = new VideosOfChildActivity();
        SyncTestSupport.component().inject(probe);
        return probe.faceVideoRepository;
    }
}
