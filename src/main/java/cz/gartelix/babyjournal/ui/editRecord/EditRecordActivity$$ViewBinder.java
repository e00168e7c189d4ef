/*
 * Binds the edit-record screen's views to the activity's fields and click handlers, and clears
 * those fields again on unbind. For each view ID, bind looks the view up in the source through the
 * finder, casts it to the field's type and stores it on the target. The three clickable views also
 * get a listener that forwards to the matching target method. The description strings name the
 * field, and the method where there is one, so that a lookup for a missing ID can be reported
 * against it.
 */
package cz.gartelix.babyjournal.ui.editRecord;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;

public class EditRecordActivity$$ViewBinder<T extends cz.gartelix.babyjournal.ui.editRecord.EditRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etTitle, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.etTitle, "field 'etTitle'");
    // The date label is both a field and a click target, so the listener is attached to the same
    // found view before view is reused for the next lookup.
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate' and method 'tvDateClick'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap runs tvDateClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvDateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.etNote, "field 'etNote'");
    target.etNote = finder.castView(view, R.id.etNote, "field 'etNote'");
    view = finder.findRequiredView(source, R.id.tilTitle, "field 'tilTitle'");
    target.tilTitle = finder.castView(view, R.id.tilTitle, "field 'tilTitle'");
    view = finder.findRequiredView(source, R.id.recordTypeSelectionView, "field 'recordTypeSelectionView'");
    target.recordTypeSelectionView = finder.castView(view, R.id.recordTypeSelectionView, "field 'recordTypeSelectionView'");
    view = finder.findRequiredView(source, R.id.bShowAttachments, "field 'bShowAttachments' and method 'bShowAttachmentsClick'");
    target.bShowAttachments = finder.castView(view, R.id.bShowAttachments, "field 'bShowAttachments'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bShowAttachmentsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.alvMeasurements, "field 'alvMeasurements'");
    target.alvMeasurements = finder.castView(view, R.id.alvMeasurements, "field 'alvMeasurements'");
    view = finder.findRequiredView(source, R.id.alvVideos, "field 'alvVideos'");
    target.alvVideos = finder.castView(view, R.id.alvVideos, "field 'alvVideos'");
    view = finder.findRequiredView(source, R.id.llAttachments, "field 'llAttachments'");
    target.llAttachments = finder.castView(view, R.id.llAttachments, "field 'llAttachments'");
    view = finder.findRequiredView(source, R.id.alvDocuments, "field 'alvDocuments'");
    target.alvDocuments = finder.castView(view, R.id.alvDocuments, "field 'alvDocuments'");
    view = finder.findRequiredView(source, R.id.vBottomLine, "field 'vBottomLine'");
    // vBottomLine is declared as a plain View, so it is stored without a cast.
    target.vBottomLine = view;
    view = finder.findRequiredView(source, R.id.ivRemove, "field 'ivRemove' and method 'ivRemoveClick'");
    target.ivRemove = finder.castView(view, R.id.ivRemove, "field 'ivRemove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivRemoveClick();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.etTitle = null;
    target.tvDate = null;
    target.etNote = null;
    target.tilTitle = null;
    target.recordTypeSelectionView = null;
    target.bShowAttachments = null;
    target.alvMeasurements = null;
    target.alvVideos = null;
    target.llAttachments = null;
    target.alvDocuments = null;
    target.vBottomLine = null;
    target.ivRemove = null;
  }
}
