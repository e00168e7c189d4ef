package cz.gartelix.babyjournal.data.sync;

import android.content.SharedPreferences;

import com.birbit.android.jobqueue.k;

import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.JournalRepository;

/**
 * Builds a FaceVideoStore from five providers. Each call to b() or createFaceVideoStore()
 * constructs a new store and takes each dependency from its provider at that moment.
 */
public final class FaceVideoStoreFactory implements b.a.b_2<cz.gartelix.babyjournal.data.sync.FaceVideoStore> {
    private final javax.a.a_2<ChildrenStorage> childDaoProvider;

    private final javax.a.a_2<FileGateway> fileStorageProvider;

    private final javax.a.a_2<k> jobManagerProvider;

    private final javax.a.a_2<JournalRepository> faceVideoDaoProvider;

    private final javax.a.a_2<SharedPreferences> prefsProvider;

    public FaceVideoStoreFactory(
            javax.a.a_2<ChildrenStorage> childDaoProvider,
            javax.a.a_2<FileGateway> fileStorageProvider,
            javax.a.a_2<k> jobManagerProvider,
            javax.a.a_2<JournalRepository> faceVideoDaoProvider,
            javax.a.a_2<SharedPreferences> prefsProvider) {

        // These checks run only when assertions are enabled. Otherwise a null provider fails
        // later, with a NullPointerException when a store is created.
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
    public cz.gartelix.babyjournal.data.sync.FaceVideoStore b() {
        return createFaceVideoStore();
    }

    public cz.gartelix.babyjournal.data.sync.FaceVideoStore createFaceVideoStore() {
        // Argument order must match the FaceVideoStore constructor parameters.
        return new cz.gartelix.babyjournal.data.sync.FaceVideoStore(
            childDaoProvider.b(),
            fileStorageProvider.b(),
            jobManagerProvider.b(),
            faceVideoDaoProvider.b(),
            prefsProvider.b());
    }

    /**
     * Static entry point returning the factory through its interface type.
     */
    public static b.a.b_2<cz.gartelix.babyjournal.data.sync.FaceVideoStore> create(
            javax.a.a_2<ChildrenStorage> childDaoProvider,
            javax.a.a_2<FileGateway> fileStorageProvider,
            javax.a.a_2<k> jobManagerProvider,
            javax.a.a_2<JournalRepository> faceVideoDaoProvider,
            javax.a.a_2<SharedPreferences> prefsProvider) {
        return new FaceVideoStoreFactory(
            childDaoProvider, fileStorageProvider, jobManagerProvider, faceVideoDaoProvider, prefsProvider);
    }

}
