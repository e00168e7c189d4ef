/*
 * Fills a DeleteTimelinePhotoJob's injectable fields from five providers. DeleteTimelinePhotoJob
 * does not declare retrofit, sessionStore, jobManager or eventBus, so those are inherited.
 * recordApi is the job's own transient field, used by onRun. There is no repository provider,
 * unlike DeleteRecordJobMembersInjector, which matches the fields this job has.
 */
package cz.gartelix.babyjournal.jobs;

import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.RecordService;

import retrofit2.Retrofit;

/**
 * Holds one final provider per target field.
 */
public final class DeleteTimelinePhotoJobMembersInjector implements dagger.MembersInjector<DeleteTimelinePhotoJob> {
  private final javax.inject.Provider<Retrofit> retrofitProvider;
  private final javax.inject.Provider<AuthInterceptor> sessionStoreProvider;
  private final javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobManagerProvider;
  private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
  private final javax.inject.Provider<RecordService> recordApiProvider;

  public DeleteTimelinePhotoJobMembersInjector(
      javax.inject.Provider<Retrofit> retrofitProvider,
      javax.inject.Provider<AuthInterceptor> sessionStoreProvider,
      javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobManagerProvider,
      javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      javax.inject.Provider<RecordService> recordApiProvider) {
    // These asserts fire only with assertions enabled; otherwise a null provider shows up as a
    // NullPointerException at injection.
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert recordApiProvider != null;
    this.recordApiProvider = recordApiProvider;
  }

  /**
   * Static factory that takes the providers in constructor order.
   */
  public static dagger.MembersInjector<DeleteTimelinePhotoJob> create(
      javax.inject.Provider<Retrofit> retrofitProvider,
      javax.inject.Provider<AuthInterceptor> sessionStoreProvider,
      javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobManagerProvider,
      javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      javax.inject.Provider<RecordService> recordApiProvider) {
    return new DeleteTimelinePhotoJobMembersInjector(
        retrofitProvider, sessionStoreProvider, jobManagerProvider, eventBusProvider, recordApiProvider);
  }

  @Override
  public void injectMembers(DeleteTimelinePhotoJob instance) {
    // Rejects a null job up front with a NullPointerException that carries a description.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers again, so injecting a job a second time can replace its values.
    instance.retrofit = retrofitProvider.get();
    // The AuthInterceptor from sessionStoreProvider goes into sessionStore.
    instance.sessionStore = sessionStoreProvider.get();
    instance.jobManager = jobManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    // recordApi has to be set before onRun, which calls updateTimelinePhoto on it.
    instance.recordApi = recordApiProvider.get();
  }
}
