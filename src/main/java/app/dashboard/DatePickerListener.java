/*
 * Writes the date picked in a DatePickerDialog into the shared tmpMillis holder as epoch
 * milliseconds, reusing one Calendar for every pick.
 */
package app.dashboard;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
   public final int variant;
   public final Calendar cal;
   public final o0.u0_2 tmpMillis;

   public DatePickerListener(Calendar cal, o0.u0_2 tmpMillis, int variant) {
      this.variant = variant;
      this.cal = cal;
      this.tmpMillis = tmpMillis;
   }

   @Override
   public final void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
      // Noon avoids the date shifting across time zones
      this.cal.set(year, month, dayOfMonth, 12, 0, 0);
      // Field 14 is Calendar.MILLISECOND, and clearing it stops leftover milliseconds on the
      // reused Calendar from leaking in, so one date always gives one value.
      this.cal.set(14, 0);
      Long millis = this.cal.getTimeInMillis();
      this.tmpMillis.setValue(millis);
   }
}
