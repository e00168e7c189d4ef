/*
 * Connects the alvDocuments view from the fragment's layout to its field when bind runs, and sets
 * the field back to null on unbind. findRequiredView fails if the id is absent from the source
 * view.
 */
package cz.gartelix.babyjournal.ui.editRecord.recordDocuments;

import android.view.View;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.views.AttachmentLineView;

public class RecordDocumentsFragment$$ViewBinder<T extends cz.gartelix.babyjournal.ui.editRecord.recordDocuments.RecordDocumentsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alvDocuments, "field 'alvDocuments'");
    target.alvDocuments = finder.castView(view, R.id.alvDocuments, "field 'alvDocuments'");
  }

  @Override
  public void unbind(final T target) {
    target.alvDocuments = null;
  }
}
