package cz.gartelix.babyjournal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the String returned by AppModule.getApiKey(); a null value throws NullPointerException
 * on get().
 */
public final class ApiKeyFactory implements Factory<String> {
  private final AppModule module;

  public ApiKeyFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(
        module.getApiKey(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(AppModule module) {
    return new ApiKeyFactory(module);
  }
}
