package cz.gartelix.babyjournal.ui.editChild;

import cz.gartelix.babyjournal.child.ChildRepository;

/**
 * Builds a new EditChildPresenter on every get() call, each with a repository taken from the
 * provider.
 */
public final class EditChildPresenterFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<ChildRepository> childRepositoryProvider;

  @Override
  public Object get() {
    return newPresenter();
  }

  public EditChildPresenterFactory(
      javax.inject.Provider<ChildRepository> childRepositoryProvider) {
    // This check runs only when assertions are enabled.
    assert childRepositoryProvider != null;
    this.childRepositoryProvider = childRepositoryProvider;
  }

  public EditChildPresenter newPresenter() {
    return new EditChildPresenter(
        childRepositoryProvider.get());
  }

  /** Creates a factory for {@link EditChildPresenter}. */
  public static dagger.internal.Factory<EditChildPresenter> create(
      javax.inject.Provider<ChildRepository> childRepositoryProvider) {
    return new EditChildPresenterFactory(childRepositoryProvider);
  }
}
