/*
 * Continuation for FinanceSyncRepository.createRistourneTransaction, holding a long, three
 * strings, a boxed Long and a Commitment across suspensions.
 */
package app.auth;

import finance.Commitment;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RistourneContinuation extends ContinuationImpl {
    public long J$0;
    public String L$0;
    public String L$1;
    public String L$2;
    public Long L$3;
    public Commitment L$4;
    public Object result;
    public int label;
    public final FinanceSyncRepository this$0;

    public RistourneContinuation(FinanceSyncRepository financeSyncRepository, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = financeSyncRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-entered with null, null, null, 0L and null as arguments; the value returned,
        // including a suspension marker, is handed back unchanged.
        return this.this$0.createRistourneTransaction(null, null, null, 0L, null, this);
    }
}
