/*
 * Fills an existing RemoveChildJob with the four base dependencies and a ChildService by asking
 * each of five stored providers once per injectMembers call. The injector holds only providers, so
 * a single instance can be reused for any number of jobs. Each job gets whatever its provider
 * returns at that moment.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.ChildService;

import javax.inject.Provider;

import dagger.MembersInjector;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Retrofit;

/**
 * Dagger members injector for RemoveChildJob. It sets the base fields, then remoteChildApi.
 */
public final class RemoveChildJobMembersInjector implements MembersInjector<RemoveChildJob> {
	  /**
	   * The providers are final and set only in the constructor, so an injector's sources never
	   * change after it is built.
	   */
	  private final Provider<Retrofit> retrofitProvider;
	  private final Provider<AuthInterceptor> sessionStoreProvider;
	  private final Provider<JobManager> jobManagerProvider;
	  private final Provider<EventBus> eventBusProvider;
	  private final Provider<ChildService> remoteChildApiProvider;

	  /**
	   * Keeps the providers as given and calls none of them here. Objects are requested only
	   * during injection.
	   */
	  public RemoveChildJobMembersInjector(
	      Provider<Retrofit> retrofitProvider,
	      Provider<AuthInterceptor> sessionStoreProvider,
	      Provider<JobManager> jobManagerProvider,
	      Provider<EventBus> eventBusProvider,
	      Provider<ChildService> remoteChildApiProvider) {
	    // Checked only when assertions are enabled.
	    assert retrofitProvider != null;
	    this.retrofitProvider = retrofitProvider;
	    assert sessionStoreProvider != null;
	    this.sessionStoreProvider = sessionStoreProvider;
	    assert jobManagerProvider != null;
	    this.jobManagerProvider = jobManagerProvider;
	    assert eventBusProvider != null;
	    this.eventBusProvider = eventBusProvider;
	    assert remoteChildApiProvider != null;
	    this.remoteChildApiProvider = remoteChildApiProvider;
	  }

	  public static MembersInjector<RemoveChildJob> create(
	      Provider<Retrofit> retrofitProvider,
	      Provider<AuthInterceptor> sessionStoreProvider,
	      Provider<JobManager> jobManagerProvider,
	      Provider<EventBus> eventBusProvider,
	      Provider<ChildService> remoteChildApiProvider) {
	    // Same order as the constructor. Every parameter has its own provider type, so mixing two
	    // up is a compile error.
	    return new RemoveChildJobMembersInjector(retrofitProvider, sessionStoreProvider, jobManagerProvider, eventBusProvider, remoteChildApiProvider);
	  }

	  @Override
	  public void injectMembers(RemoveChildJob instance) {
	    // A null instance fails here with a clear message, instead of failing at the first field
	    // write.
	    if (instance == null) {
	      throw new NullPointerException("Cannot inject members into a null reference");
	    }
	    // Assignments run in a fixed order. If one provider throws, the earlier fields stay set
	    // and the later ones are not written.
	    instance.retrofit = retrofitProvider.get();
	    instance.sessionStore = sessionStoreProvider.get();
	    instance.jobManager = jobManagerProvider.get();
	    instance.eventBus = eventBusProvider.get();
	    // remoteChildApi is filled from the ChildService provider.
	    instance.remoteChildApi = remoteChildApiProvider.get();
	  }
	}
