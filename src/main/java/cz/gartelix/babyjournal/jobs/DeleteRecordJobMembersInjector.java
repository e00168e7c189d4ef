/*
 * Fills a DeleteRecordJob's injectable fields from six providers, one per field. DeleteRecordJob
 * does not declare retrofit, sessionStore, jobManager or eventBus, so those come from its
 * superclass. recordApi and recordRepository are the job's own transient fields. Every injection
 * asks each provider again, so the job gets whatever each provider returns at that moment.
 */
package cz.gartelix.babyjournal.jobs;

import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.RecordService;

import retrofit2.Retrofit;

/**
 * Holds one final provider per target field, and all of them are set once in the constructor.
 */
public final class DeleteRecordJobMembersInjector implements dagger.MembersInjector<DeleteRecordJob> {
  private final javax.inject.Provider<Retrofit> retrofitProvider;
  private final javax.inject.Provider<AuthInterceptor> sessionStoreProvider;
  private final javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobManagerProvider;
  private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
  private final javax.inject.Provider<RecordService> recordApiProvider;
  private final javax.inject.Provider<JournalRepository> recordRepositoryProvider;

  public DeleteRecordJobMembersInjector(
      javax.inject.Provider<Retrofit> retrofitProvider,
      javax.inject.Provider<AuthInterceptor> sessionStoreProvider,
      javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobManagerProvider,
      javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      javax.inject.Provider<RecordService> recordApiProvider,
      javax.inject.Provider<JournalRepository> recordRepositoryProvider) {
    // These asserts fire only with assertions enabled; without them a null provider is kept and
    // fails at the first injection.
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
    assert recordRepositoryProvider != null;
    this.recordRepositoryProvider = recordRepositoryProvider;
  }

  /**
   * Static factory that takes the same arguments in the same order as the constructor.
   */
  public static dagger.MembersInjector<DeleteRecordJob> create(
      javax.inject.Provider<Retrofit> retrofitProvider,
      javax.inject.Provider<AuthInterceptor> sessionStoreProvider,
      javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobManagerProvider,
      javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      javax.inject.Provider<RecordService> recordApiProvider,
      javax.inject.Provider<JournalRepository> recordRepositoryProvider) {
    return new DeleteRecordJobMembersInjector(
        retrofitProvider,
        sessionStoreProvider,
        jobManagerProvider,
        eventBusProvider,
        recordApiProvider,
        recordRepositoryProvider);
  }

  @Override
  public void injectMembers(DeleteRecordJob instance) {
    // A null job fails fast with this message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields held by the superclass are set first, then the job's own recordApi and
    // recordRepository.
    instance.retrofit = retrofitProvider.get();
    // sessionStoreProvider supplies the AuthInterceptor stored as sessionStore.
    instance.sessionStore = sessionStoreProvider.get();
    instance.jobManager = jobManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    // onRun calls recordApi, so it has to be set before the job runs.
    instance.recordApi = recordApiProvider.get();
    instance.recordRepository = recordRepositoryProvider.get();
  }
}
