/*
 * Creates an ExportManager through AppModule.getExportManager, using the Context obtained from
 * contextProvider at the moment get() runs.
 */
package cz.gartelix.babyjournal;

import android.content.Context;
import cz.gartelix.babyjournal.payments.billing.ExportManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ExportManager that AppModule.getExportManager builds from the injected Context.
 */
public final class ExportManagerFactory implements Factory<ExportManager> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public ExportManagerFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ExportManager get() {
    // The Context is fetched before the module call on every get(). If the module returns null,
    // checkNotNull throws NullPointerException with this message instead of passing null on.
    return Preconditions.checkNotNull(
        module.getExportManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExportManager> create(AppModule module, Provider<Context> contextProvider) {
    return new ExportManagerFactory(module, contextProvider);
  }
}
