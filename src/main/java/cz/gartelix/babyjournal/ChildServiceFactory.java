/*
 * Turns the Retrofit instance from retrofitProvider into a ChildService through
 * AppModule.getChildService each time get() is called.
 */
package cz.gartelix.babyjournal;

import cz.gartelix.babyjournal.sync.remote.ChildService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Supplies the ChildService that AppModule.getChildService builds from the Retrofit instance.
 */
public final class ChildServiceFactory implements Factory<ChildService> {
  private final AppModule module;
  private final Provider<Retrofit> retrofitProvider;

  public ChildServiceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ChildService get() {
    // The Retrofit comes from the Provider on every call, so the service is built against
    // whichever instance that Provider returns at that moment. A null service throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getChildService(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChildService> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new ChildServiceFactory(module, retrofitProvider);
  }
}
