/*
 * Connects the photo source screen's views to the activity. It stores the menu layout in a field
 * and routes clicks on the take photo button, the gallery button and the content area to the
 * matching activity methods. Each click goes through a debouncing listener, which drops a tap that
 * comes right after another. Unbinding clears only the field, since the click listeners hold no
 * field.
 */
package cz.gartelix.babyjournal.ui.retrieveCroppedPhoto;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;

public class RetrieveCroppedPhotoActivity$$ViewBinder<T extends cz.gartelix.babyjournal.ui.retrieveCroppedPhoto.RetrieveCroppedPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the layout lacks this id, and names the field or method in its
    // message.
    view = finder.findRequiredView(source, R.id.llMenu, "field 'llMenu'");
    target.llMenu = finder.castView(view, R.id.llMenu, "field 'llMenu'");
    view = finder.findRequiredView(source, R.id.bTakePhoto, "method 'bTakePhotoClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.bTakePhotoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.bPickFromGallery, "method 'bPickFromGalleryClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.bPickFromGalleryClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rlContent, "method 'rlContentClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.rlContentClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.llMenu = null;
  }
}
