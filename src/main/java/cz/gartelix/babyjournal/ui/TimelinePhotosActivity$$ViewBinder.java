/*
 * Binds twelve views of the timeline photos layout to fields of a TimelinePhotosActivity and
 * attaches click handlers to three of them. bind looks up each view by id in source through the
 * ButterKnife Finder, casts it when the field has a specific widget type, and stores it on the
 * target. unbind sets the same twelve fields back to null. The field names and ids must stay in
 * step with the @Bind and @OnClick declarations in the activity.
 */
package cz.gartelix.babyjournal.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;

public class TimelinePhotosActivity$$ViewBinder<T extends TimelinePhotosActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails when its id is absent from source, and the description string
   * is used in that failure message. A layout missing any of these views therefore fails at bind
   * time, not at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvTimelinePhotos, "field 'rvTimelinePhotos'");
    target.rvTimelinePhotos = finder.castView(view, R.id.rvTimelinePhotos, "field 'rvTimelinePhotos'");
    view = finder.findRequiredView(source, R.id.videoGenProgress, "field 'videoGenProgressView'");
    // videoGenProgressView and settings are plain View fields, so the found view is stored without
    // a cast.
    target.videoGenProgressView = view;
    view = finder.findRequiredView(source, R.id.pbVideoGen, "field 'pbVideoGen'");
    target.pbVideoGen = finder.castView(view, R.id.pbVideoGen, "field 'pbVideoGen'");
    view = finder.findRequiredView(source, R.id.tvFrameProgress, "field 'tvFrameProgress'");
    target.tvFrameProgress = finder.castView(view, R.id.tvFrameProgress, "field 'tvFrameProgress'");
    view = finder.findRequiredView(source, R.id.settings, "field 'settings'");
    target.settings = view;
    // This view backs both a field and a click method, so its description names both.
    view = finder.findRequiredView(source, R.id.fabAddTimelinePhoto, "field 'fabAddTimelinePhoto' and method 'fabAddTimelinePhotoClick'");
    target.fabAddTimelinePhoto = finder.castView(view, R.id.fabAddTimelinePhoto, "field 'fabAddTimelinePhoto'");
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a quick double tap runs fabAddTimelinePhotoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.fabAddTimelinePhotoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rbNoTransition, "field 'rbNoTransition'");
    target.rbNoTransition = finder.castView(view, R.id.rbNoTransition, "field 'rbNoTransition'");
    view = finder.findRequiredView(source, R.id.rbBlending, "field 'rbBlending'");
    target.rbBlending = finder.castView(view, R.id.rbBlending, "field 'rbBlending'");
    view = finder.findRequiredView(source, R.id.sbQuality, "field 'sbQuality'");
    target.sbQuality = finder.castView(view, R.id.sbQuality, "field 'sbQuality'");
    view = finder.findRequiredView(source, R.id.tvActualQuality, "field 'tvActualQuality'");
    target.tvActualQuality = finder.castView(view, R.id.tvActualQuality, "field 'tvActualQuality'");
    view = finder.findRequiredView(source, R.id.ivVideoGenSettings, "field 'ivVideoGenSettings' and method 'ivVideoGenSettingsClick'");
    target.ivVideoGenSettings = finder.castView(view, R.id.ivVideoGenSettings, "field 'ivVideoGenSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.ivVideoGenSettingsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bGenerateVideo, "field 'bGenerateVideo' and method 'bGenerateVideoClick'");
    target.bGenerateVideo = finder.castView(view, R.id.bGenerateVideo, "field 'bGenerateVideo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.bGenerateVideoClick();
      }
    });
  }

  /**
   * Clears every field set in bind, so the target no longer holds views after it is unbound.
   */
  @Override public void unbind(T target) {
    target.rvTimelinePhotos = null;
    target.videoGenProgressView = null;
    target.pbVideoGen = null;
    target.tvFrameProgress = null;
    target.settings = null;
    target.fabAddTimelinePhoto = null;
    target.rbNoTransition = null;
    target.rbBlending = null;
    target.sbQuality = null;
    target.tvActualQuality = null;
    target.ivVideoGenSettings = null;
    target.bGenerateVideo = null;
  }
}
