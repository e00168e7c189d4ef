package cz.gartelix.babyjournal;

import android.content.Context;
import com.b.a.t;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the t instance returned by AppModule.picasso for the injected Context.
 */
public final class ImageLoaderFactory implements Factory<t> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public ImageLoaderFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public t get() {
    // Each call asks the module again; a null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.picasso(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<t> create(AppModule module, Provider<Context> contextProvider) {
    return new ImageLoaderFactory(module, contextProvider);
  }
}
