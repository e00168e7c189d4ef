/*
 * Dagger Factory that creates a PurchaseLimiter on every get(). It draws the timeline repository,
 * purchases manager and child repository from their providers in the constructor's parameter
 * order. create wraps the constructor for callers that hold only the providers. The asserts reject
 * null providers only when Java assertions are enabled, and there is no members injection step.
 */
package cz.gartelix.babyjournal.account;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurchaseLimiterFactory implements Factory<PurchaseLimiter> {
  private final Provider<TimelineRepository> entryCountsProvider;

  private final Provider<PurchasesManager> purchasesProvider;

  private final Provider<ChildRepository> childStatsProvider;

  public PurchaseLimiterFactory(
      Provider<TimelineRepository> entryCountsProvider,
      Provider<PurchasesManager> purchasesProvider,
      Provider<ChildRepository> childStatsProvider) {
    assert entryCountsProvider != null;
    this.entryCountsProvider = entryCountsProvider;
    assert purchasesProvider != null;
    this.purchasesProvider = purchasesProvider;
    assert childStatsProvider != null;
    this.childStatsProvider = childStatsProvider;
  }

  @Override
  public PurchaseLimiter get() {
    // Nothing is cached here: two get() calls return two separate limiters, so any sharing has to
    // come from the providers themselves.
    return new PurchaseLimiter(
        entryCountsProvider.get(), purchasesProvider.get(), childStatsProvider.get());
  }

  public static Factory<PurchaseLimiter> create(
      Provider<TimelineRepository> entryCountsProvider,
      Provider<PurchasesManager> purchasesProvider,
      Provider<ChildRepository> childStatsProvider) {
    return new PurchaseLimiterFactory(entryCountsProvider, purchasesProvider, childStatsProvider);
  }
}
