/*
 * ButterKnife view binder for CropPhotoActivity. It assigns the crop view to civ and attaches
 * click listeners that call the two rotate handlers. unbind clears only civ; the listeners stay on
 * their views.
 */
package cz.gartelix.babyjournal.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.edmodo.cropper.CropImageView;

import cz.gartelix.babyjournal.R;

public class CropPhotoActivity$$ViewBinder<T extends CropPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.civ, "field 'civ'");
    target.civ = finder.castView(view, R.id.civ, "field 'civ'");
    view = finder.findRequiredView(source, R.id.ivRotateClockWise, "method 'ivRotateClockWiseClick'");
    // DebouncingOnClickListener ignores a second click arriving in the same frame as the first, so
    // a double tap rotates only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.ivRotateClockWiseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ivRotateCounterClockWise, "method 'ivRotateCounterClockWiseClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.ivRotateCounterClockWiseClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.civ = null;
  }
}
