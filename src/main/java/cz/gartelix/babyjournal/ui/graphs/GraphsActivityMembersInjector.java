package cz.gartelix.babyjournal.ui.graphs;

import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.ui.ActivityInjector;

/**
 * Fills GraphsActivity's injected members. The repository goes through ActivityInjector, and the
 * presenter field is assigned directly.
 */
public final class GraphsActivityMembersInjector implements b.a_2<GraphsActivity> {
  private final javax.a.a_2<TimelineRepository> timelineRepositoryProvider;
  private final javax.a.a_2<ChildChartPresenter> presenterProvider;

  public GraphsActivityMembersInjector(
      javax.a.a_2<TimelineRepository> timelineRepositoryProvider, javax.a.a_2<ChildChartPresenter> presenterProvider) {  
    assert timelineRepositoryProvider != null;
    this.timelineRepositoryProvider = timelineRepositoryProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static b.a_2<GraphsActivity> create(
      javax.a.a_2<TimelineRepository> timelineRepositoryProvider, javax.a.a_2<ChildChartPresenter> presenterProvider) {  
    return new GraphsActivityMembersInjector(timelineRepositoryProvider, presenterProvider);
  }

  @Override
  public void a(GraphsActivity instance) {  
    // A null instance is rejected here with a clear message instead of failing later inside the
    // field assignments.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectTimelineRepository(instance, timelineRepositoryProvider);
    instance.presenter = presenterProvider.b();
  }

}
