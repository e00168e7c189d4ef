/*
 * Sets three fields of a TimelineActivity, its repository, recordRepository and syncManager, each
 * from a provider it keeps from construction. injectMembers rejects a null activity before any
 * provider is asked, then assigns the fields in a fixed order.
 */
package cz.gartelix.babyjournal.ui;

import dagger.MembersInjector;

import cz.gartelix.babyjournal.account.PurchaseLimiter;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.sync.SyncManager;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class TimelineActivityMembersInjector implements MembersInjector<TimelineActivity> {
  private final Provider<TimelineRepository> dataManagerProvider;
  /**
   * Supplies the PurchaseLimiter that injectMembers stores in recordRepository.
   */
  private final Provider<PurchaseLimiter> repositoryProvider;
  private final Provider<SyncManager> syncManagerProvider;

  public TimelineActivityMembersInjector(
      Provider<TimelineRepository> dataManagerProvider,
      Provider<PurchaseLimiter> repositoryProvider,
      Provider<SyncManager> syncManagerProvider) {
    // These checks run only when assertions are enabled; with them off, a null provider is kept
    // and only fails at injection.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert syncManagerProvider != null;
    this.syncManagerProvider = syncManagerProvider;
  }

  public static MembersInjector<TimelineActivity> create(
      Provider<TimelineRepository> dataManagerProvider,
      Provider<PurchaseLimiter> repositoryProvider,
      Provider<SyncManager> syncManagerProvider) {
    return new TimelineActivityMembersInjector(
        dataManagerProvider, repositoryProvider, syncManagerProvider);
  }

  @Override
  public void injectMembers(TimelineActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If a provider throws, the fields after it stay unset while those before it are already
    // assigned.
    instance.dataManager = dataManagerProvider.get();
    instance.recordRepository = repositoryProvider.get();
    instance.syncManager = syncManagerProvider.get();
  }
}
