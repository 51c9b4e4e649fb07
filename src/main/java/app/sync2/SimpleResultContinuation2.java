/*
 * Suspension frame for FinanceStore.loadSummary, whose only parameter is the continuation;
 * invokeSuspend stores the resumed value, marks the frame with the sign bit of label and calls
 * loadSummary(this).
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SimpleResultContinuation2 extends ContinuationImpl {
    public int label;
    public Object loadSummaryResult;
    public final FinanceStore owner;

    public SimpleResultContinuation2(FinanceStore financeStore, ContinuationImpl continuation) {
        super(continuation);
        this.owner = financeStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.loadSummaryResult = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return this.owner.loadSummary(this);
    }
}
