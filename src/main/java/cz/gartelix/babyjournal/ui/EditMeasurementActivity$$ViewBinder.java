/*
 * Wires the edit-measurement screen's views into the activity. bind looks up each required view by
 * id in the source and casts it into the matching activity field. It also puts a debounced click
 * listener on the remove button that calls bRemoveClick, and unbind nulls the six view fields
 * again. bind must run after the layout is set, because each lookup is required and throws when an
 * id is absent from the source.
 */
package cz.gartelix.babyjournal.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;

public class EditMeasurementActivity$$ViewBinder<T extends EditMeasurementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etWeight, "field 'etWeight'");
    target.etWeight = finder.castView(view, R.id.etWeight, "field 'etWeight'");
    view = finder.findRequiredView(source, R.id.etHeight, "field 'etHeight'");
    target.etHeight = finder.castView(view, R.id.etHeight, "field 'etHeight'");
    view = finder.findRequiredView(source, R.id.etTemperature, "field 'etTemperature'");
    target.etTemperature = finder.castView(view, R.id.etTemperature, "field 'etTemperature'");
    view = finder.findRequiredView(source, R.id.tilWeight, "field 'tilWeight'");
    target.tilWeight = finder.castView(view, R.id.tilWeight, "field 'tilWeight'");
    view = finder.findRequiredView(source, R.id.tilHeight, "field 'tilHeight'");
    target.tilHeight = finder.castView(view, R.id.tilHeight, "field 'tilHeight'");
    view = finder.findRequiredView(source, R.id.tilTemperature, "field 'tilTemperature'");
    target.tilTemperature = finder.castView(view, R.id.tilTemperature, "field 'tilTemperature'");
    // The remove button is looked up only to attach its listener and is not stored, so unbind has
    // nothing to clear for it; the debouncing listener drops rapid repeat clicks.
    view = finder.findRequiredView(source, R.id.bRemove, "method 'bRemoveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bRemoveClick();
      }
    });
  }

  /**
   * Clears only the fields bind assigned; the click listener stays on the button view itself.
   */
  @Override public void unbind(T target) {
    target.etWeight = null;
    target.etHeight = null;
    target.etTemperature = null;
    target.tilWeight = null;
    target.tilHeight = null;
    target.tilTemperature = null;
  }
}
