/*
 * Dagger Factory that builds a FullVersionChecker from six providers. Each get() pulls a value
 * from five providers, passes them to the constructor in parameter order, then runs the members
 * injector on the new object before returning it. create is a static shortcut to the constructor.
 * The asserts reject null providers only when Java assertions are enabled.
 */
package cz.gartelix.babyjournal.account;

import android.content.Context;

import cz.gartelix.babyjournal.payments.billing.ExportManager;
import cz.gartelix.babyjournal.sync.SyncManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FullVersionCheckerFactory implements Factory<FullVersionChecker> {
  private final MembersInjector<FullVersionChecker> membersInjector;

  private final Provider<PurchasesManager> purchasesProvider;

  private final Provider<ExportManager> billingProvider;

  private final Provider<PurchaseApi> apiProvider;

  private final Provider<SyncManager> syncManagerProvider;

  private final Provider<Context> contextProvider;

  public FullVersionCheckerFactory(
      MembersInjector<FullVersionChecker> membersInjector,
      Provider<PurchasesManager> purchasesProvider,
      Provider<ExportManager> billingProvider,
      Provider<PurchaseApi> apiProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<Context> contextProvider) {
    // With assertions disabled these checks do nothing, so a null provider is accepted here and
    // fails only later, when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert purchasesProvider != null;
    this.purchasesProvider = purchasesProvider;
    assert billingProvider != null;
    this.billingProvider = billingProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert syncManagerProvider != null;
    this.syncManagerProvider = syncManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FullVersionChecker get() {
    // Constructor dependencies are supplied first and field injection runs afterwards, so any
    // injected fields are set only on an object that already holds its constructor dependencies.
    return MembersInjectors.injectMembers(
        membersInjector,
        new FullVersionChecker(
            purchasesProvider.get(),
            billingProvider.get(),
            apiProvider.get(),
            syncManagerProvider.get(),
            contextProvider.get()));
  }

  /**
   * Takes the same six providers in the same order as the constructor; this order must match the
   * one the component passes in.
   */
  public static Factory<FullVersionChecker> create(
      MembersInjector<FullVersionChecker> membersInjector,
      Provider<PurchasesManager> purchasesProvider,
      Provider<ExportManager> billingProvider,
      Provider<PurchaseApi> apiProvider,
      Provider<SyncManager> syncManagerProvider,
      Provider<Context> contextProvider) {
    return new FullVersionCheckerFactory(
        membersInjector,
        purchasesProvider,
        billingProvider,
        apiProvider,
        syncManagerProvider,
        contextProvider);
  }
}
