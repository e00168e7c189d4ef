/*
 * Binds the activity's four floating buttons and its time counter view to the activity's fields,
 * and sends each button's clicks to the matching handler method. bind must run after the content
 * view is set, because it looks the views up by id. unbind clears the same five fields so the
 * activity no longer holds its views.
 */
package cz.gartelix.babyjournal.ui.retrieveSound;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.views.MediaPlayerTimeCounterTextView;

public class RetrieveSoundActivity$$ViewBinder<T extends cz.gartelix.babyjournal.ui.retrieveSound.RetrieveSoundActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is not in the layout, and the description string names the
    // field and method in that error.
    view = finder.findRequiredView(source, R.id.bStopRecording, "field 'bStopRecording' and method 'bStopRecordClick'");
    target.bStopRecording = finder.castView(view, R.id.bStopRecording, "field 'bStopRecording'");
    // The debouncing listener drops a second tap that arrives before the first one is handled, so
    // a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.bStopRecordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bRecord, "field 'bRecord' and method 'bRecordClick'");
    target.bRecord = finder.castView(view, R.id.bRecord, "field 'bRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.bRecordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bPlay, "field 'bPlay' and method 'bPlayClick'");
    target.bPlay = finder.castView(view, R.id.bPlay, "field 'bPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.bPlayClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bPausePlaying, "field 'bPausePlaying' and method 'bPausePlayingClick'");
    target.bPausePlaying = finder.castView(view, R.id.bPausePlaying, "field 'bPausePlaying'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.bPausePlayingClick();
      }
    });
    // The time counter is only bound to a field and gets no click handler.
    view = finder.findRequiredView(source, R.id.timeCounterTextView, "field 'timeCounterTextView'");
    target.timeCounterTextView = finder.castView(view, R.id.timeCounterTextView, "field 'timeCounterTextView'");
  }

  /**
   * The same five fields that bind set are nulled here.
   */
  @Override public void unbind(T target) {
    target.bStopRecording = null;
    target.bRecord = null;
    target.bPlay = null;
    target.bPausePlaying = null;
    target.timeCounterTextView = null;
  }
}
