/*
 * Declares the dependency graph that BetyApplication builds from an AppModule. It has one inject
 * method for each kind of object that receives fields from the graph (the application, an adapter,
 * background jobs, services, activities and a view), plus three accessors for values read
 * directly. Callers get the current component from BetyApplication.getAppComponent and pass
 * themselves to the matching inject overload. A new component is built whenever the saved access
 * token changes, so objects injected earlier keep the instances of the graph they were injected
 * from.
 */
package cz.gartelix.babyjournal;

import cz.gartelix.babyjournal.account.FullVersionChecker;
import cz.gartelix.babyjournal.adapters.VideoOfChildAdapter;
import cz.gartelix.babyjournal.demoChild.DemoChildService;
import cz.gartelix.babyjournal.jobs.BaseSyncJob;
import cz.gartelix.babyjournal.jobs.CreateAttachmentJob;
import cz.gartelix.babyjournal.jobs.DeleteRecordJob;
import cz.gartelix.babyjournal.jobs.DeleteTimelinePhotoJob;
import cz.gartelix.babyjournal.jobs.FaceVideoJob;
import cz.gartelix.babyjournal.jobs.LoadChildrenJob;
import cz.gartelix.babyjournal.jobs.LoadFaceVideosJob;
import cz.gartelix.babyjournal.jobs.LoadTimelineJob;
import cz.gartelix.babyjournal.jobs.MarkRecordSyncedJob;
import cz.gartelix.babyjournal.jobs.MeasurementJob;
import cz.gartelix.babyjournal.jobs.RecordJob;
import cz.gartelix.babyjournal.jobs.RemoveAttachmentJob;
import cz.gartelix.babyjournal.jobs.RemoveChildJob;
import cz.gartelix.babyjournal.jobs.RemoveFaceVideoJob;
import cz.gartelix.babyjournal.jobs.SyncChildJob;
import cz.gartelix.babyjournal.jobs.TimelinePhotoJob;
import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoNotificationService;
import cz.gartelix.babyjournal.sync.SyncStarter;
import cz.gartelix.babyjournal.ui.BaseActivity;
import cz.gartelix.babyjournal.ui.TimelineActivity;
import cz.gartelix.babyjournal.ui.TimelinePhotosActivity;
import cz.gartelix.babyjournal.ui.VideosOfChildActivity;
import cz.gartelix.babyjournal.ui.buyFullVersion.BuyFullVersionActivity;
import cz.gartelix.babyjournal.ui.children.ChildrenActivity;
import cz.gartelix.babyjournal.ui.editChild.EditChildActivity;
import cz.gartelix.babyjournal.ui.editTimelinePhoto.EditTimelinePhotoActivity;
import cz.gartelix.babyjournal.ui.graphs.GraphsActivity;
import cz.gartelix.babyjournal.videoGeneration.GenerateVideoService;
import cz.gartelix.babyjournal.views.AttachmentLineView;

public interface AppComponent {

    /**
     * Called from BetyApplication.onCreate once the component exists; it fills the
     * sharedDependencies field, which onCreate uses right after to check the purchase.
     */
    void inject(BetyApplication betyApplication);

    void inject(VideoOfChildAdapter videoOfChildAdapter);

    void inject(DemoChildService service);

    /**
     * Members injection follows the declared parameter type, so a job passed here gets only the
     * injected fields visible on BaseSyncJob, not those a subclass adds.
     */
    void inject(BaseSyncJob job);

    void inject(FaceVideoJob faceVideoJob);

    void inject(MeasurementJob job);

    void inject(RecordJob job);

    void inject(TimelinePhotoJob job);

    void inject(CreateAttachmentJob job);

    void inject(LoadChildrenJob job);

    void inject(LoadFaceVideosJob job);

    void inject(LoadTimelineJob job);

    void inject(MarkRecordSyncedJob job);

    void inject(RemoveAttachmentJob job);

    void inject(RemoveChildJob job);

    void inject(RemoveFaceVideoJob job);

    void inject(DeleteRecordJob job);

    void inject(DeleteTimelinePhotoJob deleteTimelinePhotoJob);

    void inject(SyncChildJob job);

    void inject(FacePhotoNotificationService service);

    void inject(TimelineActivity timelineActivity);

    void inject(TimelinePhotosActivity timelinePhotosActivity);

    void inject(VideosOfChildActivity videosOfChildActivity);

    /**
     * As with BaseSyncJob, an activity passed here has only the fields visible on BaseActivity
     * filled in.
     */
    void inject(BaseActivity baseActivity);

    void inject(BuyFullVersionActivity buyFullVersionActivity);

    void inject(ChildrenActivity childrenActivity);

    void inject(EditChildActivity editChildActivity);

    void inject(EditTimelinePhotoActivity editTimelinePhotoActivity);

    void inject(GraphsActivity graphsActivity);

    void inject(GenerateVideoService generateVideoService);

    void inject(AttachmentLineView attachmentLineView);

    SyncStarter getSyncStarter();

    FullVersionChecker getFullVersionChecker();

    /**
     * BetyApplication.refreshUserComponent compares this value with the saved access token and
     * rebuilds the whole graph when they differ.
     */
    String getApiKey();
}
