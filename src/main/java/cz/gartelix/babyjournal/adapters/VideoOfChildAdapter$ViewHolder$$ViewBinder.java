/*
 * Fills the four view fields of a video grid item holder from its layout: the preview, the
 * selection overlay, the duration text and the sync icon. unbind nulls the same four fields. Every
 * id must be present in the item layout.
 */
package cz.gartelix.babyjournal.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class VideoOfChildAdapter$ViewHolder$$ViewBinder<T extends VideoOfChildAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivVideoPreview, "field 'ivVideoPreview'");
    target.ivVideoPreview = finder.castView(view, R.id.ivVideoPreview, "field 'ivVideoPreview'");
    view = finder.findRequiredView(source, R.id.vSelectedOverlay, "field 'vSelectedOverlay'");
    // The overlay field is a plain View, so it is assigned without casting.
    target.vSelectedOverlay = view;
    view = finder.findRequiredView(source, R.id.tvDuration, "field 'tvDuration'");
    target.tvDuration = finder.castView(view, R.id.tvDuration, "field 'tvDuration'");
    view = finder.findRequiredView(source, R.id.ivSync, "field 'ivSync'");
    target.ivSync = finder.castView(view, R.id.ivSync, "field 'ivSync'");
  }

  @Override public void unbind(T target) {
    target.ivVideoPreview = null;
    target.vSelectedOverlay = null;
    target.tvDuration = null;
    target.ivSync = null;
  }
}
