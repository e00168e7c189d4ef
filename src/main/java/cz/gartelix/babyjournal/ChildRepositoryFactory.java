/*
 * Wraps AppModule.getChildRepository as a Dagger Factory. The constructor stores the module and
 * six Providers, and each get() pulls one value from every Provider and passes them all to the
 * module. No ChildRepository is kept here, so whether callers share one depends on the Providers
 * and the module. A null result is turned into a NullPointerException rather than handed on to the
 * code being injected.
 */
package cz.gartelix.babyjournal;

import android.content.Context;
import com.birbit.android.jobqueue.JobManager;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.sync.SyncManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ChildRepository built by AppModule.getChildRepository from six injected dependencies,
 * all resolved anew on each get().
 */
public final class ChildRepositoryFactory implements Factory<ChildRepository> {
  private final AppModule module;
  private final Provider<ChildrenStorage> childrenStorageProvider;
  private final Provider<FileGateway> fileGatewayProvider;
  private final Provider<TimelineRepository> timelineRepositoryProvider;
  private final Provider<JobManager> jobManagerProvider;
  private final Provider<SyncManager> syncManagerProvider;
  private final Provider<Context> contextProvider;

  public ChildRepositoryFactory(
      AppModule module,
      Provider<ChildrenStorage> childrenStorageProvider,
      Provider<FileGateway> fileGatewayProvider,
      Provider<TimelineRepository> timelineRepositoryProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<Context> contextProvider) {
    // The asserts run only when the JVM has assertions enabled. Otherwise a null Provider is
    // stored, and the failure shows up as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert childrenStorageProvider != null;
    this.childrenStorageProvider = childrenStorageProvider;
    assert fileGatewayProvider != null;
    this.fileGatewayProvider = fileGatewayProvider;
    assert timelineRepositoryProvider != null;
    this.timelineRepositoryProvider = timelineRepositoryProvider;
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
    assert syncManagerProvider != null;
    this.syncManagerProvider = syncManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ChildRepository get() {
    // Java evaluates the arguments left to right, so the Providers are queried in declared order,
    // storage first and Context last. An exception from one Provider stops the later ones and the
    // module from running.
    return Preconditions.checkNotNull(
        module.getChildRepository(
            childrenStorageProvider.get(),
            fileGatewayProvider.get(),
            timelineRepositoryProvider.get(),
            jobManagerProvider.get(),
            syncManagerProvider.get(),
            contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point that forwards its arguments, in the same order, to the constructor.
   */
  public static Factory<ChildRepository> create(
      AppModule module,
      Provider<ChildrenStorage> childrenStorageProvider,
      Provider<FileGateway> fileGatewayProvider,
      Provider<TimelineRepository> timelineRepositoryProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<Context> contextProvider) {
    return new ChildRepositoryFactory(
        module,
        childrenStorageProvider,
        fileGatewayProvider,
        timelineRepositoryProvider,
        jobManagerProvider,
        syncManagerProvider,
        contextProvider);
  }
}
