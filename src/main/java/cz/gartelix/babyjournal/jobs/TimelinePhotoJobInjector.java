/*
 * Sets the eight transient fields of a TimelinePhotoJob from providers: four declared in
 * BaseSyncJob and four in the subclass. Each field gets its own get() call when injectMembers
 * runs. The constructor and create take the seven providers in the same order.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.RecordService;

import dagger.MembersInjector;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Retrofit;

import javax.inject.Provider;

public final class TimelinePhotoJobInjector implements MembersInjector<TimelinePhotoJob> {
  /**
   * There are seven providers for eight fields, because eventBusProvider serves two of them.
   */
  private final Provider<Retrofit> retrofitProvider;
  private final Provider<AuthInterceptor> sessionStoreProvider;
  private final Provider<JobManager> jobManagerProvider;
  private final Provider<EventBus> eventBusProvider;
  private final Provider<RecordService> timelineApiProvider;
  private final Provider<JournalRepository> photoStoreProvider;
  private final Provider<ChildrenStorage> childStoreProvider;

  /**
   * Keeps each provider after an assert against null, which only takes effect when assertions are
   * enabled. Otherwise a null provider surfaces as an exception in injectMembers.
   */
  public TimelinePhotoJobInjector(Provider<Retrofit> retrofitProvider, Provider<AuthInterceptor> sessionStoreProvider, Provider<JobManager> jobManagerProvider, Provider<EventBus> eventBusProvider, Provider<RecordService> timelineApiProvider, Provider<JournalRepository> photoStoreProvider, Provider<ChildrenStorage> childStoreProvider) {  
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert timelineApiProvider != null;
    this.timelineApiProvider = timelineApiProvider;
    assert photoStoreProvider != null;
    this.photoStoreProvider = photoStoreProvider;
    assert childStoreProvider != null;
    this.childStoreProvider = childStoreProvider;
  }

  /**
   * Static factory that forwards the providers to the constructor unchanged.
   */
  public static MembersInjector<TimelinePhotoJob> create(Provider<Retrofit> retrofitProvider, Provider<AuthInterceptor> sessionStoreProvider, Provider<JobManager> jobManagerProvider, Provider<EventBus> eventBusProvider, Provider<RecordService> timelineApiProvider, Provider<JournalRepository> photoStoreProvider, Provider<ChildrenStorage> childStoreProvider) {  
      return new TimelinePhotoJobInjector(retrofitProvider, sessionStoreProvider, jobManagerProvider, eventBusProvider, timelineApiProvider, photoStoreProvider, childStoreProvider);
  }

  @Override
  public void injectMembers(TimelinePhotoJob instance) {
    // A null job is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields used by checkResponse and the retry handling.
    instance.retrofit = retrofitProvider.get();
    instance.sessionStore = sessionStoreProvider.get();
    instance.jobManager = jobManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    // Serves the create, upload and update calls for timeline photos in onRun.
    instance.timelineApi = timelineApiProvider.get();
    instance.photoStore = photoStoreProvider.get();
    // resultBus and the base eventBus both come from eventBusProvider, through two separate get()
    // calls.
    instance.resultBus = eventBusProvider.get();
    // Used by onRun only for a photo without a remote id, to find the child's remote id.
    instance.childStore = childStoreProvider.get();
  }
}
