package cz.gartelix.babyjournal;

import android.content.Context;

import cz.gartelix.babyjournal.storage.IdCounter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies IdCounter from AppModule.getIdCounter, using the context from the provider. Each
 * get() calls the module again, because this factory does no caching.
 */
public final class IdCounterFactory implements Factory<IdCounter> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public IdCounterFactory(AppModule module, Provider<Context> contextProvider) {
    // These assert checks run only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public IdCounter get() {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getIdCounter(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<IdCounter> create(AppModule module, Provider<Context> contextProvider) {
    return new IdCounterFactory(module, contextProvider);
  }
}
