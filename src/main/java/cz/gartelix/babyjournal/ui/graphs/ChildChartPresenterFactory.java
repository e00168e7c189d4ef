/*
 * Dagger factory that builds a ChildChartPresenter from three injected providers. Each get call
 * pulls a value from every provider and returns a new presenter, so nothing is cached; create is a
 * static shortcut for the constructor.
 */
package cz.gartelix.babyjournal.ui.graphs;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.demoChild.DemoChildManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChildChartPresenterFactory implements Factory<ChildChartPresenter> {
    private final Provider<DemoChildManager> demoChildManagerProvider;

    private final Provider<TimelineRepository> recordRepositoryProvider;

    private final Provider<ChildRepository> childRepositoryProvider;

    public ChildChartPresenterFactory(Provider<DemoChildManager> demoChildManagerProvider, Provider<TimelineRepository> recordRepositoryProvider, Provider<ChildRepository> childRepositoryProvider) {
        // These checks run only when Java assertions are enabled; otherwise a null provider fails
        // later, on the first get.
        assert demoChildManagerProvider != null;
        this.demoChildManagerProvider = demoChildManagerProvider;
        assert recordRepositoryProvider != null;
        this.recordRepositoryProvider = recordRepositoryProvider;
        assert childRepositoryProvider != null;
        this.childRepositoryProvider = childRepositoryProvider;
    }

    @Override
    public ChildChartPresenter get() {
        return new ChildChartPresenter(demoChildManagerProvider.get(), recordRepositoryProvider.get(), childRepositoryProvider.get());
    }

    public static Factory<ChildChartPresenter> create(Provider<DemoChildManager> demoChildManagerProvider, Provider<TimelineRepository> recordRepositoryProvider, Provider<ChildRepository> childRepositoryProvider) {
        return new ChildChartPresenterFactory(demoChildManagerProvider, recordRepositoryProvider, childRepositoryProvider);
    }
}
