/*
 * Job that pushes one locally stored child to the server. It creates the child remotely when there
 * is no remote _id and updates it otherwise. Both paths upload the main photo if its file exists,
 * clear the pending flag, save the child and post a ChildHolder. The service fields are transient
 * and are set through accept before onRun.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.events.ChildHolder;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.CreateDocumentResponse;
import cz.gartelix.babyjournal.models.RemoteChild;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.sync.remote.ChildService;
import cz.gartelix.babyjournal.util.FileBodies;

import retrofit2.Response;

public class SyncChildJob extends BaseSyncJob {

  private final long childId;

  transient ChildService childService;

  transient ChildrenStorage childStore;

  transient FileGateway fileGateway;

  transient org.greenrobot.eventbus.EventBus childEventBus;

  public SyncChildJob(long childId, String groupId) {
    // groupId and "child_" + childId go only into the job parameters; childId is the only value
    // kept for onRun.
    super(new Params(1).requireNetwork().groupBy(groupId).singleInstanceBy("child_" + childId).persist());
    this.childId = childId;
  }

  @Override
  public void onAdded() {

  }

  @Override
  public void accept(AppComponent appComponent) {
    super.accept(appComponent);
    appComponent.inject(this);
  }

  @Override
  public void onRun() throws Throwable {
    // The child is reloaded when the job runs, so the latest local edits are the ones sent.
    Child child = childStore.getChildById(childId);
    RemoteChild remoteChild = RemoteChild.fromChild(child);

    // A non-null _id means the server already has this child, so it is updated instead of created.
    if (child.get_id() != null) {
      Response<?> response = childService.updateChild(remoteChild, child.get_id()).execute();
      checkResponse(response);
      uploadMainPhoto(child);
      child.setPending(false);
      childStore.saveChild(child);
      childEventBus.post(new ChildHolder(child));
    } else {
      Response<CreateDocumentResponse> response = childService.createChild(remoteChild).execute();
      checkResponse(response);
      child.set_id(response.body().get_id());
      // The new _id is saved before the photo upload, so if the upload fails the id is still
      // stored and a retry takes the update branch instead of creating a second child.
      childStore.upsertChild(child);
      uploadMainPhoto(child);
      child.setPending(false);
      // This second save records pending false once the upload has succeeded.
      childStore.upsertChild(child);
      childEventBus.post(new ChildHolder(child));

    }
  }

  @Override
  protected void onCancel(int cancelReason, Throwable throwable) {

  }

  private void uploadMainPhoto(Child child) throws Throwable {
    // With no path or a missing file there is nothing to upload, and the sync still goes on to
    // clear pending.
    if (child.getMainPhotoPath() == null || !fileGateway.fileExists(child.getMainPhotoPath())) {
      return;
    }
    okhttp3.RequestBody fileBody = FileBodies.toRequestBody(child.getMainPhotoPath());
    // The upload is addressed by the remote _id, which both branches have set by this point.
    checkResponse(childService.uploadChildFile(child.get_id(), fileBody).execute());
  }
}
