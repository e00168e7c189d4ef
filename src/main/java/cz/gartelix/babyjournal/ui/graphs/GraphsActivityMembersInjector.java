/*
 * Fills a GraphsActivity's injected members. injectMembers first passes the repository provider to
 * ActivityInjector.injectDataManager, then takes a ChildChartPresenter from its provider and
 * stores it in the activity's presenter field. The static create method only wraps the
 * constructor.
 */
package cz.gartelix.babyjournal.ui.graphs;

import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.ui.ActivityInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GraphsActivityMembersInjector implements MembersInjector<GraphsActivity> {
  private final Provider<TimelineRepository> timelineRepositoryProvider;
  private final Provider<ChildChartPresenter> presenterProvider;

  public GraphsActivityMembersInjector(
      Provider<TimelineRepository> timelineRepositoryProvider, Provider<ChildChartPresenter> presenterProvider) {  
    assert timelineRepositoryProvider != null;
    this.timelineRepositoryProvider = timelineRepositoryProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GraphsActivity> create(
      Provider<TimelineRepository> timelineRepositoryProvider, Provider<ChildChartPresenter> presenterProvider) {  
    return new GraphsActivityMembersInjector(timelineRepositoryProvider, presenterProvider);
  }

  @Override
  public void injectMembers(GraphsActivity instance) {  
    if (instance == null) {
      // A null activity is rejected before either provider is used.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectDataManager(instance, timelineRepositoryProvider);
    // get() is called once per injection, so the activity keeps the presenter it received; whether
    // each call makes a new one depends on the provider.
    instance.presenter = presenterProvider.get();
  }

}
