/*
 * Suspension frame for FinanceStore.loadIndexed; the resumed value is saved in loadIndexedResult
 * and loadIndexed is re-entered with index 0, so the real index has to come from this frame.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IndexedContinuation extends ContinuationImpl {
    public int index;
    public Object loadIndexedResult;
    public int label;
    public final FinanceStore owner;

    public IndexedContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.loadIndexedResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.loadIndexed(0, this);
    }
}
