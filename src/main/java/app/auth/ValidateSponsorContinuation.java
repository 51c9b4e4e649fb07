/*
 * Continuation for FinanceSyncRepository.validateSponsorCode, keeping a string and a Serializable
 * value across suspensions and storing the resumed value in result.
 */
package app.auth;

import java.io.Serializable;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import og.m_2;

public final class ValidateSponsorContinuation extends ContinuationImpl {
    public String L$0;
    public Serializable L$1;
    public Object result;
    public int label;
    public final FinanceSyncRepository this$0;

    public ValidateSponsorContinuation(FinanceSyncRepository financeSyncRepository, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = financeSyncRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting label's sign bit tells validateSponsorCode it is being resumed with this object.
        this.label |= Integer.MIN_VALUE;
        Object validateSponsorCode = this.this$0.validateSponsorCode(null, this);
        // A suspension marker is returned as is so the caller suspends too; any finished value is
        // wrapped in a new m_2 before returning.
        return validateSponsorCode == CoroutineSingletons.COROUTINE_SUSPENDED ? validateSponsorCode : new m_2(validateSponsorCode);
    }
}
