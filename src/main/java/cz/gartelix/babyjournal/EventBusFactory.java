/*
 * Returns whatever EventBus AppModule.getEventBus() yields on each get(), turning a null return
 * into a NullPointerException with the checkNotNull message. The class holds only the module
 * reference and asks it again on every call.
 */
package cz.gartelix.babyjournal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import org.greenrobot.eventbus.EventBus;

/**
 * Supplies the EventBus returned by AppModule.getEventBus().
 */
public final class EventBusFactory implements Factory<EventBus> {
  private final AppModule module;

  public EventBusFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EventBus get() {
    return Preconditions.checkNotNull(
        module.getEventBus(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventBus> create(AppModule module) {
    return new EventBusFactory(module);
  }
}
