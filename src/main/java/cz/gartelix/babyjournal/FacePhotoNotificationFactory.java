/*
 * Produces a FacePhotoNotification by asking contextProvider for a Context and passing it to
 * AppModule.getFacePhotoNotification. create() is a static route to the constructor with the same
 * two arguments.
 */
package cz.gartelix.babyjournal;

import android.content.Context;
import cz.gartelix.babyjournal.facePhotoNotification.FacePhotoNotification;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the FacePhotoNotification that AppModule.getFacePhotoNotification builds from the injected
 * Context.
 */
public final class FacePhotoNotificationFactory implements Factory<FacePhotoNotification> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public FacePhotoNotificationFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FacePhotoNotification get() {
    // Each call repeats both steps, so this class never reuses an earlier FacePhotoNotification
    // itself. A null result surfaces as NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getFacePhotoNotification(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FacePhotoNotification> create(AppModule module, Provider<Context> contextProvider) {
    return new FacePhotoNotificationFactory(module, contextProvider);
  }
}
