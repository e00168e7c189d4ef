/*
 * Fills an EditChildActivity's injectable fields from three providers. It is created through
 * create() or the constructor, then injectMembers runs once per activity instance. The data
 * manager provider goes to ActivityInjector; the presenter and repository are fetched from their
 * providers and written into the activity's package-visible fields.
 */
package cz.gartelix.babyjournal.ui.editChild;

import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.ui.ActivityInjector;

/**
 * Sets presenter and childRepository on an EditChildActivity and hands the data manager provider to
 * ActivityInjector.
 */
public final class EditChildActivityMembersInjector implements dagger.MembersInjector<EditChildActivity> {
  private final javax.inject.Provider<TimelineRepository> dataManagerProvider;
  private final javax.inject.Provider<EditChildPresenter> presenterProvider;
  private final javax.inject.Provider<ChildRepository> childRepositoryProvider;

  public EditChildActivityMembersInjector(
      javax.inject.Provider<TimelineRepository> dataManagerProvider,
      javax.inject.Provider<EditChildPresenter> presenterProvider,
      javax.inject.Provider<ChildRepository> childRepositoryProvider) {
    // These assert statements only run when the runtime enables assertions.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert childRepositoryProvider != null;
    this.childRepositoryProvider = childRepositoryProvider;
  }

  public static dagger.MembersInjector<EditChildActivity> create(
      javax.inject.Provider<TimelineRepository> dataManagerProvider,
      javax.inject.Provider<EditChildPresenter> presenterProvider,
      javax.inject.Provider<ChildRepository> childRepositoryProvider) {
    return new EditChildActivityMembersInjector(
        dataManagerProvider, presenterProvider, childRepositoryProvider);
  }

  @Override
  public void injectMembers(EditChildActivity instance) {
    // A null activity is rejected with NullPointerException before any provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectDataManager(instance, dataManagerProvider);
    // Each call fetches a fresh value from the provider; whether that is a new instance depends on
    // the provider.
    instance.presenter = presenterProvider.get();
    instance.childRepository = childRepositoryProvider.get();
  }
}
