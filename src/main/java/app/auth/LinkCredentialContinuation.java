/*
 * Continuation that resumes AccountManager.linkCredential, keeping one b_2 value in L$0 across
 * suspensions.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import q9.b_2;

public final class LinkCredentialContinuation extends ContinuationImpl {
    public b_2 L$0;
    public Object result;
    public int label;
    public final AccountManager this$0;

    public LinkCredentialContinuation(AccountManager accountManager, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = accountManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks a resumption; linkCredential is then re-entered with null
        // arguments and its result returned unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.linkCredential(null, null, this);
    }
}
