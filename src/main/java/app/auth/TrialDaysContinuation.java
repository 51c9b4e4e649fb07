/*
 * Continuation that resumes AccountManager.getRemainingTrialDays, carrying only the resumed value
 * and the step.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TrialDaysContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AccountManager this$0;

    public TrialDaysContinuation(AccountManager accountManager, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = accountManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks a resumption; the function's result is returned unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getRemainingTrialDays(this);
    }
}
