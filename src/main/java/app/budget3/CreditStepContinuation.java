/*
 * Carries the key, MonthObligation and boxed amount that LedgerService.removeTransaction needs
 * after it suspends. When the awaited work completes, invokeSuspend stores its value, marks the
 * frame and re-enters removeTransaction with this frame, so the removal resumes from its last
 * step.
 */
package app.budget3;

import app.finance.MonthObligation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreditStepContinuation extends ContinuationImpl {
    public String key;
    public MonthObligation account;
    public Long amount;
    public Object result;
    public int flags;
    public final LedgerService owner;

    public CreditStepContinuation(LedgerService ledgerService, ContinuationImpl continuation) {
        super(continuation);
        this.owner = ledgerService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.owner.removeTransaction(null, null, this);
    }
}
