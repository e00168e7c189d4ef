/*
 * Fills the package-private sharedDependencies field of BetyApplication with a FullVersionChecker
 * from the given provider; create is a static shortcut to the constructor.
 */
package cz.gartelix.babyjournal;

import cz.gartelix.babyjournal.account.FullVersionChecker;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ApplicationMembersInjector implements MembersInjector<BetyApplication> {
  private final Provider<FullVersionChecker> dependenciesProvider;

  public ApplicationMembersInjector(Provider<FullVersionChecker> dependenciesProvider) {  
    assert dependenciesProvider != null;
    this.dependenciesProvider = dependenciesProvider;
  }

  public static MembersInjector<BetyApplication> create(Provider<FullVersionChecker> dependenciesProvider) {
    return new ApplicationMembersInjector(dependenciesProvider);
  }

  @Override
  public void injectMembers(BetyApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on every call, so whether repeated injections share one checker depends on
    // the provider's scoping.
    instance.sharedDependencies = dependenciesProvider.get();
  }
}
