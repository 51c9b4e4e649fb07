/*
 * Suspension frame for FinanceStore.loadSimpleResult, which takes no arguments besides the
 * continuation; only the resumed value and the step counter travel in this frame before
 * loadSimpleResult(this) is called again.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SimpleResultContinuation extends ContinuationImpl {
    public int label;
    public Object loadSimpleResultResult;
    public final FinanceStore owner;

    public SimpleResultContinuation(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.loadSimpleResultResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.loadSimpleResult(this);
    }
}
