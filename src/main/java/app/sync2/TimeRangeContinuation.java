/*
 * Suspension frame for FinanceStore.timeRange; invokeSuspend stores the resumed value and calls
 * timeRange(0L, 0L, 0L, this), so the three longs the method needs after the pause must be read
 * from this frame's long fields.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TimeRangeContinuation extends ContinuationImpl {
    public long firstLong;
    public long secondLong;
    public long thirdLong;
    public Object timeRangeResult;
    public int label;
    public final FinanceStore owner;

    public TimeRangeContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.timeRangeResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.timeRange(0L, 0L, 0L, this);
    }
}
