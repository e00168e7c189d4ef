/*
 * Gives an existing RemoveAttachmentJob its four base dependencies plus a RecordService, calling
 * each of five stored providers once per injectMembers call. The providers arrive through create
 * or the constructor and stay in final fields, so one injector can fill many jobs.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.RecordService;

import javax.inject.Provider;

import dagger.MembersInjector;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Retrofit;

/**
 * Dagger members injector for RemoveAttachmentJob. It sets the base fields, then remoteApi.
 */
public final class RemoveAttachmentJobMembersInjector implements MembersInjector<RemoveAttachmentJob> {
	  /**
	   * Final provider fields, written once in the constructor and only read by injectMembers.
	   */
	  private final Provider<Retrofit> retrofitProvider;
	  private final Provider<AuthInterceptor> sessionStoreProvider;
	  private final Provider<JobManager> jobManagerProvider;
	  private final Provider<EventBus> eventBusProvider;
	  private final Provider<RecordService> remoteApiProvider;

	  /**
	   * Stores the providers without calling get(), so nothing is built until a job is injected.
	   */
	  public RemoveAttachmentJobMembersInjector(
	      Provider<Retrofit> retrofitProvider,
	      Provider<AuthInterceptor> sessionStoreProvider,
	      Provider<JobManager> jobManagerProvider,
	      Provider<EventBus> eventBusProvider,
	      Provider<RecordService> remoteApiProvider) {
	    // Checked only when assertions are enabled.
	    assert retrofitProvider != null;
	    this.retrofitProvider = retrofitProvider;
	    assert sessionStoreProvider != null;
	    this.sessionStoreProvider = sessionStoreProvider;
	    assert jobManagerProvider != null;
	    this.jobManagerProvider = jobManagerProvider;
	    assert eventBusProvider != null;
	    this.eventBusProvider = eventBusProvider;
	    assert remoteApiProvider != null;
	    this.remoteApiProvider = remoteApiProvider;
	  }

	  public static MembersInjector<RemoveAttachmentJob> create(
	      Provider<Retrofit> retrofitProvider,
	      Provider<AuthInterceptor> sessionStoreProvider,
	      Provider<JobManager> jobManagerProvider,
	      Provider<EventBus> eventBusProvider,
	      Provider<RecordService> remoteApiProvider) {
	    // Passes the arguments in the constructor's order. The five provider types all differ, so
	    // a swap would not compile.
	    return new RemoveAttachmentJobMembersInjector(retrofitProvider, sessionStoreProvider, jobManagerProvider, eventBusProvider, remoteApiProvider);
	  }

	  @Override
	  public void injectMembers(RemoveAttachmentJob instance) {
	    // A null instance fails here with a clear message, instead of failing at the first field
	    // write.
	    if (instance == null) {
	      throw new NullPointerException("Cannot inject members into a null reference");
	    }
	    // A throwing get() stops injection part way: fields already assigned keep their new
	    // values, and later ones are left untouched.
	    instance.retrofit = retrofitProvider.get();
	    instance.sessionStore = sessionStoreProvider.get();
	    instance.jobManager = jobManagerProvider.get();
	    instance.eventBus = eventBusProvider.get();
	    // remoteApi is filled from the RecordService provider.
	    instance.remoteApi = remoteApiProvider.get();
	  }
	}
