/*
 * Fills the injected fields of EditTimelinePhotoActivity from two providers. The timeline
 * repository goes through ActivityInjector's shared helper, and the child repository is assigned
 * straight to the activity's field. Instances come from create and keep the providers, and each
 * injectMembers call asks them again.
 */
package cz.gartelix.babyjournal.ui.editTimelinePhoto;

import dagger.MembersInjector;

import cz.gartelix.babyjournal.child.ChildRepository;
import cz.gartelix.babyjournal.data.local.TimelineRepository;
import cz.gartelix.babyjournal.ui.ActivityInjector;

import javax.inject.Provider;

public final class EditTimelinePhotoActivityMembersInjector implements MembersInjector<EditTimelinePhotoActivity> {
  private final Provider<TimelineRepository> dataManagerProvider;
  private final Provider<ChildRepository> childRepositoryProvider;

  public EditTimelinePhotoActivityMembersInjector(
      Provider<TimelineRepository> dataManagerProvider,
      Provider<ChildRepository> childRepositoryProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.childRepositoryProvider = childRepositoryProvider;
  }

  public static MembersInjector<EditTimelinePhotoActivity> create(
      Provider<TimelineRepository> dataManagerProvider,
      Provider<ChildRepository> childRepositoryProvider) {
    return new EditTimelinePhotoActivityMembersInjector(dataManagerProvider, childRepositoryProvider);
  }

  @Override
  public void injectMembers(EditTimelinePhotoActivity instance) {
    // A null activity fails fast here with a clear message, before either provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ActivityInjector.injectDataManager(instance, dataManagerProvider);
    instance.childRepository = childRepositoryProvider.get();
  }
}
