/*
 * Builds ChildrenPresenter for Dagger. The three providers are stored, and each get() call creates
 * a new presenter from one value taken from each provider. Nothing is cached here, so whether the
 * screen reuses a presenter depends on the component that wraps this factory. The checks in the
 * constructor run only when Java assertions are on.
 */
package cz.gartelix.babyjournal.ui.children;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.demoChild.DemoChildManager;

import org.greenrobot.eventbus.EventBus;

public final class ChildrenPresenterFactory implements dagger.internal.Factory<ChildrenPresenter> {
    private final javax.inject.Provider<EventBus> eventBusProvider;

    private final javax.inject.Provider<ChildRepository> childRepositoryProvider;

    private final javax.inject.Provider<DemoChildManager> demoChildPolicyProvider;

    public ChildrenPresenterFactory(javax.inject.Provider<EventBus> eventBusProvider,
                                    javax.inject.Provider<ChildRepository> childRepositoryProvider,
                                    javax.inject.Provider<DemoChildManager> demoChildPolicyProvider) {
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert childRepositoryProvider != null;
        this.childRepositoryProvider = childRepositoryProvider;
        assert demoChildPolicyProvider != null;
        this.demoChildPolicyProvider = demoChildPolicyProvider;
    }

    @Override
    public ChildrenPresenter get() {
        return new ChildrenPresenter(
                eventBusProvider.get(),
                childRepositoryProvider.get(),
                demoChildPolicyProvider.get());
    }

    /**
     * Same as the constructor, but typed as dagger's Factory interface.
     */
    public static dagger.internal.Factory<ChildrenPresenter> create(
            javax.inject.Provider<EventBus> eventBusProvider,
            javax.inject.Provider<ChildRepository> childRepositoryProvider,
            javax.inject.Provider<DemoChildManager> demoChildPolicyProvider) {
        return new ChildrenPresenterFactory(
                eventBusProvider, childRepositoryProvider, demoChildPolicyProvider);
    }
}
