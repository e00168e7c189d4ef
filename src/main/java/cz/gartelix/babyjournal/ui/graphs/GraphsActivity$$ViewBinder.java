/*
 * Looks up the weight and height charts in the activity's layout, casts them to the field types
 * and assigns them, and unbind resets both fields to null. If either id is missing from the
 * layout, findRequiredView throws.
 */
package cz.gartelix.babyjournal.ui.graphs;

import android.view.View;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class GraphsActivity$$ViewBinder<T extends GraphsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lcWeight, "field 'lcWeight'");
    target.lcWeight = finder.castView(view, R.id.lcWeight, "field 'lcWeight'");
    view = finder.findRequiredView(source, R.id.lcHeight, "field 'lcHeight'");
    target.lcHeight = finder.castView(view, R.id.lcHeight, "field 'lcHeight'");
  }

  @Override public void unbind(T target) {
    target.lcWeight = null;
    target.lcHeight = null;
  }
}
