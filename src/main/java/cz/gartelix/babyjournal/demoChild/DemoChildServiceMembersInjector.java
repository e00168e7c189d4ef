/*
 * Dagger-style injector that fills the four package-visible dependency fields of an existing
 * DemoChildService. Every injectMembers call asks each provider for a fresh value and assigns it.
 * The static create method builds the injector, and the constructor asserts that every provider is
 * non-null, which is checked only when assertions are enabled.
 */
package cz.gartelix.babyjournal.demoChild;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DemoChildServiceMembersInjector implements MembersInjector<DemoChildService> {
  private final Provider<TimelineRepository> storeProvider;

  private final Provider<ChildRepository> childDaoProvider;

  private final Provider<DemoChildApi> apiProvider;

  private final Provider<DemoChildManager> demoManagerProvider;

  public DemoChildServiceMembersInjector(
      Provider<TimelineRepository> storeProvider,
      Provider<ChildRepository> childDaoProvider,
      Provider<DemoChildApi> apiProvider,
      Provider<DemoChildManager> demoManagerProvider) {
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert childDaoProvider != null;
    this.childDaoProvider = childDaoProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert demoManagerProvider != null;
    this.demoManagerProvider = demoManagerProvider;
  }

  public static MembersInjector<DemoChildService> create(
      Provider<TimelineRepository> storeProvider,
      Provider<ChildRepository> childDaoProvider,
      Provider<DemoChildApi> apiProvider,
      Provider<DemoChildManager> demoManagerProvider) {
    return new DemoChildServiceMembersInjector(
        storeProvider, childDaoProvider, apiProvider, demoManagerProvider);
  }

  @Override
  public void injectMembers(DemoChildService instance) {
    // A null target fails straight away with a clear message instead of on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.store = storeProvider.get();
    instance.childDao = childDaoProvider.get();
    instance.api = apiProvider.get();
    instance.demoManager = demoManagerProvider.get();
  }
}
