/*
 * Continuation for AccountManager.linkPhoneNumber. It holds five strings, a flag, an int, the
 * AccountManager and a Throwable so the function can continue past each suspension point.
 */
package app.auth;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import og.m_2;

public final class LinkPhoneContinuation extends ContinuationImpl {
    public boolean I$0;
    public int I$1;
    public String L$0;
    public String L$1;
    public String L$2;
    public String L$3;
    public String L$4;
    public AccountManager L$5;
    public Throwable L$6;
    public Object result;
    public int label;
    public final AccountManager this$0;

    public LinkPhoneContinuation(AccountManager accountManager, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = accountManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Marking label's sign bit lets linkPhoneNumber tell a resumption from a fresh call.
        this.label |= Integer.MIN_VALUE;
        Object linkPhoneNumber = this.this$0.linkPhoneNumber(null, null, null, null, null, null, this);
        // The suspension marker is returned as is so the caller suspends; a finished result is
        // wrapped in a new m_2 before returning.
        return linkPhoneNumber == CoroutineSingletons.COROUTINE_SUSPENDED ? linkPhoneNumber : new m_2(linkPhoneNumber);
    }
}
