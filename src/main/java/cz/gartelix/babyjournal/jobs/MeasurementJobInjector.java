/*
 * Sets the six transient fields of a MeasurementJob: the four declared in BaseSyncJob and the two
 * of the subclass. Each comes from its own provider get() call when injectMembers runs. The
 * constructor and create take the providers in the same order.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.RecordService;

import dagger.MembersInjector;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class MeasurementJobInjector implements MembersInjector<MeasurementJob> {

    /**
     * Providers are held rather than values, so each injection asks them again.
     */
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<AuthInterceptor> sessionStoreProvider;
    private final Provider<JobManager> jobManagerProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<RecordService> measurementApiProvider;
    private final Provider<JournalRepository> recordStoreProvider;

    /**
     * Each provider is kept after an assert against null, which only takes effect when assertions
     * are enabled.
     */
    public MeasurementJobInjector(
            Provider<Retrofit> retrofitProvider,
            Provider<AuthInterceptor> sessionStoreProvider,
            Provider<JobManager> jobManagerProvider,
            Provider<EventBus> eventBusProvider,
            Provider<RecordService> measurementApiProvider,
            Provider<JournalRepository> recordStoreProvider) {
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
        assert sessionStoreProvider != null;
        this.sessionStoreProvider = sessionStoreProvider;
        assert jobManagerProvider != null;
        this.jobManagerProvider = jobManagerProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert measurementApiProvider != null;
        this.measurementApiProvider = measurementApiProvider;
        assert recordStoreProvider != null;
        this.recordStoreProvider = recordStoreProvider;
    }

    /**
     * Static factory that forwards the six providers to the constructor in the same order.
     */
    public static MembersInjector<MeasurementJob> create(
            Provider<Retrofit> retrofitProvider,
            Provider<AuthInterceptor> sessionStoreProvider,
            Provider<JobManager> jobManagerProvider,
            Provider<EventBus> eventBusProvider,
            Provider<RecordService> measurementApiProvider,
            Provider<JournalRepository> recordStoreProvider) {
        return new MeasurementJobInjector(
                retrofitProvider,
                sessionStoreProvider,
                jobManagerProvider,
                eventBusProvider,
                measurementApiProvider,
                recordStoreProvider);
    }

    @Override
    public void injectMembers(MeasurementJob instance) {
        // A null job fails before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base class fields, needed by checkResponse and the retry handling in BaseSyncJob.
        instance.retrofit = retrofitProvider.get();
        instance.sessionStore = sessionStoreProvider.get();
        instance.jobManager = jobManagerProvider.get();
        instance.eventBus = eventBusProvider.get();
        // The RecordService used for both the measurement create and update calls.
        instance.measurementApi = measurementApiProvider.get();
        // Supplies the record lookup and the measurement save after a create.
        instance.recordStore = recordStoreProvider.get();
    }
}
