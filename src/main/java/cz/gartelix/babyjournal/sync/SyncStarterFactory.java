/*
 * Dagger-style factory that builds a new SyncStarter on each get() call. The JobManager and
 * SyncManager are pulled from the two providers at that moment, not when the factory is
 * constructed. create() is the static entry point that wraps the providers in a factory.
 */
package cz.gartelix.babyjournal.sync;

import com.birbit.android.jobqueue.JobManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncStarterFactory implements Factory {
    private final Provider<JobManager> jobManagerProvider;
    private final Provider<SyncManager> syncManagerProvider;

    @Override
    public Object get() {
        return createSyncStarter();
    }

    public SyncStarterFactory(Provider<JobManager> jobManagerProvider, Provider<SyncManager> syncManagerProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider surfaces
        // later, when createSyncStarter calls get() on it.
        assert jobManagerProvider != null;
        this.jobManagerProvider = jobManagerProvider;
        assert syncManagerProvider != null;
        this.syncManagerProvider = syncManagerProvider;
    }

    public SyncStarter createSyncStarter() {
        return new SyncStarter(this.jobManagerProvider.get(), this.syncManagerProvider.get());
    }

    public static Factory<SyncStarter> create(Provider<JobManager> jobManagerProvider, Provider<SyncManager> syncManagerProvider) {
        return new SyncStarterFactory(jobManagerProvider, syncManagerProvider);
    }
}
