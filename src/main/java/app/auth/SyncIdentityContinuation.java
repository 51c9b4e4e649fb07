/*
 * Continuation that resumes AccountManager.syncIdentity, carrying only the resumed value and the
 * step.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncIdentityContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AccountManager this$0;

    public SyncIdentityContinuation(AccountManager accountManager, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = accountManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit tells syncIdentity it is resumed; its result is returned unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncIdentity(this);
    }
}
