/*
 * Builds a video from a list of photo paths for one child, on the worker thread of an
 * IntentService. startGeneration puts the action, the paths and the child id into an intent.
 * onHandleIntent reads them back, stores the child id in a field and runs VideoGenerator, with
 * this service as its progress listener. Progress goes both to a notification and to an EventBus
 * event. On success the video is saved through the repository. A finished event is posted after
 * every attempt. The repositories are injected in onCreate, which runs before any intent is
 * handled.
 */
package cz.gartelix.babyjournal.videoGeneration;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cz.gartelix.babyjournal.BetyApplication;
import cz.gartelix.babyjournal.events.VideoGenerationProgress;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.FaceVideo;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GenerateVideoService extends IntentService implements VideoGenerator.VideoGeneratorListener {

    ChildRepository childRepository;
    FaceVideoRepository faceVideoRepository;

    private GenerationNotifier notifier;
    private long childId;

    public GenerateVideoService() {
        super("GenerateVideoService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((BetyApplication) getApplicationContext()).getAppComponent().inject(this);
        notifier = new GenerationNotifier(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action are ignored.
            if (ACTION_GENERATE_VIDEO.equals(action)) {
                final ArrayList<String> photoPaths =
                        intent.getStringArrayListExtra(EXTRA_PHOTOS_TO_VIDEO_GENERATION);
                // The child id defaults to -1 when the extra is missing. It is kept in a field so
                // that the onProgress callbacks can tag their events with it.
                childId = intent.getLongExtra(EXTRA_CHILD_ID, -1);
                generateVideo(photoPaths);
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("VID_GEN", "onTaskRemoved: ");
        // When the task is swiped away, only the progress notification held in the notifier field
        // is cancelled.
        notifier.cancelNotification();
    }

    @Override
    public void onProgress(int framesDone, int allFrames) {
        notifier.showProgress(framesDone, allFrames);
        EventBus.getDefault().post(VideoGenerationProgress.create(allFrames, framesDone, childId));
    }

    private static final String ACTION_GENERATE_VIDEO = "cz.gartelix.babyjournal.videoGeneration.action.FOO";

    private static final String EXTRA_PHOTOS_TO_VIDEO_GENERATION =
            "cz.gartelix.babyjournal.videoGeneration.extra.EXTRA_PHOTOS_TO_VIDEO_GENERATION";

    private static final String EXTRA_CHILD_ID =
            "cz.gartelix.babyjournal.videoGeneration.extra.EXTRA_CHILD_ID";

    public static void startGeneration(Context context, ArrayList<String> paths, Long childId) {
        Intent intent = new Intent(context, GenerateVideoService.class);
        intent.setAction(ACTION_GENERATE_VIDEO);
        intent.putExtra(EXTRA_PHOTOS_TO_VIDEO_GENERATION, paths);
        intent.putExtra(EXTRA_CHILD_ID, childId);
        context.startService(intent);
    }

    private void generateVideo(ArrayList<String> paths) {

        // A separate notifier instance shows the final success or failure, apart from the field
        // notifier that shows progress.
        GenerationNotifier localNotifier = new GenerationNotifier(this);

        Child child = childRepository.getChild(childId);
        File videoFile;
        try {
            // The output file is chosen from the child's name.
            videoFile = VideoFiles.getVideoFile(child.getName());
            VideoGenerator generator = new VideoGenerator(this, paths, videoFile);
            generator.setProgressListener(this);
            generator.generate();
            // The finished notification is shown before the video record is saved.
            localNotifier.showFinished(childId);
            saveVideo(videoFile);
        } catch (VideoGenerationException | IOException e) {
            e.printStackTrace();
            localNotifier.showFailed();
        } finally {
            // The finished event is posted after success, after a caught failure, and after an
            // uncaught exception, so listeners can always clear their progress state.
            EventBus.getDefault().post(VideoGenerationProgress.createFinished(childId));
        }
    }

    /**
     * Stores the video's absolute path as a new FaceVideo linked to the current child id.
     */
    private void saveVideo(File videoFile) {
        FaceVideo video = new FaceVideo();
        video.setPath(videoFile.getAbsolutePath());
        faceVideoRepository.saveFaceVideo(video, childId);
    }
}
