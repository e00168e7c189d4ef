/*
 * Connects ChildrenActivity to its layout through ButterKnife. bind finds each required view in
 * source by id, casts it to the field's type and stores it on the target. It also hooks the
 * add-child button to fabAddChildClick. unbind clears the same seven view fields so the target
 * stops holding on to the view tree.
 */
package cz.gartelix.babyjournal.ui.children;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;

public class ChildrenActivity$$ViewBinder<T extends ChildrenActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the layout has no view
        // with this id, so a layout without any of these ids cannot be bound.
        view = finder.findRequiredView(source, R.id.rvChildren, "field 'rvChildren'");
        target.rvChildren = finder.castView(view, R.id.rvChildren, "field 'rvChildren'");
        view = finder.findRequiredView(source, R.id.tvNoChildren, "field 'tvNoChildren'");
        target.tvNoChildren = finder.castView(view, R.id.tvNoChildren, "field 'tvNoChildren'");
        view = finder.findRequiredView(source, R.id.ivNoChildren, "field 'ivNoChildren'");
        target.ivNoChildren = finder.castView(view, R.id.ivNoChildren, "field 'ivNoChildren'");
        view = finder.findRequiredView(source, R.id.hamburgerMenu, "field 'hamburgerMenu'");
        target.hamburgerMenu =
                finder.castView(view, R.id.hamburgerMenu, "field 'hamburgerMenu'");
        view = finder.findRequiredView(source, R.id.drawerLayout, "field 'drawerLayout'");
        target.drawerLayout = finder.castView(view, R.id.drawerLayout, "field 'drawerLayout'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.srlChildren, "field 'srlChildren'");
        target.srlChildren =
                finder.castView(view, R.id.srlChildren, "field 'srlChildren'");
        // The button is looked up only to attach a listener and is not stored on the target.
        // DebouncingOnClickListener drops rapid repeat taps, so one burst of taps calls
        // fabAddChildClick once.
        view = finder.findRequiredView(source, R.id.fabAddChild, "method 'fabAddChildClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clicked) {
                target.fabAddChildClick();
            }
        });
    }

    /**
     * Only the stored fields are nulled; the click listener stays on the button view.
     */
    @Override public void unbind(T target) {
        target.rvChildren = null;
        target.tvNoChildren = null;
        target.ivNoChildren = null;
        target.hamburgerMenu = null;
        target.drawerLayout = null;
        target.toolbar = null;
        target.srlChildren = null;
    }
}
