/*
 * Fills a RemoveFaceVideoJob's injectable fields from five providers: Retrofit, AuthInterceptor,
 * the queue's JobManager, an EventBus and a FaceVideoService. Their values go into retrofit,
 * sessionStore, jobManager, eventBus and remoteFaceVideoApi on the job. Every injectMembers call
 * pulls a value from each provider again.
 */
package cz.gartelix.babyjournal.jobs;

import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.FaceVideoService;

import retrofit2.Retrofit;

/**
 * Holds one final provider for each field of RemoveFaceVideoJob that it writes.
 */
public final class RemoveFaceVideoJobMembersInjector implements dagger.MembersInjector<RemoveFaceVideoJob> {
  private final javax.inject.Provider<Retrofit> retrofitProvider;
  private final javax.inject.Provider<AuthInterceptor> sessionStoreProvider;
  private final javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobManagerProvider;
  private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
  private final javax.inject.Provider<FaceVideoService> remoteFaceVideoApiProvider;

  public RemoveFaceVideoJobMembersInjector(
      javax.inject.Provider<Retrofit> retrofitProvider,
      javax.inject.Provider<AuthInterceptor> sessionStoreProvider,
      javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobManagerProvider,
      javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      javax.inject.Provider<FaceVideoService> remoteFaceVideoApiProvider) {
    // These are enforced only when assertions are on; with them off a null provider is stored and
    // fails during injection.
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert remoteFaceVideoApiProvider != null;
    this.remoteFaceVideoApiProvider = remoteFaceVideoApiProvider;
  }

  /**
   * Static factory whose arguments follow the constructor order.
   */
  public static dagger.MembersInjector<RemoveFaceVideoJob> create(
      javax.inject.Provider<Retrofit> retrofitProvider,
      javax.inject.Provider<AuthInterceptor> sessionStoreProvider,
      javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobManagerProvider,
      javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      javax.inject.Provider<FaceVideoService> remoteFaceVideoApiProvider) {
    return new RemoveFaceVideoJobMembersInjector(
        retrofitProvider, sessionStoreProvider, jobManagerProvider, eventBusProvider, remoteFaceVideoApiProvider);
  }

  @Override
  public void injectMembers(RemoveFaceVideoJob instance) {
    // A null job is rejected before any field is written, so no job is left half injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
    // sessionStore takes the AuthInterceptor from sessionStoreProvider.
    instance.sessionStore = sessionStoreProvider.get();
    instance.jobManager = jobManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    // The FaceVideoService provider feeds remoteFaceVideoApi, the one field here that the other
    // job injectors do not set.
    instance.remoteFaceVideoApi = remoteFaceVideoApiProvider.get();
  }
}
