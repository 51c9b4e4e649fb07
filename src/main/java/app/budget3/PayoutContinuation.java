/*
 * Keeps an amount across a suspension of BudgetSyncer.findOccurrence. When the awaited step
 * completes, invokeSuspend stores its value, marks the frame and calls findOccurrence again with
 * this frame.
 */
package app.budget3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PayoutContinuation extends ContinuationImpl {
    public long amount;
    public Object result;
    public int flags;
    public final BudgetSyncer owner;

    public PayoutContinuation(BudgetSyncer budgetSyncer, ContinuationImpl continuation) {
        super(continuation);
        this.owner = budgetSyncer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.owner.findOccurrence(null, this);
    }
}
