/*
 * ButterKnife binder for LibraryAdapter.LibraryHolder. bind casts the name text view and the link
 * button from the row layout into the holder and fails if either id is missing. unbind sets both
 * fields to null.
 */
package cz.gartelix.babyjournal.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class LibraryAdapter$LibraryHolder$$ViewBinder<T extends LibraryAdapter.LibraryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvLibName, "field 'name'");
    target.name = finder.castView(view, R.id.tvLibName, "field 'name'");
    view = finder.findRequiredView(source, R.id.bLibLink, "field 'link'");
    target.link = finder.castView(view, R.id.bLibLink, "field 'link'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.link = null;
  }
}
