/*
 * Sets the three injectable fields of VideosOfChildActivity from providers kept since
 * construction: its repository, the child repository and the face-video repository. injectMembers
 * rejects a null activity first, then asks each provider once per injection in a fixed order.
 * create is a static shortcut for the constructor.
 */
package cz.gartelix.babyjournal.ui;

import dagger.MembersInjector;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class VideosOfChildActivityMembersInjector implements MembersInjector<VideosOfChildActivity> {
  private final Provider<TimelineRepository> dataManagerProvider;
  private final Provider<ChildRepository> childRepositoryProvider;
  private final Provider<FaceVideoRepository> faceVideoRepositoryProvider;

  public VideosOfChildActivityMembersInjector(
      Provider<TimelineRepository> dataManagerProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<FaceVideoRepository> faceVideoRepositoryProvider) {
    // These checks run only when assertions are enabled; with them off, a null provider is kept
    // and fails only at get() during injection.
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert childRepositoryProvider != null;
    this.childRepositoryProvider = childRepositoryProvider;
    assert faceVideoRepositoryProvider != null;
    this.faceVideoRepositoryProvider = faceVideoRepositoryProvider;
  }

  public static MembersInjector<VideosOfChildActivity> create(
      Provider<TimelineRepository> dataManagerProvider,
      Provider<ChildRepository> childRepositoryProvider,
      Provider<FaceVideoRepository> faceVideoRepositoryProvider) {
    return new VideosOfChildActivityMembersInjector(
        dataManagerProvider, childRepositoryProvider, faceVideoRepositoryProvider);
  }

  @Override
  public void injectMembers(VideosOfChildActivity instance) {
    // Null is rejected before any provider is asked, so no provider work happens for a null
    // instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Overwrites dataManager even if an earlier BaseActivity injection already set it, taking a
    // fresh value from this injector's provider.
    instance.dataManager = dataManagerProvider.get();
    // If this provider throws, faceVideoRepository stays unset and loadVideos cannot run.
    instance.childRepository = childRepositoryProvider.get();
    // faceVideoRepository must be set here before VideosOfChildActivity.loadVideos runs.
    instance.faceVideoRepository = faceVideoRepositoryProvider.get();
  }
}
