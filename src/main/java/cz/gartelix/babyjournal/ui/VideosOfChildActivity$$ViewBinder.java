/*
 * Binds the three views of VideosOfChildActivity by resource id into its fields, and clears them
 * again on unbind. findRequiredView fails with the field name in its message if the layout lacks a
 * view.
 */
package cz.gartelix.babyjournal.ui;

import android.view.View;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class VideosOfChildActivity$$ViewBinder<T extends cz.gartelix.babyjournal.ui.VideosOfChildActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("ResourceType")
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up and then cast to the field's type; a view of another type fails at
    // castView.
    view = finder.findRequiredView(source, R.id.rvVideos, "field 'rvVideos'");
    target.rvVideos = finder.castView(view, R.id.rvVideos, "field 'rvVideos'");
    view = finder.findRequiredView(source, R.id.videoView, "field 'videoView'");
    target.videoView = finder.castView(view, R.id.videoView, "field 'videoView'");
    view = finder.findRequiredView(source, R.id.clVideos, "field 'clVideos'");
    target.clVideos = finder.castView(view, R.id.clVideos, "field 'clVideos'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the activity's references to the views after unbind.
    target.rvVideos = null;
    target.videoView = null;
    target.clVideos = null;
  }
}
