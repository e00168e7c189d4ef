/*
 * Gives MarkRecordSyncedJob its dependencies from five providers, which the constructor and the
 * create factory take in the same order. Each injectMembers call pulls a value from each provider
 * and writes it into the job's fields, so it must run after the job is built and before the job
 * runs. The eventBus provider feeds two fields.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;

import javax.inject.Provider;

import dagger.MembersInjector;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Retrofit;

/**
 * Dagger members injector for MarkRecordSyncedJob. It sets the base fields, then recordStore and
 * resultBus.
 */
public final class MarkRecordSyncedJobMembersInjector implements MembersInjector<MarkRecordSyncedJob> {
	  private final Provider<Retrofit> retrofitProvider;
	  private final Provider<AuthInterceptor> sessionStoreProvider;
	  private final Provider<JobManager> jobManagerProvider;
	  private final Provider<EventBus> eventBusProvider;
	  /**
	   * Supplies the job's recordStore field.
	   */
	  private final Provider<JournalRepository> localStoreProvider;

	  public MarkRecordSyncedJobMembersInjector(
	      Provider<Retrofit> retrofitProvider,
	      Provider<AuthInterceptor> sessionStoreProvider,
	      Provider<JobManager> jobManagerProvider,
	      Provider<EventBus> eventBusProvider,
	      Provider<JournalRepository> localStoreProvider) {
	    // These checks run only when Java assertions are enabled. Otherwise a null provider shows
	    // up later, as a NullPointerException inside injectMembers.
	    assert retrofitProvider != null;
	    this.retrofitProvider = retrofitProvider;
	    assert sessionStoreProvider != null;
	    this.sessionStoreProvider = sessionStoreProvider;
	    assert jobManagerProvider != null;
	    this.jobManagerProvider = jobManagerProvider;
	    assert eventBusProvider != null;
	    this.eventBusProvider = eventBusProvider;
	    assert localStoreProvider != null;
	    this.localStoreProvider = localStoreProvider;
	  }

	  /**
	   * Static factory that does the same as the constructor.
	   */
	  public static MembersInjector<MarkRecordSyncedJob> create(
	      Provider<Retrofit> retrofitProvider,
	      Provider<AuthInterceptor> sessionStoreProvider,
	      Provider<JobManager> jobManagerProvider,
	      Provider<EventBus> eventBusProvider,
	      Provider<JournalRepository> localStoreProvider) {
	    return new MarkRecordSyncedJobMembersInjector(retrofitProvider, sessionStoreProvider, jobManagerProvider, eventBusProvider, localStoreProvider);
	  }

	  @Override
	  public void injectMembers(MarkRecordSyncedJob instance) {
	    // A null job fails at once with a clear message, instead of at the first field write.
	    if (instance == null) {
	      throw new NullPointerException("Cannot inject members into a null reference");
	    }
	    instance.retrofit = retrofitProvider.get();
	    instance.sessionStore = sessionStoreProvider.get();
	    instance.jobManager = jobManagerProvider.get();
	    instance.eventBus = eventBusProvider.get();
	    instance.recordStore = localStoreProvider.get();
	    // resultBus uses the same provider as eventBus. Whether both get the same instance depends
	    // on that provider's scope.
	    instance.resultBus = eventBusProvider.get();
	  }
	}
