/*
 * A suspension frame for ForecastViewModel.buildMonthSnapshot. Its fields keep that method's
 * locals across a suspension: summary, entries, pay cycle, treasury, incomes, lines, savings, the
 * collections being iterated, counters, amounts and a retry policy. On resume it records the
 * result, sets the sign bit of label, and calls the method again.
 */
package app.budget;

import frames.SuspendFrame;

import java.util.Collection;
import java.util.List;

import app.finance.AnnualBudgetSummary;
import app.finance.MonthIncomes;
import app.finance.PayCycle;
import app.finance.RistourneSavings;
import app.finance.TreasurySnapshot;

import retry.RetryPolicy;

public final class RefreshContinuation extends SuspendFrame {
    public String key;
    public AnnualBudgetSummary summary;
    public List entries;
    public PayCycle payCycle;
    public TreasurySnapshot treasury;
    public MonthIncomes incomes;
    public List lines;
    public RistourneSavings savings;
    public Collection targetItems;
    public Object currentItem;
    public RetryPolicy retryPolicy;
    public Collection collected;
    public int index;
    public int count;
    public int position;
    public int offset;
    public int limit;
    public int step;
    public long amount;
    public long total;
    public long balance;
    public Object result;
    public int label;
    public final ForecastViewModel owner;

    public RefreshContinuation(ForecastViewModel forecastViewModel, SuspendFrame continuation) {
        super(continuation);
        this.owner = forecastViewModel;
    }

    @Override // frames.SuspendFrame
    public final Object invokeSuspend(Object obj) {
        // Stored before re-entry so the resumed call can read the value it was waiting for.
        this.result = obj;
        // Sets the high bit while leaving label's lower bits as they were.
        this.label |= Integer.MIN_VALUE;
        // Passes null and zero for the leading arguments and this frame last, so the resumed call
        // reads its state from the saved fields.
        return this.owner.buildMonthSnapshot(null, 0, 0, null, null, this);
    }
}
