/*
 * Fills each injected field of ChildrenActivity from its own provider. The constructor and create
 * take the same nine providers in the same order and store them. injectMembers then calls get() on
 * each provider and writes the result into the matching field on the activity. The fields do not
 * depend on each other, so the order of assignment has no effect. Whether a field gets a new
 * object or a shared one depends on the provider. So a second injection, like the one in onResume,
 * can replace the presenter or the repositories.
 */
package cz.gartelix.babyjournal.ui.children;

import cz.gartelix.babyjournal.account.PurchaseLimiter;
import cz.gartelix.babyjournal.account.PurchasesManager;
import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;
import cz.gartelix.babyjournal.sync.SyncManager;
import cz.gartelix.babyjournal.sync.SyncStarter;

import dagger.MembersInjector;

import org.greenrobot.eventbus.EventBus;

/**
 * Providers are kept rather than their values, so every injectMembers call pulls fresh results.
 */
public final class ChildrenActivityMembersInjector implements MembersInjector<ChildrenActivity> {
    private final javax.inject.Provider<PurchaseLimiter> subscriptionCheckerProvider;

    private final javax.inject.Provider<PurchasesManager> userSessionProvider;

    private final javax.inject.Provider<ChildrenPresenter> presenterProvider;

    private final javax.inject.Provider<ChildRepository> childRepositoryProvider;

    private final javax.inject.Provider<TimelineRepository> localStoreProvider;

    private final javax.inject.Provider<FaceVideoRepository> faceVideoRepositoryProvider;

    private final javax.inject.Provider<SyncManager> syncManagerProvider;

    private final javax.inject.Provider<SyncStarter> syncSchedulerProvider;

    private final javax.inject.Provider<EventBus> eventBusProvider;

    public ChildrenActivityMembersInjector(
            javax.inject.Provider<PurchaseLimiter> subscriptionCheckerProvider,
            javax.inject.Provider<PurchasesManager> userSessionProvider,
            javax.inject.Provider<ChildrenPresenter> presenterProvider,
            javax.inject.Provider<ChildRepository> childRepositoryProvider,
            javax.inject.Provider<TimelineRepository> localStoreProvider,
            javax.inject.Provider<FaceVideoRepository> faceVideoRepositoryProvider,
            javax.inject.Provider<SyncManager> syncManagerProvider,
            javax.inject.Provider<SyncStarter> syncSchedulerProvider,
            javax.inject.Provider<EventBus> eventBusProvider) {
        // These checks run only when Java assertions are on. Otherwise a null provider is stored
        // and fails later in injectMembers.
        assert subscriptionCheckerProvider != null;
        this.subscriptionCheckerProvider = subscriptionCheckerProvider;
        assert userSessionProvider != null;
        this.userSessionProvider = userSessionProvider;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert childRepositoryProvider != null;
        this.childRepositoryProvider = childRepositoryProvider;
        assert localStoreProvider != null;
        this.localStoreProvider = localStoreProvider;
        assert faceVideoRepositoryProvider != null;
        this.faceVideoRepositoryProvider = faceVideoRepositoryProvider;
        assert syncManagerProvider != null;
        this.syncManagerProvider = syncManagerProvider;
        assert syncSchedulerProvider != null;
        this.syncSchedulerProvider = syncSchedulerProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    /**
     * Same as calling the constructor, but typed as the MembersInjector interface.
     */
    public static MembersInjector<ChildrenActivity> create(
            javax.inject.Provider<PurchaseLimiter> subscriptionCheckerProvider,
            javax.inject.Provider<PurchasesManager> userSessionProvider,
            javax.inject.Provider<ChildrenPresenter> presenterProvider,
            javax.inject.Provider<ChildRepository> childRepositoryProvider,
            javax.inject.Provider<TimelineRepository> localStoreProvider,
            javax.inject.Provider<FaceVideoRepository> faceVideoRepositoryProvider,
            javax.inject.Provider<SyncManager> syncManagerProvider,
            javax.inject.Provider<SyncStarter> syncSchedulerProvider,
            javax.inject.Provider<EventBus> eventBusProvider) {
        return new ChildrenActivityMembersInjector(
                subscriptionCheckerProvider,
                userSessionProvider,
                presenterProvider,
                childRepositoryProvider,
                localStoreProvider,
                faceVideoRepositoryProvider,
                syncManagerProvider,
                syncSchedulerProvider,
                eventBusProvider);
    }

    @Override
    public void injectMembers(ChildrenActivity instance) {
        // A null activity fails here with an explicit message, before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.subscriptionChecker = subscriptionCheckerProvider.get();
        instance.userSession = userSessionProvider.get();
        instance.presenter = presenterProvider.get();
        instance.childRepository = childRepositoryProvider.get();
        instance.localStore = localStoreProvider.get();
        instance.faceVideoRepository = faceVideoRepositoryProvider.get();
        instance.syncManager = syncManagerProvider.get();
        instance.syncScheduler = syncSchedulerProvider.get();
        instance.eventBus = eventBusProvider.get();
    }
}
