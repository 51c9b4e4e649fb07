/*
 * Counts month steps from startTimeMillis, capped at monthsToAdd, until the shifted time reaches
 * now; a start 2.5 months back gives 3, and a future start gives 0.
 */
package app.compose;

import java.util.Calendar;

public abstract class DateUtils {

   public static int monthsElapsed(int monthsToAdd, long startTimeMillis) {
      long currentTimeMillis = System.currentTimeMillis();

      Calendar calendar = Calendar.getInstance();
      calendar.setTimeInMillis(startTimeMillis);

      int monthsPassed = 0;

      while (monthsPassed < monthsToAdd
            && calendar.getTimeInMillis() < currentTimeMillis) {
         monthsPassed++;
         // Adding from the start each time avoids month-end clamping drift.
         calendar.setTimeInMillis(startTimeMillis);
         calendar.add(Calendar.MONTH, monthsPassed);
      }

      return monthsPassed;
   }
}
