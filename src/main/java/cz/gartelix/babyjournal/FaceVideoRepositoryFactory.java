/*
 * Assembles a FaceVideoRepository for injection by holding the module and five Providers. On each
 * get(), it draws one value from each Provider and passes them to
 * AppModule.getFaceVideoRepository. The factory caches nothing, so any sharing of the repository
 * or its inputs is up to the Providers and the module. A null repository is never returned;
 * checkNotNull throws NullPointerException instead.
 */
package cz.gartelix.babyjournal;

import android.content.SharedPreferences;
import com.birbit.android.jobqueue.JobManager;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.JournalRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the FaceVideoRepository built by AppModule.getFaceVideoRepository from storage, file
 * access, the JobManager, the journal store and preferences.
 */
public final class FaceVideoRepositoryFactory implements Factory<FaceVideoRepository> {
  private final AppModule module;
  private final Provider<ChildrenStorage> childrenStorageProvider;
  private final Provider<FileGateway> fileGatewayProvider;
  private final Provider<JobManager> jobManagerProvider;
  private final Provider<JournalRepository> journalRepositoryProvider;
  private final Provider<SharedPreferences> preferencesProvider;

  public FaceVideoRepositoryFactory(
      AppModule module,
      Provider<ChildrenStorage> childrenStorageProvider,
      Provider<FileGateway> fileGatewayProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<JournalRepository> journalRepositoryProvider,
      Provider<SharedPreferences> preferencesProvider) {
    // These asserts guard the stored Providers only when assertions are enabled at run time.
    // Without them, a null Provider surfaces later as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert childrenStorageProvider != null;
    this.childrenStorageProvider = childrenStorageProvider;
    assert fileGatewayProvider != null;
    this.fileGatewayProvider = fileGatewayProvider;
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
    assert journalRepositoryProvider != null;
    this.journalRepositoryProvider = journalRepositoryProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public FaceVideoRepository get() {
    // Arguments are evaluated left to right, so ChildrenStorage is fetched first and
    // SharedPreferences last. An exception from any Provider aborts the call before the later
    // Providers or the module run.
    return Preconditions.checkNotNull(
        module.getFaceVideoRepository(
            childrenStorageProvider.get(),
            fileGatewayProvider.get(),
            jobManagerProvider.get(),
            journalRepositoryProvider.get(),
            preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Forwards the six arguments unchanged, keeping the constructor's parameter order.
   */
  public static Factory<FaceVideoRepository> create(
      AppModule module,
      Provider<ChildrenStorage> childrenStorageProvider,
      Provider<FileGateway> fileGatewayProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<JournalRepository> journalRepositoryProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new FaceVideoRepositoryFactory(
        module,
        childrenStorageProvider,
        fileGatewayProvider,
        jobManagerProvider,
        journalRepositoryProvider,
        preferencesProvider);
  }
}
