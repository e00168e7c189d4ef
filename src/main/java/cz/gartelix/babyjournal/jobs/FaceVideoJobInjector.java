/*
 * Sets every transient field of a FaceVideoJob from injected providers: the four from BaseSyncJob
 * and the six of the subclass. Each field gets its own provider get() call when injectMembers
 * runs, so two fields share one instance only if the provider returns the same one. create and the
 * constructor take the same nine providers in the same order.
 */
package cz.gartelix.babyjournal.jobs;

import android.content.SharedPreferences;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.FaceVideoService;

import dagger.MembersInjector;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class FaceVideoJobInjector implements MembersInjector<FaceVideoJob> {

    /**
     * The first four providers feed the base class fields; the rest feed fields declared in
     * FaceVideoJob.
     */
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<AuthInterceptor> sessionStoreProvider;
    private final Provider<JobManager> jobManagerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<JournalRepository> videoStoreProvider;
    private final Provider<FaceVideoService> faceVideoApiProvider;
    private final Provider<ChildrenStorage> childStoreProvider;
    private final Provider<SharedPreferences> prefsProvider;
    private final Provider<FileGateway> fileStoreProvider;

    /**
     * Keeps each provider after an assert against null, which only takes effect when assertions
     * are enabled. With assertions off, a null provider goes unnoticed until injectMembers calls
     * it.
     */
    public FaceVideoJobInjector(
            Provider<Retrofit> retrofitProvider,
            Provider<AuthInterceptor> sessionStoreProvider,
            Provider<JobManager> jobManagerProvider,
            Provider<EventBus> eventBusProvider,
            Provider<JournalRepository> videoStoreProvider,
            Provider<FaceVideoService> faceVideoApiProvider,
            Provider<ChildrenStorage> childStoreProvider,
            Provider<SharedPreferences> prefsProvider,
            Provider<FileGateway> fileStoreProvider) {
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
        assert sessionStoreProvider != null;
        this.sessionStoreProvider = sessionStoreProvider;
        assert jobManagerProvider != null;
        this.jobManagerProvider = jobManagerProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert videoStoreProvider != null;
        this.videoStoreProvider = videoStoreProvider;
        assert faceVideoApiProvider != null;
        this.faceVideoApiProvider = faceVideoApiProvider;
        assert childStoreProvider != null;
        this.childStoreProvider = childStoreProvider;
        assert prefsProvider != null;
        this.prefsProvider = prefsProvider;
        assert fileStoreProvider != null;
        this.fileStoreProvider = fileStoreProvider;
    }

    /**
     * Static factory that passes the nine providers unchanged to the constructor, so its argument
     * order must match the constructor's.
     */
    public static MembersInjector<FaceVideoJob> create(
            Provider<Retrofit> retrofitProvider,
            Provider<AuthInterceptor> sessionStoreProvider,
            Provider<JobManager> jobManagerProvider,
            Provider<EventBus> eventBusProvider,
            Provider<JournalRepository> videoStoreProvider,
            Provider<FaceVideoService> faceVideoApiProvider,
            Provider<ChildrenStorage> childStoreProvider,
            Provider<SharedPreferences> prefsProvider,
            Provider<FileGateway> fileStoreProvider) {
        return new FaceVideoJobInjector(
                retrofitProvider,
                sessionStoreProvider,
                jobManagerProvider,
                eventBusProvider,
                videoStoreProvider,
                faceVideoApiProvider,
                childStoreProvider,
                prefsProvider,
                fileStoreProvider);
    }

    @Override
    public void injectMembers(FaceVideoJob instance) {
        // A null job fails here, before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The four base class fields are set here, as well as the subclass's own fields.
        instance.retrofit = retrofitProvider.get();
        instance.sessionStore = sessionStoreProvider.get();
        instance.jobManager = jobManagerProvider.get();
        instance.eventBus = eventBusProvider.get();
        // Supplies both the face video lookup and its update after the run.
        instance.videoStore = videoStoreProvider.get();
        instance.faceVideoApi = faceVideoApiProvider.get();
        instance.childStore = childStoreProvider.get();
        // resultBus and the base eventBus both come from eventBusProvider, through two separate
        // get() calls.
        instance.resultBus = eventBusProvider.get();
        // Read by onRun for the face video sync preference.
        instance.prefs = prefsProvider.get();
        // Used by onRun to check that the video file still exists before uploading it.
        instance.fileStore = fileStoreProvider.get();
    }
}
