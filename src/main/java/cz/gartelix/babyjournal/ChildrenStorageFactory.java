/*
 * Feeds a Context and an IdCounter, each fetched from its Provider at get() time, into
 * AppModule.getChildrenStorage and returns the non-null result. The factory itself stores only the
 * module and the two Providers.
 */
package cz.gartelix.babyjournal;

import android.content.Context;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.IdCounter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ChildrenStorage created by AppModule.getChildrenStorage from a Context and an
 * IdCounter.
 */
public final class ChildrenStorageFactory implements Factory<ChildrenStorage> {
  private final AppModule module;
  private final Provider<Context> contextProvider;
  private final Provider<IdCounter> idCounterProvider;

  public ChildrenStorageFactory(
      AppModule module, Provider<Context> contextProvider, Provider<IdCounter> idCounterProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert idCounterProvider != null;
    this.idCounterProvider = idCounterProvider;
  }

  @Override
  public ChildrenStorage get() {
    // The Context Provider is called before the IdCounter Provider because Java evaluates
    // arguments left to right. If the module returns null, checkNotNull throws
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.getChildrenStorage(contextProvider.get(), idCounterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ChildrenStorage> create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<IdCounter> idCounterProvider) {
    return new ChildrenStorageFactory(module, contextProvider, idCounterProvider);
  }
}
