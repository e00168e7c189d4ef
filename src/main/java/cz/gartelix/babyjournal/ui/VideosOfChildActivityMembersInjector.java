package cz.gartelix.babyjournal.ui;

import dagger.MembersInjector;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class VideosOfChildActivityMembersInjector implements MembersInjector<VideosOfChildActivity> {
  private final Provider<TimelineRepository> dataManagerProvider;
  private final Provider<ChildRepository> videoRepositoryProvider;
  private final Provider<FaceVideoRepository> faceVideoStoreProvider;

  /**
   * The provider named videoRepositoryProvider supplies a ChildRepository, and
   * faceVideoStoreProvider a FaceVideoRepository.
   */
  public VideosOfChildActivityMembersInjector(
      Provider<TimelineRepository> dataManagerProvider,
      Provider<ChildRepository> videoRepositoryProvider,
      Provider<FaceVideoRepository> faceVideoStoreProvider) {
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert videoRepositoryProvider != null;
    this.videoRepositoryProvider = videoRepositoryProvider;
    assert faceVideoStoreProvider != null;
    this.faceVideoStoreProvider = faceVideoStoreProvider;
  }

  public static MembersInjector<VideosOfChildActivity> create(
      Provider<TimelineRepository> dataManagerProvider,
      Provider<ChildRepository> videoRepositoryProvider,
      Provider<FaceVideoRepository> faceVideoStoreProvider) {
    return new VideosOfChildActivityMembersInjector(
        dataManagerProvider, videoRepositoryProvider, faceVideoStoreProvider);
  }

  @Override
  public void injectMembers(VideosOfChildActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() runs per injection, so dataManager is fetched again even though the base
    // injection set it earlier.
    instance.dataManager = dataManagerProvider.get();
    instance.videoRepository = videoRepositoryProvider.get();
    // faceVideoStore must be set here before VideosOfChildActivity.loadVideos runs.
    instance.faceVideoStore = faceVideoStoreProvider.get();
  }
}
