/*
 * Builds a FaceVideoService from the Retrofit returned by retrofitProvider, calling
 * AppModule.getFaceVideoService anew each time get() is called.
 */
package cz.gartelix.babyjournal;

import cz.gartelix.babyjournal.sync.remote.FaceVideoService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Supplies the FaceVideoService built by AppModule.getFaceVideoService from the Retrofit instance.
 */
public final class FaceVideoServiceFactory implements Factory<FaceVideoService> {
  private final AppModule module;
  private final Provider<Retrofit> retrofitProvider;

  public FaceVideoServiceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public FaceVideoService get() {
    // Retrofit is fetched first, then given to the module. A null service from the module ends in
    // NullPointerException with this message rather than a null injection.
    return Preconditions.checkNotNull(
        module.getFaceVideoService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FaceVideoService> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new FaceVideoServiceFactory(module, retrofitProvider);
  }
}
