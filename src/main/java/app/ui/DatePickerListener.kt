/*
 * Adapts a date-picker callback to one of two targets, chosen by constructor. One target is a
 * callback that receives epoch millis at noon local time. The other is a Compose long state that
 * receives the picked day at the current time of day.
 */
package app.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import androidx.compose.runtime.MutableLongState
import java.util.Calendar

/** Date picker listener: reports the picked day as epoch millis (at 12:00 for the callback form). */
internal class DatePickerListener private constructor(
    private val kind: Int,
    private val target: Any
) : DatePickerDialog.OnDateSetListener {
    constructor(onPicked: (Long) -> Unit) : this(0, onPicked)
    constructor(state: MutableLongState) : this(1, state)

    override fun onDateSet(
        picker: DatePicker,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        when (kind) {
            0 -> {
                val onPicked = target as (Long) -> Unit
                val cal = Calendar.getInstance()
                // Seconds are zeroed but milliseconds keep the value from getInstance, so two
                // picks of the same day can differ by under a second.
                cal.set(year, month, dayOfMonth, 12, 0, 0)
                onPicked(cal.timeInMillis)
            }
            else -> {
                val end = target as MutableLongState
                val cal = Calendar.getInstance()
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                end.longValue = cal.timeInMillis
            }
        }
    }
}
