/*
 * Continuation for FinanceSyncRepository.syncAll, keeping two ints and an a_2 value across
 * suspensions.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import xh.a_2;

public final class SyncAllContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public a_2 L$0;
    public Object result;
    public int label;
    public final FinanceSyncRepository this$0;

    public SyncAllContinuation(FinanceSyncRepository financeSyncRepository, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = financeSyncRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit on label marks a resumption; syncAll's return value, suspension marker
        // included, is passed straight back.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncAll(this);
    }
}
