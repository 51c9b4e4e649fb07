/*
 * Keeps the state of BudgetSyncer.commitAmount while it is suspended. This covers the income item,
 * boxed amount, transaction, label, start and end amounts in minor units, and an elapsed count. On
 * resume, invokeSuspend saves the value, marks the frame and re-enters commitAmount with this
 * frame, so processing resumes rather than restarting.
 */
package app.budget3;

import app.finance.IncomeDue;
import app.finance.MoneyTransaction;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScheduleContinuation extends ContinuationImpl {
    public int flags;
    public IncomeDue item;
    public Long amount;
    public MoneyTransaction account;
    public String label;
    public long startMinor;
    public long endMinor;
    public long elapsed;
    public Object result;
    public final BudgetSyncer owner;

    public ScheduleContinuation(BudgetSyncer budgetSyncer, ContinuationImpl continuation) {
        super(continuation);
        this.owner = budgetSyncer;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.owner.commitAmount(null, 0L, 0L, null, this);
    }
}
