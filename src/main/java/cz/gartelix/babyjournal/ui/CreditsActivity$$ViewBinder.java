/*
 * ButterKnife view binder for CreditsActivity. bind looks up the required RecyclerView by id and
 * fails if it is absent, then assigns it to rvLibraries. unbind clears that field so the activity
 * no longer holds the view.
 */
package cz.gartelix.babyjournal.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class CreditsActivity$$ViewBinder<T extends CreditsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvLibraries, "field 'rvLibraries'");
    target.rvLibraries = finder.castView(view, R.id.rvLibraries, "field 'rvLibraries'");
  }

  @Override public void unbind(T target) {
    target.rvLibraries = null;
  }
}
