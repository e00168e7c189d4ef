/*
 * Fills the four transient fields of a BaseSyncJob from providers, each through a separate get()
 * call made when injectMembers runs.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;

import dagger.MembersInjector;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class BaseSyncJobInjector implements MembersInjector<BaseSyncJob> {

    /**
     * Providers are kept rather than their values, so each injection gets whatever the provider
     * returns at that moment.
     */
    private final Provider<Retrofit> retrofitProvider;
    private final Provider<AuthInterceptor> sessionStoreProvider;
    private final Provider<JobManager> jobManagerProvider;
    private final Provider<EventBus> eventBusProvider;

    /**
     * Stores the providers. The asserts reject null only when assertions are enabled; otherwise a
     * null provider fails later, in injectMembers.
     */
    public BaseSyncJobInjector(
            Provider<Retrofit> retrofitProvider,
            Provider<AuthInterceptor> sessionStoreProvider,
            Provider<JobManager> jobManagerProvider,
            Provider<EventBus> eventBusProvider) {
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
        assert sessionStoreProvider != null;
        this.sessionStoreProvider = sessionStoreProvider;
        assert jobManagerProvider != null;
        this.jobManagerProvider = jobManagerProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Static factory that builds the injector from the same four providers, in the same order.
     */
    public static MembersInjector<BaseSyncJob> create(
            Provider<Retrofit> retrofitProvider,
            Provider<AuthInterceptor> sessionStoreProvider,
            Provider<JobManager> jobManagerProvider,
            Provider<EventBus> eventBusProvider) {
        return new BaseSyncJobInjector(
                retrofitProvider, sessionStoreProvider, jobManagerProvider, eventBusProvider);
    }

    @Override
    public void injectMembers(BaseSyncJob instance) {
        // A null job is rejected before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.retrofit = retrofitProvider.get();
        instance.sessionStore = sessionStoreProvider.get();
        instance.jobManager = jobManagerProvider.get();
        instance.eventBus = eventBusProvider.get();
    }
}
