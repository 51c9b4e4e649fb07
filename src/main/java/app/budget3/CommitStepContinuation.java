/*
 * Carries the key and MonthObligation that LedgerService.saveTransaction still needs after it
 * suspends. When the awaited work completes, invokeSuspend stores its value, marks the frame and
 * re-enters saveTransaction with this frame, so the call resumes rather than restarting.
 */
package app.budget3;

import app.finance.MonthObligation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CommitStepContinuation extends ContinuationImpl {
    public String key;
    public MonthObligation account;
    public Object result;
    public int flags;
    public final LedgerService owner;

    public CommitStepContinuation(LedgerService ledgerService, ContinuationImpl continuation) {
        super(continuation);
        this.owner = ledgerService;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // the sign bit marks this frame as resumed
        this.flags |= Integer.MIN_VALUE;
        return this.owner.saveTransaction(null, null, null, this);
    }
}
