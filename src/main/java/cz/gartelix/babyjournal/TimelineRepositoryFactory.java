package cz.gartelix.babyjournal;

import com.birbit.android.jobqueue.JobManager;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.JournalRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the TimelineRepository built by AppModule.getTimelineRepository from a JournalRepository, a
 * FileGateway, a JobManager and a ChildrenStorage.
 */
public final class TimelineRepositoryFactory implements Factory<TimelineRepository> {
  private final AppModule module;
  private final Provider<JournalRepository> localStoreProvider;
  private final Provider<FileGateway> photoCacheProvider;
  private final Provider<JobManager> jobManagerProvider;
  private final Provider<ChildrenStorage> storageManagerProvider;

  public TimelineRepositoryFactory(
      AppModule module,
      Provider<JournalRepository> localStoreProvider,
      Provider<FileGateway> photoCacheProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<ChildrenStorage> storageManagerProvider) {
    // Asserts take effect only with assertions enabled; otherwise a null provider is kept and
    // breaks at the first get().
    assert module != null;
    this.module = module;
    assert localStoreProvider != null;
    this.localStoreProvider = localStoreProvider;
    assert photoCacheProvider != null;
    this.photoCacheProvider = photoCacheProvider;
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
    assert storageManagerProvider != null;
    this.storageManagerProvider = storageManagerProvider;
  }

  @Override
  public TimelineRepository get() {
    // Dependencies are requested in argument order, each on every call. The first failing provider
    // prevents the rest from being asked, and a null result throws.
    return Preconditions.checkNotNull(
        module.getTimelineRepository(
            localStoreProvider.get(),
            photoCacheProvider.get(),
            jobManagerProvider.get(),
            storageManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TimelineRepository> create(
      AppModule module,
      Provider<JournalRepository> localStoreProvider,
      Provider<FileGateway> photoCacheProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<ChildrenStorage> storageManagerProvider) {
    return new TimelineRepositoryFactory(
        module,
        localStoreProvider,
        photoCacheProvider,
        jobManagerProvider,
        storageManagerProvider);
  }
}
