/*
 * Supplies PurchaseApi by taking a Retrofit from retrofitProvider on each get call and handing it
 * to AppModule.getPurchaseApi, which calls Retrofit.create. The base URL and interceptor the
 * PurchaseApi uses depend entirely on the Retrofit that the provider returns.
 */
package cz.gartelix.babyjournal;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cz.gartelix.babyjournal.account.PurchaseApi;

import javax.inject.Provider;

/**
 * This factory creates instances of {@link PurchaseApi} and is primary
 * used by other factories within the {@code DaggerAppComponent} dependency graph.
 */
public final class ServiceFactory implements Factory<PurchaseApi> {
  private final AppModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ServiceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
    // These checks are active only with assertions enabled. Otherwise a null module or provider
    // surfaces as an exception inside get.
    assert module != null;
    this.module = module;
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PurchaseApi get() {
    // Every call produces a new service proxy from whatever Retrofit the provider returns at that
    // moment. A null result is rejected with the message below.
    return Preconditions.checkNotNull(
        module.getPurchaseApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PurchaseApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
    return new ServiceFactory(module, retrofitProvider);
  }
}
