/*
 * Suspension frame for FinanceStore.totals; the awaited value lands in totalsResult before
 * totals(0L, 0L, 0L, this) is called again, and the sign bit added to label marks the call as a
 * resumption.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TotalsContinuation extends ContinuationImpl {
    public long firstLong;
    public long secondLong;
    public long thirdLong;
    public Object totalsResult;
    public int label;
    public final FinanceStore owner;

    public TotalsContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.totalsResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.totals(0L, 0L, 0L, this);
    }
}
