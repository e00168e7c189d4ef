/*
 * Dagger members injector that fills every injected field of CreateAttachmentJob from six
 * providers. The first four fields it sets are not declared in CreateAttachmentJob and come from
 * its superclass. injectMembers calls get() on each provider once per call, so whether two jobs
 * share an object depends on how each binding is scoped.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.RecordService;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class CreateAttachmentJobMembersInjector implements MembersInjector<CreateAttachmentJob> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AuthInterceptor> sessionStoreProvider;

  private final Provider<JobManager> jobManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<RecordService> attachmentApiProvider;

  private final Provider<JournalRepository> journalDatabaseProvider;

  /**
   * The asserts run only when assertions are enabled; otherwise a null provider shows up later as
   * a NullPointerException inside injectMembers.
   */
  public CreateAttachmentJobMembersInjector(
      Provider<Retrofit> retrofitProvider,
      Provider<AuthInterceptor> sessionStoreProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<RecordService> attachmentApiProvider,
      Provider<JournalRepository> journalDatabaseProvider) {
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert attachmentApiProvider != null;
    this.attachmentApiProvider = attachmentApiProvider;
    assert journalDatabaseProvider != null;
    this.journalDatabaseProvider = journalDatabaseProvider;
  }

  /**
   * Static factory that forwards the six providers, in the same order, to the constructor.
   */
  public static MembersInjector<CreateAttachmentJob> create(
      Provider<Retrofit> retrofitProvider,
      Provider<AuthInterceptor> sessionStoreProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<RecordService> attachmentApiProvider,
      Provider<JournalRepository> journalDatabaseProvider) {
    return new CreateAttachmentJobMembersInjector(
        retrofitProvider,
        sessionStoreProvider,
        jobManagerProvider,
        eventBusProvider,
        attachmentApiProvider,
        journalDatabaseProvider);
  }

  /**
   * A null job is rejected before any provider is touched, so no provider is called for it.
   */
  @Override
  public void injectMembers(CreateAttachmentJob instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are filled first, then the job's own API and storage fields.
    instance.retrofit = retrofitProvider.get();
    instance.sessionStore = sessionStoreProvider.get();
    instance.jobManager = jobManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.attachmentApi = attachmentApiProvider.get();
    instance.journalDatabase = journalDatabaseProvider.get();
  }
}
