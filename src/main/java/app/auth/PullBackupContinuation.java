/*
 * Continuation for FinanceSyncRepository.pullBackup, keeping a string, a ContributionRepository
 * and an int across suspensions.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import sync2.ContributionRepository;

public final class PullBackupContinuation extends ContinuationImpl {
    public String L$0;
    public ContributionRepository L$1;
    public int I$0;
    public Object result;
    public int label;
    public final FinanceSyncRepository this$0;

    public PullBackupContinuation(FinanceSyncRepository financeSyncRepository, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = financeSyncRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks a resumption; pullBackup's result, including a suspension
        // marker, is returned unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.pullBackup(this);
    }
}
