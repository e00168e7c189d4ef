/*
 * Dagger-style factory that builds a new DemoChildManager on each get call, using the context and
 * shared preferences providers. Each new manager then goes through the members injector before it
 * is returned. The static create method builds the factory, and the constructor asserts that no
 * provider is null, a check that only runs when assertions are enabled.
 */
package cz.gartelix.babyjournal.demoChild;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class DemoChildManagerFactory implements Factory<DemoChildManager> {
  private final MembersInjector<DemoChildManager> membersInjector;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  @Override
  public DemoChildManager get() {
    return createManager();
  }

  public DemoChildManagerFactory(
      MembersInjector<DemoChildManager> membersInjector,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Both providers are asked again on every call, so this factory keeps no instance between calls.
   */
  public DemoChildManager createManager() {
    return MembersInjectors.injectMembers(
        membersInjector, new DemoChildManager(contextProvider.get(), preferencesProvider.get()));
  }

  public static Factory<DemoChildManager> create(
      MembersInjector<DemoChildManager> membersInjector,
      Provider<Context> contextProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new DemoChildManagerFactory(membersInjector, contextProvider, preferencesProvider);
  }
}
