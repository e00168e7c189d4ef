/*
 * Tells the server to mark one child removed. It sends a RemoteChild with only the removed flag
 * set, addressed by the child's server id. It runs in the "child" group and writes to no local
 * store.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.Params;

import cz.gartelix.babyjournal.AppComponent;
import cz.gartelix.babyjournal.models.Child;
import cz.gartelix.babyjournal.models.RemoteChild;
import cz.gartelix.babyjournal.sync.remote.ChildService;

public class RemoveChildJob extends BaseSyncJob {
    private final Child child;

    transient ChildService remoteChildApi;

    public RemoveChildJob(Child child) {
        super(new Params(1)
                .requireNetwork()
                .groupBy("child")
                .persist());
        this.child = child;
    }

    @Override
    public void accept(AppComponent injector) {
        super.accept(injector);
        injector.inject(this);
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // Changes only this job's copy of the child; nothing here saves it.
        child.setRemoved(true);


        RemoteChild remoteChild = new RemoteChild();
        remoteChild.setRemoved(true);
        // The body carries no id; the child's server id, passed as the second argument, picks the
        // target.
        remoteChild.set_id(null);
        checkResponse(remoteChildApi.updateChild(remoteChild, child.get_id()).execute());
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }
}
