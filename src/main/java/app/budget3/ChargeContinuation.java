/*
 * Keeps the state of BudgetSyncer.applyDismissal across a suspension: invokeSuspend saves the
 * value the coroutine resumed with, marks the frame and re-enters applyDismissal with this frame
 * so it continues where it stopped.
 */
package app.budget3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChargeContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final BudgetSyncer owner;

    public ChargeContinuation(BudgetSyncer budgetSyncer, ContinuationImpl continuation) {
        super(continuation);
        this.owner = budgetSyncer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.owner.applyDismissal(null, this);
    }
}
