/*
 * Sets the repository field of a BaseActivity from a provider. injectMembers rejects a null
 * activity before touching the provider, while the static injectDataManager makes the same
 * assignment without that check. Each call asks the provider again, so whether activities share
 * one repository is up to the provider.
 */
package cz.gartelix.babyjournal.ui;

import dagger.MembersInjector;

import cz.gartelix.babyjournal.data.local.TimelineRepository;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class ActivityInjector implements MembersInjector<BaseActivity> {
  private final Provider<TimelineRepository> dataManagerProvider;

  public ActivityInjector(
      Provider<TimelineRepository> dataManagerProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider is stored and
    // fails later at get().
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<BaseActivity> create(
      Provider<TimelineRepository> dataManagerProvider) {
    return new ActivityInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataManager = dataManagerProvider.get();
  }

  public static void injectDataManager(
      BaseActivity instance, Provider<TimelineRepository> dataManagerProvider) {
    instance.dataManager = dataManagerProvider.get();
  }
}
