/*
 * Factory that builds a FacePhotoNotificationManager from one provider for the
 * FacePhotoNotification and one for the ChildRepository.
 */
package cz.gartelix.babyjournal.facePhotoNotification;

import cz.gartelix.babyjournal.child.ChildRepository;

public final class FacePhotoNotificationManager_Factory implements dagger.internal.Factory<FacePhotoNotificationManager> {
  private final javax.inject.Provider<FacePhotoNotification> notificationProvider;
  private final javax.inject.Provider<ChildRepository> childRepositoryProvider;

  public FacePhotoNotificationManager_Factory(
      javax.inject.Provider<FacePhotoNotification> notificationProvider,
      javax.inject.Provider<ChildRepository> childRepositoryProvider) {
    // These asserts run only when Java assertions are enabled, so otherwise a null provider is
    // stored and fails later in get.
    assert notificationProvider != null;
    this.notificationProvider = notificationProvider;
    assert childRepositoryProvider != null;
    this.childRepositoryProvider = childRepositoryProvider;
  }

  @Override
  public FacePhotoNotificationManager get() {
    // Each call builds a new manager and asks both providers again, and nothing is cached here.
    return new FacePhotoNotificationManager(
        notificationProvider.get(), childRepositoryProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor.
   */
  public static dagger.internal.Factory<FacePhotoNotificationManager> create(
      javax.inject.Provider<FacePhotoNotification> notificationProvider,
      javax.inject.Provider<ChildRepository> childRepositoryProvider) {
    return new FacePhotoNotificationManager_Factory(notificationProvider, childRepositoryProvider);
  }
}
