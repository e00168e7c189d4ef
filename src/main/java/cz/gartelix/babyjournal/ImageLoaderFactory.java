/*
 * Obtains a Context from contextProvider on each get(), passes it to AppModule.getPicasso and
 * returns the Picasso it gets back, throwing NullPointerException if that is null.
 */
package cz.gartelix.babyjournal;

import android.content.Context;
import com.squareup.picasso.Picasso;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the Picasso returned by AppModule.getPicasso for the injected Context.
 */
public final class ImageLoaderFactory implements Factory<Picasso> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public ImageLoaderFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Picasso get() {
    // Whether repeated calls yield the same Picasso depends on the module and the Provider, since
    // no instance is kept here.
    return Preconditions.checkNotNull(
        module.getPicasso(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Picasso> create(AppModule module, Provider<Context> contextProvider) {
    return new ImageLoaderFactory(module, contextProvider);
  }
}
