/*
 * Assigns RecordTypeSelectionView's icon strip and its scroll container from the inflated layout,
 * failing through the finder when either is absent, and nulls both on unbind.
 */
package cz.gartelix.babyjournal.views;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cz.gartelix.babyjournal.R;

public class RecordTypeSelectionView$$ViewBinder<T extends RecordTypeSelectionView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.llMilestoneTypes = finder.castView(finder.findRequiredView(source, R.id.llMilestoneTypes, "field 'llMilestoneTypes'"), R.id.llMilestoneTypes, "field 'llMilestoneTypes'");
    target.hsvRecordTypeSelection = finder.castView(finder.findRequiredView(source, R.id.hsvRecordTypeSelection, "field 'hsvRecordTypeSelection'"), R.id.hsvRecordTypeSelection, "field 'hsvRecordTypeSelection'");
  }

  @Override public void unbind(T target) {
    target.llMilestoneTypes = null;
    target.hsvRecordTypeSelection = null;
  }
}
