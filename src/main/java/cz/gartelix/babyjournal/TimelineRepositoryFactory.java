/*
 * Wraps AppModule.getTimelineRepository for injection. The constructor keeps the module and four
 * Providers, and get() pulls a JournalRepository, FileGateway, JobManager and ChildrenStorage from
 * them and passes all four to the module. Nothing is cached here, so every get() repeats the
 * lookups and the module call.
 */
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
  private final Provider<JournalRepository> journalRepositoryProvider;
  private final Provider<FileGateway> fileGatewayProvider;
  private final Provider<JobManager> jobManagerProvider;
  private final Provider<ChildrenStorage> childrenStorageProvider;

  public TimelineRepositoryFactory(
      AppModule module,
      Provider<JournalRepository> journalRepositoryProvider,
      Provider<FileGateway> fileGatewayProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<ChildrenStorage> childrenStorageProvider) {
    // With assertions disabled these checks do nothing, and a null Provider is stored and fails
    // with NullPointerException only once get() reads it.
    assert module != null;
    this.module = module;
    assert journalRepositoryProvider != null;
    this.journalRepositoryProvider = journalRepositoryProvider;
    assert fileGatewayProvider != null;
    this.fileGatewayProvider = fileGatewayProvider;
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
    assert childrenStorageProvider != null;
    this.childrenStorageProvider = childrenStorageProvider;
  }

  @Override
  public TimelineRepository get() {
    // Arguments are evaluated left to right, journal first and ChildrenStorage last. If any
    // Provider throws, the later ones and the module are not called, and a null result throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getTimelineRepository(
            journalRepositoryProvider.get(),
            fileGatewayProvider.get(),
            jobManagerProvider.get(),
            childrenStorageProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Passes its five arguments to the constructor in the same order.
   */
  public static Factory<TimelineRepository> create(
      AppModule module,
      Provider<JournalRepository> journalRepositoryProvider,
      Provider<FileGateway> fileGatewayProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<ChildrenStorage> childrenStorageProvider) {
    return new TimelineRepositoryFactory(
        module,
        journalRepositoryProvider,
        fileGatewayProvider,
        jobManagerProvider,
        childrenStorageProvider);
  }
}
