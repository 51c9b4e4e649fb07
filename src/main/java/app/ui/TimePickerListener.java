/*
 * Finishes the date-then-time selection started by DatePickerListener2, turning the stored date
 * and the chosen time into epoch milliseconds for callback.
 */
package app.ui;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

public final class TimePickerListener implements TimePickerDialog.OnTimeSetListener {
    public final app.budget.ui.ValueSetter callback;
    public final int year;
    public final int month;
    public final int day;

    public TimePickerListener(app.budget.ui.ValueSetter callback, int year, int month, int day) {
        this.callback = callback;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        Calendar result = Calendar.getInstance();
        result.set(year, month, day, hour, minute, 0);
        // Field 14 is Calendar.MILLISECOND; getInstance starts at the current instant, so without
        // this step a chosen 09:30 could come out as 09:30:00.417.
        result.set(14, 0);
        Long timestamp = Long.valueOf(result.getTimeInMillis());
        callback.invoke(timestamp);
    }
}
