/*
 * Wires AttachmentLineView's three view fields to views in its inflated layout and routes
 * add-button clicks to bAddAttachmentClick. The finder fails when a required view is absent, and
 * the quoted strings name the field for that error.
 */
package cz.gartelix.babyjournal.views;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;

public class AttachmentLineView$$ViewBinder<T extends AttachmentLineView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bAddAttachment, "field 'bAddAttachment' and method 'bAddAttachmentClick'");
    target.bAddAttachment = finder.castView(view, R.id.bAddAttachment, "field 'bAddAttachment'");
    // The debouncing listener filters rapid repeat clicks before they reach the view, which then
    // applies its own ClickGuard as a second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bAddAttachmentClick();
      }
    });
    target.tvAttachmentTypeName = finder.castView(finder.findRequiredView(source, R.id.tvAttachmentTypeName, "field 'tvAttachmentTypeName'"), R.id.tvAttachmentTypeName, "field 'tvAttachmentTypeName'");
    target.llAttachmentItems = finder.castView(finder.findRequiredView(source, R.id.llAttachmentItems, "field 'llAttachmentItems'"), R.id.llAttachmentItems, "field 'llAttachmentItems'");
  }

  /**
   * Clears exactly the fields bind set, so the target must not use them after unbinding.
   */
  @Override public void unbind(T target) {
    target.bAddAttachment = null;
    target.tvAttachmentTypeName = null;
    target.llAttachmentItems = null;
  }
}
