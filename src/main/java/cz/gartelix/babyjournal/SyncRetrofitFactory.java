/*
 * Produces the Retrofit instance from AppModule.getSyncRetrofit, giving it the AuthInterceptor
 * that authInterceptorProvider returns on each get().
 */
package cz.gartelix.babyjournal;

import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class SyncRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;
  private final Provider<AuthInterceptor> authInterceptorProvider;

  public SyncRetrofitFactory(AppModule module, Provider<AuthInterceptor> authInterceptorProvider) {
    assert module != null;
    this.module = module;
    assert authInterceptorProvider != null;
    this.authInterceptorProvider = authInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // The interceptor is fetched before the module call, so any failure in building it surfaces
    // here before a Retrofit is made. A null Retrofit throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.getSyncRetrofit(authInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(
      AppModule module, Provider<AuthInterceptor> authInterceptorProvider) {
    return new SyncRetrofitFactory(module, authInterceptorProvider);
  }
}
