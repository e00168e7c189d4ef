/*
 * Binds the page fragment's description, image and start button from its inflated view into the
 * fragment's fields. A debounced click on the start button is routed to bStartClick.
 */
package cz.gartelix.babyjournal.ui.firstScreen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;

/**
 * All three views are required. The layout must contain tvDescription, ivPageImage and bStart even
 * on pages that hide some of them, because onCreateView toggles their visibility.
 */
public class FirstScreenPageFragment$$ViewBinder<T extends FirstScreenPageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvDescription, "field 'tvDescription'");
    target.tvDescription = finder.castView(view, R.id.tvDescription, "field 'tvDescription'");
    view = finder.findRequiredView(source, R.id.ivPageImage, "field 'ivPageImage'");
    target.ivPageImage = finder.castView(view, R.id.ivPageImage, "field 'ivPageImage'");
    view = finder.findRequiredView(source, R.id.bStart, "field 'bStart' and method 'bStartClick'");
    target.bStart = finder.castView(view, R.id.bStart, "field 'bStart'");
    // The debounced listener ignores a second tap until the first has been handled, so bStartClick
    // does not open ChildrenActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bStartClick();
      }
    });
  }

  /**
   * Clears the three fields; any use of them before the next bind in onCreateView throws a
   * NullPointerException.
   */
  @Override public void unbind(T target) {
    target.tvDescription = null;
    target.ivPageImage = null;
    target.bStart = null;
  }
}
