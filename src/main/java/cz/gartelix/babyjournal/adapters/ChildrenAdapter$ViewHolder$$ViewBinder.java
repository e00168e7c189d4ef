/*
 * ButterKnife binder for ChildrenAdapter.ViewHolder. bind looks up each of the seven views by id
 * in the row layout and casts it into the matching holder field. unbind sets those fields back to
 * null. findRequiredView fails when an id is missing from the layout, so the layout and the
 * holder's @Bind annotations must stay in step. The quoted field names appear in those failure
 * messages.
 */
package cz.gartelix.babyjournal.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class ChildrenAdapter$ViewHolder$$ViewBinder<T extends ChildrenAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ivImage, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.ivImage, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.bEdit, "field 'bEdit'");
    target.bEdit = finder.castView(view, R.id.bEdit, "field 'bEdit'");
    view = finder.findRequiredView(source, R.id.bRemove, "field 'bRemove'");
    target.bRemove = finder.castView(view, R.id.bRemove, "field 'bRemove'");
    view = finder.findRequiredView(source, R.id.bRecords, "field 'bRecords'");
    target.bRecords = finder.castView(view, R.id.bRecords, "field 'bRecords'");
    view = finder.findRequiredView(source, R.id.pbDownloading, "field 'pbDownloading'");
    target.pbDownloading = finder.castView(view, R.id.pbDownloading, "field 'pbDownloading'");
    view = finder.findRequiredView(source, R.id.ivSync, "field 'ivSync'");
    target.ivSync = finder.castView(view, R.id.ivSync, "field 'ivSync'");
  }

  /**
   * After unbind the holder's view fields are null and must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.ivImage = null;
    target.bEdit = null;
    target.bRemove = null;
    target.bRecords = null;
    target.pbDownloading = null;
    target.ivSync = null;
  }
}
