/*
 * Continuation for AccountManager.saveProfileName, keeping a string and a d_2 value across
 * suspensions.
 */
package app.auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import r9.d_2;

public final class SaveProfileNameContinuation extends ContinuationImpl {
    public String L$0;
    public d_2 L$1;
    public Object result;
    public int label;
    public final AccountManager this$0;

    public SaveProfileNameContinuation(AccountManager accountManager, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = accountManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit marks a resumption; saveProfileName is re-entered with a null argument and
        // its result returned as is.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.saveProfileName(null, this);
    }
}
