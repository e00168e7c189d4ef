package cz.gartelix.babyjournal.ui.editChild;

import cz.gartelix.babyjournal.child.ChildRepository;

/**
 * Builds a new EditChildPresenter on every b() call, each with a repository taken from the
 * provider.
 */
public final class EditChildPresenterFactory implements b.a.b_2 {
  private final javax.a.a_2<ChildRepository> childRepositoryProvider;

  @Override
  public Object b() {
    return newPresenter();
  }

  public EditChildPresenterFactory(
      javax.a.a_2<ChildRepository> childRepositoryProvider) {
    // This check runs only when assertions are enabled.
    assert childRepositoryProvider != null;
    this.childRepositoryProvider = childRepositoryProvider;
  }

  public EditChildPresenter newPresenter() {
    return new EditChildPresenter(
        childRepositoryProvider.b());
  }

  /** Creates a factory for {@link EditChildPresenter}. */
  public static b.a.b_2<EditChildPresenter> create(
      javax.a.a_2<ChildRepository> childRepositoryProvider) {
    return new EditChildPresenterFactory(childRepositoryProvider);
  }
}
