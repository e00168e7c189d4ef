/*
 * Supplies FaceVideoStore instances through Dagger's Factory interface, holding one javax.inject
 * Provider per FaceVideoStore constructor argument.
 */
package cz.gartelix.babyjournal.data.sync;

import android.content.SharedPreferences;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.JournalRepository;

/**
 * Builds a FaceVideoStore from five providers. Each call to get() or createFaceVideoStore()
 * constructs a new store and takes each dependency from its provider at that moment.
 */
public final class FaceVideoStoreFactory implements dagger.internal.Factory<cz.gartelix.babyjournal.data.sync.FaceVideoStore> {
    /**
     * Each provider is asked again for every store built, so what a store receives depends on that
     * provider's own scoping.
     */
    private final javax.inject.Provider<ChildrenStorage> childDaoProvider;

    private final javax.inject.Provider<FileGateway> fileStorageProvider;

    private final javax.inject.Provider<JobManager> jobManagerProvider;

    private final javax.inject.Provider<JournalRepository> faceVideoDaoProvider;

    private final javax.inject.Provider<SharedPreferences> prefsProvider;

    public FaceVideoStoreFactory(
            javax.inject.Provider<ChildrenStorage> childDaoProvider,
            javax.inject.Provider<FileGateway> fileStorageProvider,
            javax.inject.Provider<JobManager> jobManagerProvider,
            javax.inject.Provider<JournalRepository> faceVideoDaoProvider,
            javax.inject.Provider<SharedPreferences> prefsProvider) {

        // These null checks run only when JVM assertions are enabled; otherwise a null provider is
        // accepted here and throws NullPointerException later, when createFaceVideoStore calls its
        // get().
        assert childDaoProvider != null;
        this.childDaoProvider = childDaoProvider;

        assert fileStorageProvider != null;
        this.fileStorageProvider = fileStorageProvider;

        assert jobManagerProvider != null;
        this.jobManagerProvider = jobManagerProvider;

        assert faceVideoDaoProvider != null;
        this.faceVideoDaoProvider = faceVideoDaoProvider;

        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
    }

    @Override
    public cz.gartelix.babyjournal.data.sync.FaceVideoStore get() {
        return createFaceVideoStore();
    }

    public cz.gartelix.babyjournal.data.sync.FaceVideoStore createFaceVideoStore() {
        // Arguments follow the FaceVideoStore constructor order; the JournalRepository provider
        // supplies the store's faceVideoDao.
        return new cz.gartelix.babyjournal.data.sync.FaceVideoStore(
            childDaoProvider.get(),
            fileStorageProvider.get(),
            jobManagerProvider.get(),
            faceVideoDaoProvider.get(),
            prefsProvider.get());
    }

    /**
     * Static entry point equal to the constructor, returning the factory typed as its Factory
     * interface.
     */
    public static dagger.internal.Factory<cz.gartelix.babyjournal.data.sync.FaceVideoStore> create(
            javax.inject.Provider<ChildrenStorage> childDaoProvider,
            javax.inject.Provider<FileGateway> fileStorageProvider,
            javax.inject.Provider<JobManager> jobManagerProvider,
            javax.inject.Provider<JournalRepository> faceVideoDaoProvider,
            javax.inject.Provider<SharedPreferences> prefsProvider) {
        return new FaceVideoStoreFactory(
            childDaoProvider, fileStorageProvider, jobManagerProvider, faceVideoDaoProvider, prefsProvider);
    }

}
