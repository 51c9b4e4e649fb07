package app.entry

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

/** Opens the system date picker on [epochMs]'s day; the picked day reaches [onDateChange] at the present time of day. */
fun showDatePicker(context: Context, epochMs: Long, onDateChange: (Long) -> Unit) {
    val calendar = Calendar.getInstance().apply { timeInMillis = epochMs }
    DatePickerDialog(
        context, DatePickerListener(onDateChange, 0),
        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
    ).show()
}
