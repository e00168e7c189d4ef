/*
 * A Dagger members injector that fills GenerateVideoService's two package-visible repository
 * fields from providers. create and the constructor only store the providers, and each call to
 * injectMembers takes fresh values from them.
 */
package cz.gartelix.babyjournal.videoGeneration;

import dagger.MembersInjector;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.sync.FaceVideoRepository;

import javax.inject.Provider;

public final class GenerateVideoServiceMembersInjector implements MembersInjector<GenerateVideoService> {
  private final Provider<ChildRepository> childRepositoryProvider;
  private final Provider<FaceVideoRepository> faceVideoRepositoryProvider;

  public GenerateVideoServiceMembersInjector(Provider<ChildRepository> childRepositoryProvider, Provider<FaceVideoRepository> faceVideoRepositoryProvider) {
    // These asserts run only when assertions are enabled, so null providers are not otherwise
    // rejected here.
    assert childRepositoryProvider != null;
    this.childRepositoryProvider = childRepositoryProvider;
    assert faceVideoRepositoryProvider != null;
    this.faceVideoRepositoryProvider = faceVideoRepositoryProvider;
  }

  public static MembersInjector<GenerateVideoService> create(Provider<ChildRepository> childRepositoryProvider, Provider<FaceVideoRepository> faceVideoRepositoryProvider) {
      return new GenerateVideoServiceMembersInjector(childRepositoryProvider, faceVideoRepositoryProvider);
  }

  @Override
  public void injectMembers(GenerateVideoService instance) {
    // Null is rejected with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether repeated get calls return the same instance depends on the provider's scope.
    instance.childRepository = childRepositoryProvider.get();
    instance.faceVideoRepository = faceVideoRepositoryProvider.get();
  }
}
