/*
 * Dagger members injector for LoadChildrenJob that sets eight fields from six providers. The four
 * superclass fields come first, then the children API and store, then the follow-up job manager
 * and result bus.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.ChildService;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;

public final class LoadChildrenJobMembersInjector implements MembersInjector<LoadChildrenJob> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<AuthInterceptor> sessionStoreProvider;

  private final Provider<JobManager> jobManagerProvider;

  private final Provider<EventBus> eventBusProvider;

  private final Provider<ChildService> childrenApiProvider;

  private final Provider<ChildrenStorage> childStoreProvider;

  /**
   * Each provider is kept for later get() calls. The asserts take effect only with assertions
   * enabled; without them, a null provider fails at injectMembers instead.
   */
  public LoadChildrenJobMembersInjector(
      Provider<Retrofit> retrofitProvider,
      Provider<AuthInterceptor> sessionStoreProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ChildService> childrenApiProvider,
      Provider<ChildrenStorage> childStoreProvider) {
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
    assert sessionStoreProvider != null;
    this.sessionStoreProvider = sessionStoreProvider;
    assert jobManagerProvider != null;
    this.jobManagerProvider = jobManagerProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert childrenApiProvider != null;
    this.childrenApiProvider = childrenApiProvider;
    assert childStoreProvider != null;
    this.childStoreProvider = childStoreProvider;
  }

  /**
   * Static factory that hands its six providers to the constructor in the same order.
   */
  public static MembersInjector<LoadChildrenJob> create(
      Provider<Retrofit> retrofitProvider,
      Provider<AuthInterceptor> sessionStoreProvider,
      Provider<JobManager> jobManagerProvider,
      Provider<EventBus> eventBusProvider,
      Provider<ChildService> childrenApiProvider,
      Provider<ChildrenStorage> childStoreProvider) {
    return new LoadChildrenJobMembersInjector(
        retrofitProvider, sessionStoreProvider, jobManagerProvider, eventBusProvider, childrenApiProvider, childStoreProvider);
  }

  /**
   * Every call asks the providers again, so each job gets whatever its bindings return at that
   * moment. A null job throws before any provider is used.
   */
  @Override
  public void injectMembers(LoadChildrenJob instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
    instance.sessionStore = sessionStoreProvider.get();
    instance.jobManager = jobManagerProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.childrenApi = childrenApiProvider.get();
    instance.childStore = childStoreProvider.get();
    // followUpJobManager and resultBus come from the same providers as the base fields, through
    // separate get() calls. They are the same objects only if those bindings return shared
    // instances.
    instance.followUpJobManager = jobManagerProvider.get();
    instance.resultBus = eventBusProvider.get();
  }
}
