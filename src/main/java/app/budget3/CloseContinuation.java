/*
 * Keeps the state of BudgetSyncer.findIncomeAmount across a suspension: invokeSuspend saves the
 * resumed value, marks the frame and calls findIncomeAmount again with this frame, so the work
 * picks up after the pause.
 */
package app.budget3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CloseContinuation extends ContinuationImpl {
    public Object result;
    public int flags;
    public final BudgetSyncer owner;

    public CloseContinuation(BudgetSyncer budgetSyncer, ContinuationImpl continuation) {
        super(continuation);
        this.owner = budgetSyncer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.owner.findIncomeAmount(this);
    }
}
