/*
 * Fills the view fields of a timeline record row holder from its layout and clears them again.
 * bind finds six views by id in the source and assigns each to its field on the target, and unbind
 * sets the same six fields to null. findRequiredView fails when an id is absent, and castView
 * converts the view to the field's declared type, so the row layout must contain every one of
 * these ids with a matching widget type.
 */
package cz.gartelix.babyjournal.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class TimelineItemsAdapter$RecordViewHolder$$ViewBinder<T extends TimelineItemsAdapter.RecordViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.ivIco, "field 'ivIco'");
    target.ivIco = finder.castView(view, R.id.ivIco, "field 'ivIco'");
    view = finder.findRequiredView(source, R.id.vLine, "field 'vLine'");
    // vLine is declared as a plain View, so the found view is stored without a cast.
    target.vLine = view;
    view = finder.findRequiredView(source, R.id.ivPieChart, "field 'ivPieChart'");
    target.ivPieChart = finder.castView(view, R.id.ivPieChart, "field 'ivPieChart'");
    view = finder.findRequiredView(source, R.id.ivSync, "field 'ivSync'");
    target.ivSync = finder.castView(view, R.id.ivSync, "field 'ivSync'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvDate = null;
    target.ivIco = null;
    target.vLine = null;
    target.ivPieChart = null;
    target.ivSync = null;
  }
}
