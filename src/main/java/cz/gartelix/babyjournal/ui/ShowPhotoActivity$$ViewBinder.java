/*
 * Stores the photo's ImageView in the activity's ivPhoto field and attaches debounced listeners
 * that route the share and remove buttons to bShareClick and bRemoveClick. bind throws when any of
 * the three ids is missing; unbind clears only ivPhoto, the one view kept in a field.
 */
package cz.gartelix.babyjournal.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;

public class ShowPhotoActivity$$ViewBinder<T extends ShowPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPhoto, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.ivPhoto, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.bShare, "method 'bShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bRemove, "method 'bRemoveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bRemoveClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivPhoto = null;
  }
}
