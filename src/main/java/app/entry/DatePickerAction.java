/*
 * Turns a stored time and a date-change callback into a no-argument action with three modes picked
 * by the class id. Mode 0 hands off to EntryFormKt.showDatePicker, and mode 1 opens an Android
 * DatePickerDialog preset to that time. Mode 2 sets a boolean MutableState to false and reports
 * the stored time directly.
 */
package app.entry;

import android.app.DatePickerDialog;
import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;

import java.util.Calendar;

public final class DatePickerAction implements Function0 {
    public final /* synthetic */ int $r8$classId;
    /**
     * This holds a Context for ids 0 and 1 and a MutableState for id 2. The Context constructor must get 0
     * or 1, or the default branch's cast fails.
     */
    public final /* synthetic */ Object $context;
    public final /* synthetic */ Function1 $onDateChange;
    public final /* synthetic */ long $timeMillis;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                EntryFormKt.showDatePicker((Context) this.$context, this.$timeMillis, this.$onDateChange);
                break;
            case 1:
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is
                // zero-based, matching what DatePickerDialog expects, so a time in March gives
                // month 2.
                Context context = (Context) this.$context;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(this.$timeMillis);
                new DatePickerDialog(context, new DatePickerListener(this.$onDateChange, 1), calendar.get(1), calendar.get(2), calendar.get(5)).show();
                break;
            default:
                ((MutableState) this.$context).setValue(Boolean.FALSE);
                // The state is set false first, and then the stored time is passed on unchanged,
                // boxed as a Long.
                this.$onDateChange.invoke(Long.valueOf(this.$timeMillis));
                break;
        }
        return Unit.INSTANCE;
    }

    public DatePickerAction(Context context, long j, Function1 function1, int i) {
        this.$r8$classId = i;
        this.$context = context;
        this.$timeMillis = j;
        this.$onDateChange = function1;
    }

    /**
     * Always uses mode 2, since only that mode casts $context to MutableState.
     */
    public DatePickerAction(Function1 function1, long j, MutableState mutableState) {
        this.$r8$classId = 2;
        this.$onDateChange = function1;
        this.$timeMillis = j;
        this.$context = mutableState;
    }
}
