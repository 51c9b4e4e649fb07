/*
 * Continuation for AccountManager.signInWithEmail, keeping a string, the AccountManager and an int
 * across suspensions.
 */
package app.auth;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import og.m_2;

public final class SignInContinuation extends ContinuationImpl {
    public String L$0;
    public AccountManager L$1;
    public int I$0;
    public Object result;
    public int label;
    public final AccountManager this$0;

    public SignInContinuation(AccountManager accountManager, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = accountManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit marks this call as a resumption of signInWithEmail.
        this.label |= Integer.MIN_VALUE;
        Object signInWithEmail = this.this$0.signInWithEmail(null, null, this);
        // The suspension marker passes through unchanged so the caller suspends; a completed
        // result is wrapped in a new m_2.
        return signInWithEmail == CoroutineSingletons.COROUTINE_SUSPENDED ? signInWithEmail : new m_2(signInWithEmail);
    }
}
