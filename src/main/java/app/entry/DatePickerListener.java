/*
 * Turns a date chosen in DatePickerDialog into epoch milliseconds, using a Calendar in the default
 * time zone. It passes the result to the callback, and modeId decides how the time of day is set.
 */
package app.entry;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import kotlin.jvm.functions.Function1;
import java.util.Calendar;

/**
 * DatePickerDialog callback - converts date selection to timestamp
 */

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    /**
     * 0 keeps the current time of day, 1 gives midnight, and any other value sets the fields one
     * by one, which also keeps the current time.
     */
    public final int modeId;
    public final Function1 callback;

    public DatePickerListener(Function1 callback, int mode) {
        this.modeId = mode;
        this.callback = callback;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int year, int month, int day) {
        switch (modeId) {
            case 0: {
                Calendar calendar = Calendar.getInstance();
                // Only year, month and day change, so the hours, minutes, seconds and milliseconds
                // are those of the moment of the call.
                calendar.set(year, month, day);
                Long l = Long.valueOf(calendar.getTimeInMillis());
                callback.invoke(l);
                break;
            }
            case 1: {
                Calendar calendar = Calendar.getInstance();
                // Clearing first zeroes the time fields, so the result is the start of the chosen
                // day. The month is zero-based as the dialog gives it, so 0 is January.
                calendar.clear();
                calendar.set(year, month, day);
                Long m = Long.valueOf(calendar.getTimeInMillis());
                callback.invoke(m);
                break;
            }
            default: {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                Long t = Long.valueOf(calendar.getTimeInMillis());
                callback.invoke(t);
                break;
            }
        }
    }
}
