/*
 * Copies the views of TimelineActivity's layout into the activity's fields and connects click
 * listeners that call its handler methods. bind must run before the activity touches any of those
 * fields, which is why TimelineActivity.onCreate calls ButterKnife.bind(this) right after
 * setContentView. Each lookup is required, and its description string names the field or method
 * that wanted the view, so a missing id in the layout fails with a message pointing at the right
 * member. unbind sets the same fields back to null.
 */
package cz.gartelix.babyjournal.ui;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;

public class TimelineActivity$$ViewBinder<T extends cz.gartelix.babyjournal.ui.TimelineActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is found first and then cast to the field's
    // declared type.
    View view;
    view = finder.findRequiredView(source, R.id.rvTimelineItems, "field 'rvTimelineItems'");
    target.rvTimelineItems = finder.castView(view, R.id.rvTimelineItems, "field 'rvTimelineItems'");
    view = finder.findRequiredView(source, R.id.vTimelineSelection, "field 'vTimelineSelection'");
    // No cast here because vTimelineSelection is declared as a plain View.
    target.vTimelineSelection = view;
    view = finder.findRequiredView(source, R.id.ivTimelinePhotosBottomLayer, "field 'ivTimelinePhotosBottomLayer'");
    target.ivTimelinePhotosBottomLayer = finder.castView(view, R.id.ivTimelinePhotosBottomLayer, "field 'ivTimelinePhotosBottomLayer'");
    view = finder.findRequiredView(source, R.id.ivTimelinePhotosTopLayer, "field 'ivTimelinePhotosTopLayer'");
    target.ivTimelinePhotosTopLayer = finder.castView(view, R.id.ivTimelinePhotosTopLayer, "field 'ivTimelinePhotosTopLayer'");
    // The description names both the field and the handler because this one view serves both, and
    // the listener is attached to the same found view.
    view = finder.findRequiredView(source, R.id.fabAddRecord, "field 'fabAddRecord' and method 'fabAddRecordClick'");
    target.fabAddRecord = finder.castView(view, R.id.fabAddRecord, "field 'fabAddRecord'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // dispatched, so a quick double tap does not run the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.fabAddRecordClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvNoTimelinePhotos, "field 'tvNoTimelinePhotos'");
    target.tvNoTimelinePhotos = finder.castView(view, R.id.tvNoTimelinePhotos, "field 'tvNoTimelinePhotos'");
    view = finder.findRequiredView(source, R.id.tvNoMilestones, "field 'tvNoMilestones'");
    target.tvNoMilestones = finder.castView(view, R.id.tvNoMilestones, "field 'tvNoMilestones'");
    // Same pattern as the add-record button: the field is assigned, then the click is forwarded to
    // the activity's handler.
    view = finder.findRequiredView(source, R.id.fabGenerateVideo, "field 'fabGenerateVideo' and method 'fabGenerateVideoClick'");
    target.fabGenerateVideo = finder.castView(view, R.id.fabGenerateVideo, "field 'fabGenerateVideo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.fabGenerateVideoClick();
        }
      });
    view = finder.findRequiredView(source, R.id.flHeader, "field 'flHeader'");
    target.flHeader = finder.castView(view, R.id.flHeader, "field 'flHeader'");
    view = finder.findRequiredView(source, R.id.llFilterBy, "field 'llFilterBy'");
    target.llFilterBy = finder.castView(view, R.id.llFilterBy, "field 'llFilterBy'");
    view = finder.findRequiredView(source, R.id.records, "field 'records'");
    // records is a plain View in the activity, so it needs no cast; TimelineActivity later casts
    // its layout params to RelativeLayout params.
    target.records = view;
    view = finder.findRequiredView(source, R.id.srlTimelineItems, "field 'srlTimelineItems'");
    target.srlTimelineItems = finder.castView(view, R.id.srlTimelineItems, "field 'srlTimelineItems'");
    // Assigned straight from the lookup with no local and no cast, since rootView is a plain View.
    target.rootView = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    // The five filter buttons have no fields; they are found only to attach listeners, and all
    // five call the same bFilterByClick.
    view = finder.findRequiredView(source, R.id.bFilterByFiles, "method 'bFilterByClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          // castParam turns the clicked View into the ImageButton that bFilterByClick takes; the
          // method names and argument indexes are only used to describe a failed cast.
          target.bFilterByClick(
            finder.<android.widget.ImageButton>castParam(p0, "doClick", 0, "bFilterByClick", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.bFilterByMeasurements, "method 'bFilterByClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.bFilterByClick(
            finder.<android.widget.ImageButton>castParam(p0, "doClick", 0, "bFilterByClick", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.bFilterByPhotos, "method 'bFilterByClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.bFilterByClick(
            finder.<android.widget.ImageButton>castParam(p0, "doClick", 0, "bFilterByClick", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.bFilterByVideos, "method 'bFilterByClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.bFilterByClick(
            finder.<android.widget.ImageButton>castParam(p0, "doClick", 0, "bFilterByClick", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.bFilterByVoices, "method 'bFilterByClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.bFilterByClick(
            finder.<android.widget.ImageButton>castParam(p0, "doClick", 0, "bFilterByClick", 0));
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.rvTimelineItems = null;
    target.vTimelineSelection = null;
    target.ivTimelinePhotosBottomLayer = null;
    target.ivTimelinePhotosTopLayer = null;
    target.fabAddRecord = null;
    target.tvNoTimelinePhotos = null;
    target.tvNoMilestones = null;
    target.fabGenerateVideo = null;
    target.flHeader = null;
    target.llFilterBy = null;
    target.records = null;
    target.srlTimelineItems = null;
    target.rootView = null;
  }
}
