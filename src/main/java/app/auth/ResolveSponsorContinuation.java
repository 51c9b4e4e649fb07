/*
 * Despite its name, a continuation that re-enters FinanceSyncRepository.refreshSponsor on resume,
 * keeping an AccountCode, a string and a Serializable value across suspensions.
 */
package app.auth;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.evdalia.AccountCode;

public final class ResolveSponsorContinuation extends ContinuationImpl {
    public final FinanceSyncRepository this$0;
    public AccountCode L$0;
    public String L$1;
    public Serializable L$2;
    public Object result;
    public int label;

    public ResolveSponsorContinuation(FinanceSyncRepository financeSyncRepository, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = financeSyncRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting label's sign bit tells refreshSponsor it is being resumed; its result is
        // returned unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshSponsor(this);
    }
}
