/*
 * Sets five fields of a TimelinePhotosActivity from providers kept since construction: its
 * repository, childRepository, the shared preferences, the children storage and the face-video
 * store. create is a static shortcut for the constructor. injectMembers rejects a null activity
 * first and then asks each provider once, in a fixed order, for every injection.
 */
package cz.gartelix.babyjournal.ui;

import android.content.SharedPreferences;

import dagger.MembersInjector;

import cz.gartelix.babyjournal.account.PurchaseLimiter;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoStore;
import cz.gartelix.babyjournal.storage.ChildrenStorage;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class TimelinePhotosActivityMembersInjector implements MembersInjector<TimelinePhotosActivity> {
  private final Provider<TimelineRepository> dataManagerProvider;
  /**
   * Supplies the PurchaseLimiter that injectMembers stores in childRepository.
   */
  private final Provider<PurchaseLimiter> repositoryProvider;
  /**
   * The SharedPreferences come from whatever the component binds; this class does not pick a
   * preferences file.
   */
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<ChildrenStorage> childrenStorageProvider;
  private final Provider<FaceVideoStore> faceVideoStoreProvider;

  public TimelinePhotosActivityMembersInjector(
      Provider<TimelineRepository> dataManagerProvider,
      Provider<PurchaseLimiter> repositoryProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<ChildrenStorage> childrenStorageProvider,
      Provider<FaceVideoStore> faceVideoStoreProvider) {
    // These checks run only when assertions are enabled; with them off, a null provider is kept
    // and fails only when injectMembers calls get().
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert childrenStorageProvider != null;
    this.childrenStorageProvider = childrenStorageProvider;
    assert faceVideoStoreProvider != null;
    this.faceVideoStoreProvider = faceVideoStoreProvider;
  }

  public static MembersInjector<TimelinePhotosActivity> create(
      Provider<TimelineRepository> dataManagerProvider,
      Provider<PurchaseLimiter> repositoryProvider,
      Provider<SharedPreferences> preferencesProvider,
      Provider<ChildrenStorage> childrenStorageProvider,
      Provider<FaceVideoStore> faceVideoStoreProvider) {
    return new TimelinePhotosActivityMembersInjector(
        dataManagerProvider,
        repositoryProvider,
        preferencesProvider,
        childrenStorageProvider,
        faceVideoStoreProvider);
  }

  @Override
  public void injectMembers(TimelinePhotosActivity instance) {
    // Null is rejected before any provider is asked, so a null instance never triggers provider
    // work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order; if one provider throws, the fields after it keep their old
    // values.
    instance.dataManager = dataManagerProvider.get();
    instance.childRepository = repositoryProvider.get();
    instance.prefs = preferencesProvider.get();
    instance.childrenStorage = childrenStorageProvider.get();
    instance.faceVideoStore = faceVideoStoreProvider.get();
  }
}
