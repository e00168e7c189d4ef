/*
 * Creates the JobManager through AppModule.getJobManager, passing the Context taken from
 * contextProvider at call time.
 */
package cz.gartelix.babyjournal;

import android.content.Context;
import com.birbit.android.jobqueue.JobManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the JobManager that AppModule.getJobManager builds from the injected Context.
 */
public final class JobManagerFactory implements Factory<JobManager> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public JobManagerFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public JobManager get() {
    // The module is invoked again on every get(), and the class keeps no JobManager, so sharing
    // one across calls is not done here. A null return throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.getJobManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<JobManager> create(AppModule module, Provider<Context> contextProvider) {
    return new JobManagerFactory(module, contextProvider);
  }
}
