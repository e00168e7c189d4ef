/*
 * Gives out a FileGateway made by AppModule.getFileGateway from the Context that contextProvider
 * returns when get() runs.
 */
package cz.gartelix.babyjournal;

import android.content.Context;
import cz.gartelix.babyjournal.storage.FileGateway;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the FileGateway that AppModule.getFileGateway creates from the injected Context.
 */
public final class FileGatewayFactory implements Factory<FileGateway> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public FileGatewayFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileGateway get() {
    // Both the Context lookup and the module call repeat on every get(), since the class stores
    // neither. A null FileGateway raises NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getFileGateway(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FileGateway> create(AppModule module, Provider<Context> contextProvider) {
    return new FileGatewayFactory(module, contextProvider);
  }
}
