/*
 * Continuation for AccountManager.syncLicenseState, keeping one int across suspensions.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncLicenseContinuation extends ContinuationImpl {
    public int I$0;
    public Object result;
    public int label;
    public final AccountManager this$0;

    public SyncLicenseContinuation(AccountManager accountManager, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = accountManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit on label marks a resumption; syncLicenseState's result, including a
        // suspension marker, is passed back as is.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.syncLicenseState(this);
    }
}
