/*
 * Suspension frame for FinanceStore.timestampFor; on resume it records the value in
 * timestampForResult and re-enters timestampFor(0L, this), so the real long must come from this
 * frame.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TimestampContinuation extends ContinuationImpl {
    public long longValue;
    public Object timestampForResult;
    public int label;
    public final FinanceStore owner;

    public TimestampContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.timestampForResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.timestampFor(0L, this);
    }
}
