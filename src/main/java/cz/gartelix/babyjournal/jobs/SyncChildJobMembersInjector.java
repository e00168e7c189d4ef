/*
 * Fills a SyncChildJob's injectable fields from seven providers. SyncChildJob does not declare
 * retrofit, sessionStore, jobManager or eventBus, so those are inherited. childService,
 * childStore, fileGateway and childEventBus are the job's own transient fields. eventBusProvider
 * serves two fields, so eventBus and childEventBus come from two separate get calls.
 */
package cz.gartelix.babyjournal.jobs;

import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.ChildService;

import retrofit2.Retrofit;

/**
 * There is one final provider per source, and childEventBus has no provider of its own.
 */
public final class SyncChildJobMembersInjector implements dagger.MembersInjector<SyncChildJob> {
  private final javax.inject.Provider<Retrofit> retrofitProvider;
  private final javax.inject.Provider<AuthInterceptor> sessionStoreProvider;
  private final javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobManagerProvider;
  private final javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
  private final javax.inject.Provider<ChildService> childServiceProvider;
  private final javax.inject.Provider<ChildrenStorage> childStoreProvider;
  private final javax.inject.Provider<FileGateway> fileGatewayProvider;

  public SyncChildJobMembersInjector(
      javax.inject.Provider<Retrofit> retrofitProvider,
      javax.inject.Provider<AuthInterceptor> sessionStoreProvider,
      javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobManagerProvider,
      javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      javax.inject.Provider<ChildService> childServiceProvider,
      javax.inject.Provider<ChildrenStorage> childStoreProvider,
      javax.inject.Provider<FileGateway> fileGatewayProvider) {
    // These are checked only with assertions enabled; otherwise a null provider fails at
    // injection.
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert childServiceProvider != null;
    this.childServiceProvider = childServiceProvider;
    assert childStoreProvider != null;
    this.childStoreProvider = childStoreProvider;
    assert fileGatewayProvider != null;
    this.fileGatewayProvider = fileGatewayProvider;
  }

  /**
   * Static factory whose arguments follow the constructor order.
   */
  public static dagger.MembersInjector<SyncChildJob> create(
      javax.inject.Provider<Retrofit> retrofitProvider,
      javax.inject.Provider<AuthInterceptor> sessionStoreProvider,
      javax.inject.Provider<com.birbit.android.jobqueue.JobManager> jobManagerProvider,
      javax.inject.Provider<org.greenrobot.eventbus.EventBus> eventBusProvider,
      javax.inject.Provider<ChildService> childServiceProvider,
      javax.inject.Provider<ChildrenStorage> childStoreProvider,
      javax.inject.Provider<FileGateway> fileGatewayProvider) {
    return new SyncChildJobMembersInjector(
        retrofitProvider,
        sessionStoreProvider,
        jobManagerProvider,
        eventBusProvider,
        childServiceProvider,
        childStoreProvider,
        fileGatewayProvider);
  }

  @Override
  public void injectMembers(SyncChildJob instance) {
    // Fails before any field is written, so a null job never gets a partial injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
    instance.sessionStore = sessionStoreProvider.get();
    instance.jobManager = jobManagerProvider.get();
    // eventBus and childEventBus below both come from eventBusProvider, and they share one
    // instance only if the provider returns the same object.
    instance.eventBus = eventBusProvider.get();
    // onRun and uploadMainPhoto use childService, childStore and fileGateway, so injection has to
    // happen before the job runs.
    instance.childService = childServiceProvider.get();
    instance.childStore = childStoreProvider.get();
    instance.fileGateway = fileGatewayProvider.get();
    // childEventBus is where onRun posts the ChildHolder after a successful sync.
    instance.childEventBus = eventBusProvider.get();
  }
}
