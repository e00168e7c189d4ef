/*
 * Fills the four view fields of a timeline photo row holder from its layout, and unbind sets those
 * same fields back to null. Each id must be present in the row, because findRequiredView fails on
 * a missing one.
 */
package cz.gartelix.babyjournal.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class TimelineItemsAdapter$TimelinePhotoViewHolder$$ViewBinder<T extends TimelineItemsAdapter.TimelinePhotoViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.vLine, "field 'vLine'");
    // The line is declared as a plain View, so no cast is needed, unlike the other three fields.
    target.vLine = view;
    view = finder.findRequiredView(source, R.id.ivSync, "field 'ivSync'");
    target.ivSync = finder.castView(view, R.id.ivSync, "field 'ivSync'");
    view = finder.findRequiredView(source, R.id.ivTimelinePhoto, "field 'ivTimelinePhoto'");
    target.ivTimelinePhoto = finder.castView(view, R.id.ivTimelinePhoto, "field 'ivTimelinePhoto'");
  }

  @Override public void unbind(T target) {
    target.tvDate = null;
    target.vLine = null;
    target.ivSync = null;
    target.ivTimelinePhoto = null;
  }
}
