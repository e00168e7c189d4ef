/*
 * Returns the JournalRepository that AppModule.getJournalRepository builds from a Context, with
 * the Context pulled from contextProvider each time get() runs.
 */
package cz.gartelix.babyjournal;

import android.content.Context;
import cz.gartelix.babyjournal.storage.JournalRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the JournalRepository that AppModule.getJournalRepository builds from the injected Context.
 */
public final class JournalRepositoryFactory implements Factory<JournalRepository> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public JournalRepositoryFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public JournalRepository get() {
    // Nothing is stored between calls. A null repository from the module makes checkNotNull throw
    // NullPointerException with this message instead of passing null to the injecting code.
    return Preconditions.checkNotNull(
        module.getJournalRepository(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JournalRepository> create(
      AppModule module, Provider<Context> contextProvider) {
    return new JournalRepositoryFactory(module, contextProvider);
  }
}
