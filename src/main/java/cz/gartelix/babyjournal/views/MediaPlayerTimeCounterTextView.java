/*
 * A TextView showing elapsed time as mm:ss, or as position/duration when a MediaPlayer with a
 * positive duration is set. start schedules a Timer that posts a label refresh every 50 ms; with a
 * player the label reads its position, without one it counts wall time since start. stop cancels
 * the timer.
 */
package cz.gartelix.babyjournal.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.TextView;

import cz.gartelix.babyjournal.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerTimeCounterTextView extends TextView {

    private Timer timer;
    private MediaPlayer player;
    long startTime = 0;

    public MediaPlayerTimeCounterTextView(Context context) {
        super(context);
        setup();
    }

    public MediaPlayerTimeCounterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MediaPlayerTimeCounterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
    }

    public void setSoundPlayer(MediaPlayer player) {
        this.player = player;
        // Shows zero against the full duration at once, before start runs; player must not be null
        // here.
        updateLabel(player.getDuration(), 0);
    }

    private void updateLabel(int duration, int currentPosition) {
        // With no positive duration only the current time shows, e.g. 65000 ms gives "01:05".
        if (duration > 0) {
            setText(String.format("%s/%s", formatTime(currentPosition), formatTime(duration)));
        } else {
            setText(String.format("%s", formatTime(currentPosition)));
        }
    }

    private String formatTime(int time) {
        // The mm pattern wraps past an hour, e.g. 3661000 ms formats as "01:01".
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // A duration, not a clock time: no time zone may shift it.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatter.format(new Date(time));
    }

    public void start() {
        // Reference point for the count when no player is set.
        startTime = TimeUtils.currentTimeMillis();
        timer = new Timer();
        // First run at once, then every 50 ms on the Timer's own thread, which is why each run
        // posts the label update to the view's UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
// this code will be executed every 50 ms:
                MediaPlayerTimeCounterTextView.this.post(new Runnable() {
                    public void run() {
                        if (player != null) {
                            updateLabel(player.getDuration(), player.getCurrentPosition());
                        } else {
                            long now = TimeUtils.currentTimeMillis();
                            // Elapsed wall time since start, e.g. 2500 ms later the label reads
                            // "00:02".
                            updateLabel(0, (int) (now - startTime));
                        }
                    }
                });
            }
        }, 0, 50);
    }

    /**
     * A cancelled Timer cannot be scheduled again, which is why start creates a new one each time.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
