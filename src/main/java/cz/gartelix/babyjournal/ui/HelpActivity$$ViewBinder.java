/*
 * Attaches debounced click listeners to the help screen's two buttons, routing clicks to bFaqClick
 * and bContactUsClick; bind throws when either id is missing from the source. No view is kept in a
 * field, so unbind has nothing to clear.
 */
package cz.gartelix.babyjournal.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bFaq, "method 'bFaqClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bFaqClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bContactUs, "method 'bContactUsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bContactUsClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
