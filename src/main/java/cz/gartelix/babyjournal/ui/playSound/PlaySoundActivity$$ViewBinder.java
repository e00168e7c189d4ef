/*
 * ButterKnife binder for PlaySoundActivity. bind looks up each view by id in the source and stores
 * the play button, pause button and time counter in the activity's fields. It also attaches click
 * listeners that call the activity's handlers, and unbind clears those fields. The remove and
 * share buttons get only listeners and no fields.
 */
package cz.gartelix.babyjournal.ui.playSound;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.views.MediaPlayerTimeCounterTextView;

public class PlaySoundActivity$$ViewBinder<T extends cz.gartelix.babyjournal.ui.playSound.PlaySoundActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is missing, so the layout
        // must contain all five ids.
        view = finder.findRequiredView(source, R.id.bPlay, "field 'bPlay' and method 'bPlayClick'");
        target.bPlay = finder.castView(view, R.id.bPlay, "field 'bPlay'");
        // ButterKnife's debouncing listener ignores a click that follows another too soon, so a
        // quick double tap calls the handler once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.bPlayClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.bPausePlaying, "field 'bPausePlaying' and method 'bPausePlayingClick'");
        target.bPausePlaying = finder.castView(view, R.id.bPausePlaying, "field 'bPausePlaying'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.bPausePlayingClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.timeCounterTextView, "field 'mediaPlayerTimeCounterTextView'");
        target.mediaPlayerTimeCounterTextView = finder.castView(view, R.id.timeCounterTextView, "field 'mediaPlayerTimeCounterTextView'");
        view = finder.findRequiredView(source, R.id.bRemove, "method 'bRemoveSoundClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.bRemoveSoundClick();
                    }
                });
        view = finder.findRequiredView(source, R.id.bShare, "method 'bShareClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.bShareClick();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.bPlay = null;
        target.bPausePlaying = null;
        target.mediaPlayerTimeCounterTextView = null;
    }
}
