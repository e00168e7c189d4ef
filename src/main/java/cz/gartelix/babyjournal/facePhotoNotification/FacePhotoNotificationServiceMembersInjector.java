/*
 * Sets the manager field of a FacePhotoNotificationService from a FacePhotoNotificationManager
 * provider.
 */
package cz.gartelix.babyjournal.facePhotoNotification;

public final class FacePhotoNotificationServiceMembersInjector implements dagger.MembersInjector<FacePhotoNotificationService> {
  private final javax.inject.Provider<FacePhotoNotificationManager> managerProvider;

  public FacePhotoNotificationServiceMembersInjector(
      javax.inject.Provider<FacePhotoNotificationManager> managerProvider) {
    // This is checked only when assertions are enabled.
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  public static dagger.MembersInjector<FacePhotoNotificationService> create(
      javax.inject.Provider<FacePhotoNotificationManager> managerProvider) {
    return new FacePhotoNotificationServiceMembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(FacePhotoNotificationService instance) {
    // A null service fails here with a clear message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection pulls a new value from the provider, and whether that is a new manager
    // depends on the provider.
    instance.manager = managerProvider.get();
  }
}
