/*
 * Binds the photo thumbnail and the checkbox of a photo picker row to its holder's fields, and
 * unbind sets both fields back to null. Both ids must be in the row layout.
 */
package cz.gartelix.babyjournal.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class TimelinePhotosAdapter$ViewHolder$$ViewBinder<T extends TimelinePhotosAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivTimelinePhoto, "field 'ivTimelinePhoto'");
    target.ivTimelinePhoto = finder.castView(view, R.id.ivTimelinePhoto, "field 'ivTimelinePhoto'");
    view = finder.findRequiredView(source, R.id.cbProduct, "field 'cbProduct'");
    target.cbProduct = finder.castView(view, R.id.cbProduct, "field 'cbProduct'");
  }

  @Override public void unbind(T target) {
    target.ivTimelinePhoto = null;
    target.cbProduct = null;
  }
}
