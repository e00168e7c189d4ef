package cz.gartelix.babyjournal.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

/**
 * The app keeps times in seconds since the epoch.
 */
public class TimeUtils {

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The date of a time in seconds, in the user's date format. */
    public static String formatDate(Context context, long seconds) {
        return DateFormat.getDateFormat(context).format(new Date(seconds * 1000));
    }
}
