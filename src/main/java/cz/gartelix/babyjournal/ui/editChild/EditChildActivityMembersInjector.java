package cz.gartelix.babyjournal.ui.editChild;

import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.ui.ActivityInjector;

/**
 * Sets presenter and childRepository on an EditChildActivity and hands the settings provider to
 * ActivityInjector.
 */
public final class EditChildActivityMembersInjector implements b.a_2<EditChildActivity> {
  private final javax.a.a_2<TimelineRepository> settingsProvider;
  private final javax.a.a_2<EditChildPresenter> presenterProvider;
  private final javax.a.a_2<ChildRepository> childRepositoryProvider;

  public EditChildActivityMembersInjector(
      javax.a.a_2<TimelineRepository> settingsProvider,
      javax.a.a_2<EditChildPresenter> presenterProvider,
      javax.a.a_2<ChildRepository> childRepositoryProvider) {
    // Asserts run only when assertions are enabled. Without them, a null provider shows up only at
    // injection time.
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert childRepositoryProvider != null;
    this.childRepositoryProvider = childRepositoryProvider;
  }

  public static b.a_2<EditChildActivity> create(
      javax.a.a_2<TimelineRepository> settingsProvider,
      javax.a.a_2<EditChildPresenter> presenterProvider,
      javax.a.a_2<ChildRepository> childRepositoryProvider) {
    return new EditChildActivityMembersInjector(
        settingsProvider, presenterProvider, childRepositoryProvider);
  }

  @Override
  public void a(EditChildActivity instance) {
    // A null instance is rejected before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectDataManager(instance, settingsProvider);
    // Every injection reads from the providers again.
    instance.presenter = presenterProvider.b();
    instance.childRepository = childRepositoryProvider.b();
  }
}
