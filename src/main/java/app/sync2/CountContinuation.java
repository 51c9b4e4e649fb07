/*
 * Suspension frame for FinanceStore.countItems; on resume it saves the result and re-enters
 * countItems(0L, 0, this), so the real arguments must come from this frame's fields.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CountContinuation extends ContinuationImpl {
    public long longValue;
    public int intValue;
    public Object countItemsResult;
    public int label;
    public final FinanceStore owner;

    public CountContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.countItemsResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.countItems(0L, 0, this);
    }
}
