/*
 * Builds a DemoChildApi by passing the Retrofit from retrofitProvider to AppModule.getDemoChildApi
 * on every get().
 */
package cz.gartelix.babyjournal;

import cz.gartelix.babyjournal.demoChild.DemoChildApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Supplies the DemoChildApi that AppModule.getDemoChildApi creates from the Retrofit instance.
 */
public final class DemoChildApiFactory implements Factory<DemoChildApi> {
  private final AppModule module;
  private final Provider<Retrofit> retrofitProvider;

  public DemoChildApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DemoChildApi get() {
    // Which Retrofit is used is decided by the Provider wired in at construction, not by this
    // class. A null DemoChildApi is rejected with NullPointerException and the message below.
    return Preconditions.checkNotNull(
        module.getDemoChildApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DemoChildApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new DemoChildApiFactory(module, retrofitProvider);
  }
}
