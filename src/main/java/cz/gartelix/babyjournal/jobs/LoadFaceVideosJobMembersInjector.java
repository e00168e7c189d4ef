/*
 * Dagger members injector for LoadFaceVideosJob that sets ten fields from nine providers. It fills
 * the four superclass fields first, then the repository, result bus, face-video API, child store,
 * file gateway and preferences. Each injectMembers call asks every provider again, so how objects
 * are shared between jobs depends on the bindings' scopes.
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

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class LoadFaceVideosJobMembersInjector implements MembersInjector<LoadFaceVideosJob> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AuthInterceptor> sessionStoreProvider;

  private final Provider<JobManager> jobManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<JournalRepository> journalDatabaseProvider;

  private final Provider<FaceVideoService> faceVideoApiProvider;

  private final Provider<ChildrenStorage> childStoreProvider;

  private final Provider<FileGateway> fileRemoverProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Stores each of the nine providers for later use; the asserts check for null only when
   * assertions are enabled, so without them a null provider fails inside injectMembers.
   */
  public LoadFaceVideosJobMembersInjector(
      Provider<Retrofit> retrofitProvider,
      Provider<AuthInterceptor> sessionStoreProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<JournalRepository> journalDatabaseProvider,
      Provider<FaceVideoService> faceVideoApiProvider,
      Provider<ChildrenStorage> childStoreProvider,
      Provider<FileGateway> fileRemoverProvider,
      Provider<SharedPreferences> preferencesProvider) {
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert journalDatabaseProvider != null;
    this.journalDatabaseProvider = journalDatabaseProvider;
    assert faceVideoApiProvider != null;
    this.faceVideoApiProvider = faceVideoApiProvider;
    assert childStoreProvider != null;
    this.childStoreProvider = childStoreProvider;
    assert fileRemoverProvider != null;
    this.fileRemoverProvider = fileRemoverProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static factory that passes the nine providers to the constructor in the order listed.
   */
  public static MembersInjector<LoadFaceVideosJob> create(
      Provider<Retrofit> retrofitProvider,
      Provider<AuthInterceptor> sessionStoreProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<JournalRepository> journalDatabaseProvider,
      Provider<FaceVideoService> faceVideoApiProvider,
      Provider<ChildrenStorage> childStoreProvider,
      Provider<FileGateway> fileRemoverProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new LoadFaceVideosJobMembersInjector(
        retrofitProvider,
        sessionStoreProvider,
        jobManagerProvider,
        eventBusProvider,
        journalDatabaseProvider,
        faceVideoApiProvider,
        childStoreProvider,
        fileRemoverProvider,
        preferencesProvider);
  }

  /**
   * A null job throws before any provider is asked, so no injected object is created for it.
   */
  @Override
  public void injectMembers(LoadFaceVideosJob instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
    instance.sessionStore = sessionStoreProvider.get();
    instance.jobManager = jobManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.journalDatabase = journalDatabaseProvider.get();
    // resultBus uses the same provider as eventBus but a separate get() call. It is the same bus
    // only if that binding returns a shared instance.
    instance.resultBus = eventBusProvider.get();
    instance.faceVideoApi = faceVideoApiProvider.get();
    instance.childStore = childStoreProvider.get();
    instance.fileRemover = fileRemoverProvider.get();
    // The preferences set here are read by onRun to decide whether face videos are synced at all.
    instance.preferences = preferencesProvider.get();
  }
}
