/*
 * Looks up alvPhotos in the source view, casts it and stores it in the fragment's field during
 * bind, then clears the field on unbind. A layout without that id makes findRequiredView fail.
 */
package cz.gartelix.babyjournal.ui.editRecord.recordPhotos;

import android.view.View;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.views.AttachmentLineView;

public class RecordPhotosFragment$$ViewBinder<T extends cz.gartelix.babyjournal.ui.editRecord.recordPhotos.RecordPhotosFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alvPhotos, "field 'alvPhotos'");
    target.alvPhotos = finder.castView(view, R.id.alvPhotos, "field 'alvPhotos'");
  }

  @Override
  public void unbind(final T target) {
    target.alvPhotos = null;
  }
}
