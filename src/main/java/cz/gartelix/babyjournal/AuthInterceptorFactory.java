/*
 * Builds the AuthInterceptor for injection by first pulling a String from keyProvider and handing
 * it to AppModule.getAuthInterceptor, then rejecting a null result.
 */
package cz.gartelix.babyjournal;

import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthInterceptorFactory implements Factory<AuthInterceptor> {
  private final AppModule module;
  private final Provider<String> keyProvider;

  public AuthInterceptorFactory(AppModule module, Provider<String> keyProvider) {
    assert module != null;
    this.module = module;
    assert keyProvider != null;
    this.keyProvider = keyProvider;
  }

  @Override
  public AuthInterceptor get() {
    // keyProvider.get() runs before the module call on every get(), so the String is fetched
    // afresh each time. A null interceptor raises NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.getAuthInterceptor(keyProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthInterceptor> create(AppModule module, Provider<String> keyProvider) {
    return new AuthInterceptorFactory(module, keyProvider);
  }
}
