/*
 * Binds the purchase screen's views by id into the activity's fields and sends debounced clicks on
 * the purchase button to buyFullVersion. unbind clears both fields so the activity no longer holds
 * the views.
 */
package cz.gartelix.babyjournal.ui.buyFullVersion;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;
import cz.talsator.massdkandroid.HamburgerMenu;

public class BuyFullVersionActivity$$ViewBinder<T extends BuyFullVersionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the inflated layout, so setContentView
    // must run before bind.
    view = finder.findRequiredView(source, R.id.bPurchase, "field 'bPurchase' and method 'buyFullVersion'");
    target.bPurchase = finder.castView(view, R.id.bPurchase, "field 'bPurchase'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buyFullVersion();
      }
    });
    target.hamburgerMenu = finder.castView((View) finder.findRequiredView(source, R.id.hamburgerMenu, "field 'hamburgerMenu'"), R.id.hamburgerMenu, "field 'hamburgerMenu'");
  }

  @Override public void unbind(T target) {
    target.bPurchase = null;
    target.hamburgerMenu = null;
  }
}
