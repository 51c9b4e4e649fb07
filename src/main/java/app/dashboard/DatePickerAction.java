/*
 * Opens a DatePickerDialog whose starting year, month and day come from the epoch-millisecond
 * Number held in a shared state. Indices 0 and 1 give the dialog a DateStateListener built from
 * the calendar, the state and the index itself. Any other index wraps the state in a ValueSetter
 * and passes it, with the context and the calendar, to DatePickerListener2. Each call builds a
 * fresh Calendar and a new dialog and shows it at once.
 */
package app.dashboard;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

import kotlin.jvm.functions.Function0;

import runtime.MutableState;

import kotlin.Unit;

import app.budget.ui.ValueSetter;
import app.ui.DatePickerListener2;

/**
 * Opens a DatePickerDialog initialised from the millisecond value held in [dateState];
 * [index] selects the listener that receives the picked date.
 */
public final class DatePickerAction implements Function0 {

    public final int index;
    public final Context context;
    public final MutableState dateState;

    public DatePickerAction(Context context, MutableState dateState, int index) {
        this.index = index;
        this.context = context;
        this.dateState = dateState;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                {
                    final Calendar cal = Calendar.getInstance();
                    final MutableState dateState = this.dateState;
                    // The state must hold a non-null Number. A null value fails at the unboxing,
                    // and any other type fails the cast.
                    cal.setTimeInMillis(((Number) dateState.getValue()).longValue());
                    DateStateListener listener = new DateStateListener(cal, dateState, 0);
                    // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH is
                    // zero-based, which is the form DatePickerDialog expects, so a stored date in
                    // March gives m = 2 with no adjustment.
                    int y = cal.get(1);
                    int m = cal.get(2);
                    int d = cal.get(5);
                    new DatePickerDialog(this.context, listener, y, m, d).show();
                }
                break;
            case 1:
                {
                    final Calendar cal3 = Calendar.getInstance();
                    final MutableState dateState2 = this.dateState;
                    cal3.setTimeInMillis(((Number) dateState2.getValue()).longValue());
                    DateStateListener listener2 = new DateStateListener(cal3, dateState2, 1);
                    int y = cal3.get(1);
                    int m = cal3.get(2);
                    int d = cal3.get(5);
                    new DatePickerDialog(this.context, listener2, y, m, d).show();
                }
                break;
            default:
                {
                    final MutableState dateState3 = this.dateState;
                    // Here the value is read before the Calendar is created, but the calendar
                    // still starts at that same instant.
                    long currentMillis = ((Number) dateState3.getValue()).longValue();
                    ValueSetter onDateSet = new ValueSetter(dateState3, 20);
                    Calendar cal5 = Calendar.getInstance();
                    cal5.setTimeInMillis(currentMillis);
                    DatePickerListener2 listener = new DatePickerListener2(this.context, cal5, onDateSet);
                    int y2 = cal5.get(1);
                    int m2 = cal5.get(2);
                    int d2 = cal5.get(5);
                    new DatePickerDialog(this.context, listener, y2, m2, d2).show();
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
