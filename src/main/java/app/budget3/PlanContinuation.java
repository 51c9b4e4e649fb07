/*
 * Keeps the in-progress state of PaymentEngine.planTransfer while it is suspended. This covers the
 * source transaction and category, the schedule and plan objects, the target transaction and its
 * category, a loop index and an amount. On resume, invokeSuspend stores the incoming value, marks
 * the frame and re-enters planTransfer with this frame.
 */
package app.budget3;

import app.finance.Category;
import app.finance.MoneyTransaction;
import app.payments.PaymentEngine;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PlanContinuation extends ContinuationImpl {
    public int flags;
    public MoneyTransaction account;
    public Category entry;
    public BudgetMath2 schedule;
    public IncomeMatcher plan;
    public MoneyTransaction target;
    public Category targetEntry;
    public int index;
    public long amount;
    public Object result;
    public final PaymentEngine owner;

    public PlanContinuation(PaymentEngine paymentEngine, ContinuationImpl continuation) {
        super(continuation);
        this.owner = paymentEngine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.owner.planTransfer(null, 0, this);
    }
}
