/*
 * Binds the activity's video view to its field once the layout is inflated, and clears that field
 * on unbind so the activity drops its view reference.
 */
package cz.gartelix.babyjournal.ui.playVideo;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class PlayVideoActivity$$ViewBinder<T extends cz.gartelix.babyjournal.ui.playVideo.PlayVideoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.videoView = finder.castView(finder.findRequiredView(source, R.id.videoView, "field 'videoView'"), R.id.videoView, "field 'videoView'");
  }

  @Override public void unbind(T target) {
    target.videoView = null;
  }
}
