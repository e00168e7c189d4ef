/*
 * Sets the dependencies of an already built LoadTimelineJob by copying one value from each of nine
 * stored providers into its fields. The providers are handed over once, through create or the
 * constructor, and kept for the injector's life. injectMembers can then fill any number of jobs
 * and asks every provider again on each call. The constructor and create take the same nine
 * parameters in the same order. injectMembers reads eventBusProvider twice, once for eventBus and
 * once for resultBus, and every other provider once.
 */
package cz.gartelix.babyjournal.jobs;

import com.birbit.android.jobqueue.JobManager;

import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.storage.ChildrenStorage;
import cz.gartelix.babyjournal.storage.FileGateway;
import cz.gartelix.babyjournal.storage.JournalRepository;
import cz.gartelix.babyjournal.sync.remote.AuthInterceptor;
import cz.gartelix.babyjournal.sync.remote.RecordService;

import javax.inject.Provider;

import dagger.MembersInjector;
import org.greenrobot.eventbus.EventBus;
import retrofit2.Retrofit;

/**
 * Dagger members injector for LoadTimelineJob. It sets the base fields (retrofit, sessionStore,
 * jobManager, eventBus) as well as the job's own fields.
 */
public final class LoadTimelineJobMembersInjector implements MembersInjector<LoadTimelineJob> {
	  /**
	   * Each field keeps a provider rather than a value, so every injection gets its own get()
	   * result. The fields are final, set once in the constructor and only read after that.
	   */
	  private final Provider<Retrofit> retrofitProvider;
	  private final Provider<AuthInterceptor> sessionStoreProvider;
	  private final Provider<JobManager> jobManagerProvider;
	  private final Provider<EventBus> eventBusProvider;
	  private final Provider<RecordService> remoteApiProvider;
	  private final Provider<JournalRepository> localStoreProvider;
	  /**
	   * recordRemoverProvider supplies a TimelineRepository, while localStoreProvider supplies a
	   * JournalRepository. The types differ, so the two cannot be exchanged without a compile
	   * error.
	   */
	  private final Provider<TimelineRepository> recordRemoverProvider;
	  private final Provider<FileGateway> fileRemoverProvider;
	  private final Provider<ChildrenStorage> childStoreProvider;

	  /**
	   * Only stores the providers and calls none of them, so no dependency is built until a job is
	   * injected.
	   */
	  public LoadTimelineJobMembersInjector(
	      Provider<Retrofit> retrofitProvider,
	      Provider<AuthInterceptor> sessionStoreProvider,
	      Provider<JobManager> jobManagerProvider,
	      Provider<EventBus> eventBusProvider,
	      Provider<RecordService> remoteApiProvider,
	      Provider<JournalRepository> localStoreProvider,
	      Provider<TimelineRepository> recordRemoverProvider,
	      Provider<FileGateway> fileRemoverProvider,
	      Provider<ChildrenStorage> childStoreProvider) {
	    // These null checks run only when assertions are enabled, so a null provider can otherwise
	    // be stored unchecked.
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
	    assert localStoreProvider != null;
	    this.localStoreProvider = localStoreProvider;
	    assert recordRemoverProvider != null;
	    this.recordRemoverProvider = recordRemoverProvider;
	    assert fileRemoverProvider != null;
	    this.fileRemoverProvider = fileRemoverProvider;
	    assert childStoreProvider != null;
	    this.childStoreProvider = childStoreProvider;
	  }

	  /**
	   * Static factory with the same effect as the constructor, except that its return type is the
	   * MembersInjector interface.
	   */
	  public static MembersInjector<LoadTimelineJob> create(
	      Provider<Retrofit> retrofitProvider,
	      Provider<AuthInterceptor> sessionStoreProvider,
	      Provider<JobManager> jobManagerProvider,
	      Provider<EventBus> eventBusProvider,
	      Provider<RecordService> remoteApiProvider,
	      Provider<JournalRepository> localStoreProvider,
	      Provider<TimelineRepository> recordRemoverProvider,
	      Provider<FileGateway> fileRemoverProvider,
	      Provider<ChildrenStorage> childStoreProvider) {
	    // Arguments go in the constructor's order. All nine provider types differ, so any
	    // reordering here would fail to compile.
	    return new LoadTimelineJobMembersInjector(retrofitProvider, sessionStoreProvider, jobManagerProvider, eventBusProvider, remoteApiProvider, localStoreProvider, recordRemoverProvider, fileRemoverProvider, childStoreProvider);
	  }

	  @Override
	  public void injectMembers(LoadTimelineJob instance) {
	    // A null instance fails here with a clear message, instead of failing at the first field
	    // write.
	    if (instance == null) {
	      throw new NullPointerException("Cannot inject members into a null reference");
	    }
	    // Fields are assigned one by one in this order. If a get() throws, the fields set before
	    // it keep their new values and the later ones keep their earlier values.
	    instance.retrofit = retrofitProvider.get();
	    // sessionStore is filled from the AuthInterceptor provider.
	    instance.sessionStore = sessionStoreProvider.get();
	    instance.jobManager = jobManagerProvider.get();
	    instance.eventBus = eventBusProvider.get();
	    instance.remoteApi = remoteApiProvider.get();
	    instance.localStore = localStoreProvider.get();
	    // resultBus uses the same provider as eventBus. Whether both get the same instance depends
	    // on that provider's scope.
	    instance.resultBus = eventBusProvider.get();
	    // These last three come from providers that the base fields do not use.
	    instance.recordRemover = recordRemoverProvider.get();
	    instance.fileRemover = fileRemoverProvider.get();
	    instance.childStore = childStoreProvider.get();
	  }
	}
