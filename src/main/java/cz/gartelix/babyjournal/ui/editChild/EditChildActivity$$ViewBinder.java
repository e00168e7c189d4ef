/*
 * Connects the edit-child screen's layout to EditChildActivity. bind looks up each view by ID,
 * casts it into the matching activity field, and attaches click listeners for the birthday text
 * and the photo button. unbind clears those field references again.
 */
package cz.gartelix.babyjournal.ui.editChild;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class EditChildActivity$$ViewBinder<T extends EditChildActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field if the layout lacks the ID, so
    // every view listed here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.sPhotoNotification, "field 'sPhotoNotification'");
    target.sPhotoNotification = finder.castView(view, R.id.sPhotoNotification, "field 'sPhotoNotification'");
    view = finder.findRequiredView(source, R.id.etChildName, "field 'etChildName'");
    target.etChildName = finder.castView(view, R.id.etChildName, "field 'etChildName'");
    // One lookup serves both the tvBirthday field and its click handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.tvBirthday, "field 'tvBirthday' and method 'tvBirthdayClick'");
    target.tvBirthday = finder.castView(view, R.id.tvBirthday, "field 'tvBirthday'");
    // The DebouncingOnClickListener filters rapid repeat clicks before tvBirthdayClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.tvBirthdayClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rbBoy, "field 'rbBoy'");
    target.rbBoy = finder.castView(view, R.id.rbBoy, "field 'rbBoy'");
    view = finder.findRequiredView(source, R.id.rbGirl, "field 'rbGirl'");
    target.rbGirl = finder.castView(view, R.id.rbGirl, "field 'rbGirl'");
    // The ivChildPhoto field is bound to the view whose ID is ivTimelinePhoto.
    view = finder.findRequiredView(source, R.id.ivTimelinePhoto, "field 'ivChildPhoto'");
    target.ivChildPhoto = finder.castView(view, R.id.ivTimelinePhoto, "field 'ivChildPhoto'");
    view = finder.findRequiredView(source, R.id.llEditChildInputs, "field 'llEditChildInputs'");
    target.llEditChildInputs = finder.castView(view, R.id.llEditChildInputs, "field 'llEditChildInputs'");
    // The photo button only gets a click listener and is stored in no field, so unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.fabSetChildPhoto, "method 'fabSetChildPhotoClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0) {
        target.fabSetChildPhotoClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.sPhotoNotification = null;
    target.etChildName = null;
    target.tvBirthday = null;
    target.rbBoy = null;
    target.rbGirl = null;
    target.ivChildPhoto = null;
    target.llEditChildInputs = null;
  }
}
