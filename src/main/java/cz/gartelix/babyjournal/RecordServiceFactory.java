/*
 * Each get() fetches a Retrofit from retrofitProvider and passes it to AppModule.getRecordService,
 * returning the non-null RecordService.
 */
package cz.gartelix.babyjournal;

import cz.gartelix.babyjournal.sync.remote.RecordService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Supplies the RecordService that AppModule.getRecordService creates from the Retrofit instance current at
 * call time.
 */
public final class RecordServiceFactory implements Factory<RecordService> {
  private final AppModule module;
  private final Provider<Retrofit> retrofitProvider;

  public RecordServiceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RecordService get() {
    // Because retrofitProvider is read on each call, a Provider that later returns a different
    // Retrofit changes which instance the next service is built on. A null service throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.getRecordService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RecordService> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new RecordServiceFactory(module, retrofitProvider);
  }
}
