/*
 * Binds the intro screen's pager, its three indicator images and the skip button from the inflated
 * layout into the activity's fields. It routes a debounced click on the skip button to bSkipClick,
 * and unbind sets the same five fields back to null.
 */
package cz.gartelix.babyjournal.ui.firstScreen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;

public class FirstScreenActivity$$ViewBinder<T extends FirstScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, so the activity's layout must
    // contain every one of these ids.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ivPageIndicator_1, "field 'ivPageIndicator_1'");
    target.ivPageIndicator_1 = finder.castView(view, R.id.ivPageIndicator_1, "field 'ivPageIndicator_1'");
    view = finder.findRequiredView(source, R.id.ivPageIndicator_2, "field 'ivPageIndicator_2'");
    target.ivPageIndicator_2 = finder.castView(view, R.id.ivPageIndicator_2, "field 'ivPageIndicator_2'");
    view = finder.findRequiredView(source, R.id.ivPageIndicator_3, "field 'ivPageIndicator_3'");
    target.ivPageIndicator_3 = finder.castView(view, R.id.ivPageIndicator_3, "field 'ivPageIndicator_3'");
    view = finder.findRequiredView(source, R.id.bSkip, "field 'bSkip' and method 'bSkipClick'");
    target.bSkip = finder.castView(view, R.id.bSkip, "field 'bSkip'");
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so a quick double tap does not run bSkipClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.bSkipClick();
      }
    });
  }

  /**
   * After this, any use of the bound fields before a new bind throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.ivPageIndicator_1 = null;
    target.ivPageIndicator_2 = null;
    target.ivPageIndicator_3 = null;
    target.bSkip = null;
  }
}
