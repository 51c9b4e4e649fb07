/*
 * Continuation for AccountManager.createAccount. It keeps the request, the AccountManager, a
 * string, a UserProfile and an int across suspensions, and on resume calls createAccount again
 * with itself.
 */
package app.auth;

import app.flow.UserProfile;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import og.m_2;

public final class CreateAccountContinuation extends ContinuationImpl {
    public AccountRequest L$0;
    public AccountManager L$1;
    public String L$2;
    public UserProfile L$3;
    public int I$0;
    public Object result;
    public int label;
    public final AccountManager this$0;

    public CreateAccountContinuation(AccountManager accountManager, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = accountManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit on label marks this call as a resumption of the suspended one.
        this.label |= Integer.MIN_VALUE;
        Object createAccount = this.this$0.createAccount(null, this);
        // The suspension marker is returned unchanged so the caller also suspends; a finished
        // value is wrapped in a new m_2 first.
        return createAccount == CoroutineSingletons.COROUTINE_SUSPENDED ? createAccount : new m_2(createAccount);
    }
}
