package cz.gartelix.babyjournal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import org.greenrobot.eventbus.c_2;

/**
 * Supplies the c_2 instance returned by AppModule.eventBus().
 */
public final class EventBusFactory implements Factory<c_2> {
  private final AppModule module;

  public EventBusFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public c_2 get() {
    // Not cached here; a null from the module throws NullPointerException carrying the message
    // below.
    return Preconditions.checkNotNull(
        module.eventBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<c_2> create(AppModule module) {
    return new EventBusFactory(module);
  }
}
