/*
 * Supplies the server Retrofit client to the dependency graph. On each get call it asks
 * authInterceptorProvider for an AuthInterceptor and passes it to AppModule.getServerRetrofit. The
 * module's own apiKey, not this factory, decides whether that interceptor is attached.
 */
package cz.gartelix.babyjournal;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;

import javax.inject.Provider;

/**
 * This factory creates instances of {@link Retrofit} and is primary
 * used by other factories within the {@code DaggerAppComponent} dependency graph.
 */
public final class ServerRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  private final Provider<AuthInterceptor> authInterceptorProvider;

  public ServerRetrofitFactory(
      AppModule module, Provider<AuthInterceptor> authInterceptorProvider) {
    // The asserts only run when the JVM enables assertions. Without them, null arguments are
    // stored unchecked and fail later inside get.
    assert module != null;
    this.module = module;
    assert authInterceptorProvider != null;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Nothing is cached here, so each call builds a new OkHttpClient and Retrofit. A null result
    // would throw NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.getServerRetrofit(authInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Same as the constructor. The graph wiring calls it to get the factory through its Factory
   * interface.
   */
  public static Factory<Retrofit> create(
      AppModule module, Provider<AuthInterceptor> authInterceptorProvider) {
    return new ServerRetrofitFactory(module, authInterceptorProvider);
  }
}
