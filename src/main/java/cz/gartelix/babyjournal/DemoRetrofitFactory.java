/*
 * Each get() calls AppModule.getDemoRetrofit() again and returns its Retrofit, failing with
 * NullPointerException on null; create() only calls the constructor.
 */
package cz.gartelix.babyjournal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * Supplies the Retrofit instance from AppModule.getDemoRetrofit(), which takes no injected inputs.
 */
public final class DemoRetrofitFactory implements Factory<Retrofit> {
  private final AppModule module;

  public DemoRetrofitFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Retrofit get() {
    // Nothing is cached here, so any reuse of one Retrofit across calls rests on the module's own
    // method.
    return Preconditions.checkNotNull(
        module.getDemoRetrofit(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(AppModule module) {
    return new DemoRetrofitFactory(module);
  }
}
