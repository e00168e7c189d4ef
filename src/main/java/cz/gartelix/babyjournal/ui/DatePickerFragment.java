/*
 * Date dialog that opens on a date given as a timestamp in seconds through newInstance. It posts
 * the chosen date on the default EventBus as a TimestampHolder, also in seconds.
 */
package cz.gartelix.babyjournal.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import cz.gartelix.babyjournal.R;
import cz.gartelix.babyjournal.events.TimestampHolder;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private static final String ARG_TIMESTAMP = "cz.gartelix.bety.ui.DatePickerFragment.ARG_TIMESTAMP";

    private long timestamp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set when the fragment is built with newInstance; without it this
        // line throws a NullPointerException.
        this.timestamp = getArguments().getLong(ARG_TIMESTAMP);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar cal = Calendar.getInstance();
        // The argument is in seconds and Calendar needs milliseconds, so 1,500,000,000 becomes
        // 1,500,000,000,000 ms.
        cal.setTimeInMillis(timestamp * 1000L);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        return new DatePickerDialog(getActivity(), R.style.AlertDialogCustomTheme, this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // Starts from the current time, so only year, month and day change and the time of day is
        // today's current time.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.DAY_OF_MONTH, day);

        // Integer division turns milliseconds back into whole seconds, dropping the millisecond
        // remainder.
        EventBus.getDefault().post(new TimestampHolder(cal.getTimeInMillis() / 1000));
    }

    public static DatePickerFragment newInstance(long timestamp) {
        Bundle args = new Bundle();
        args.putLong(ARG_TIMESTAMP, timestamp);
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
