/*
 * Reacts to a chosen date by opening a time picker, whose listener later merges that date and the
 * chosen time into one millisecond value for callback.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickerListener2 implements DatePickerDialog.OnDateSetListener {
    public final Context context;
    public final Calendar calendar;
    public final app.budget.ui.ValueSetter callback;

    public DatePickerListener2(Context context, Calendar calendar, app.budget.ui.ValueSetter callback) {
        this.context = context;
        this.calendar = calendar;
        this.callback = callback;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        app.budget.ui.ValueSetter result = callback;
        // The picker starts at the hour and minute held in calendar (Calendar fields 11 and 12 are
        // HOUR_OF_DAY and MINUTE), and true selects a 24-hour view; month arrives zero-based from
        // DatePicker and is passed on unchanged.
        TimePickerDialog dialog = new TimePickerDialog(
                context,
                new TimePickerListener(
                        result,
                        year,
                        month,
                        day),
                calendar.get(11),
                calendar.get(12),
                true);
        dialog.show();
    }
}
