/*
 * No-argument callback that takes a snapshot of the pay-schedule form state, builds a PayCycle
 * from it, and hands that to the source Function1. It reads the income type, pay day, two boolean
 * options, net salary text and savings percent from their Compose state holders at call time, so
 * each call sees the latest values.
 */
package app.settings;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import app.finance.IncomeType;
import app.finance.PayCycle;
import app.util.FormatUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ResultCallback implements Function0 {
    public final Function1 source;
    public final int limit;
    public final MutableState incomeState;
    public final MutableIntState payDayState;
    public final MutableState lastBusinessDayState;
    public final MutableState paidBeforeWeekendState;
    public final MutableState netSalaryTextState;
    public final boolean requirePositive;
    public final MutableIntState savingsPctState;

    public ResultCallback(Function1 source, int limit, MutableState incomeState,
            MutableIntState payDayState, MutableState lastBusinessDayState,
            MutableState paidBeforeWeekendState, MutableState netSalaryTextState,
            boolean requirePositive, MutableIntState savingsPctState) {
        this.source = source;
        this.limit = limit;
        this.incomeState = incomeState;
        this.payDayState = payDayState;
        this.lastBusinessDayState = lastBusinessDayState;
        this.paidBeforeWeekendState = paidBeforeWeekendState;
        this.netSalaryTextState = netSalaryTextState;
        this.requirePositive = requirePositive;
        this.savingsPctState = savingsPctState;
    }

    @Override
    public final Object invoke() {
        Long netSalaryValue;
        IncomeType incomeType = (IncomeType) this.incomeState.getValue();
        int payDay = this.payDayState.getIntValue();
        // A null in either boolean state throws NullPointerException on unboxing.
        boolean lastBusinessDay = ((Boolean) this.lastBusinessDayState.getValue()).booleanValue();
        boolean paidBeforeWeekend = ((Boolean) this.paidBeforeWeekendState.getValue()).booleanValue();
        // parseAmount receives limit and the current text. A null result leaves the salary null.
        Long netSalary = FormatUtilsKt.parseAmount(this.limit, (String) this.netSalaryTextState.getValue());
        if (netSalary != null) {
            long longValue = netSalary.longValue();
            // The parsed amount is kept only when requirePositive is true and the amount is above
            // zero; when requirePositive is false, every amount becomes null. For example, text
            // parsing to 0 gives null, and text parsing to 1500 with requirePositive true gives
            // 1500.
            netSalaryValue = (this.requirePositive && longValue > 0) ? netSalary : null;
        } else {
            netSalaryValue = null;
        }
        PayCycle payCycle = new PayCycle(incomeType, payDay, lastBusinessDay, paidBeforeWeekend, netSalaryValue, this.savingsPctState.getIntValue());
        this.source.invoke(payCycle);
        return Unit.INSTANCE;
    }
}
