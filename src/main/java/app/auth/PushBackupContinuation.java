/*
 * Continuation for FinanceSyncRepository.pushBackup, keeping a string and an AccountApi across
 * suspensions.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.evdalia.AccountApi;

public final class PushBackupContinuation extends ContinuationImpl {
    public String L$0;
    public AccountApi L$1;
    public Object result;
    public int label;
    public final FinanceSyncRepository this$0;

    public PushBackupContinuation(FinanceSyncRepository financeSyncRepository, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = financeSyncRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit on label marks this call as a resumption; pushBackup's return value is
        // passed straight back.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pushBackup(this);
    }
}
