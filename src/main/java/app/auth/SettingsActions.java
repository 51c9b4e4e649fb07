/*
 * Despite its name, a continuation that resumes CallbackAdapter.await; unlike the others here, its
 * constructor accepts any Continuation as the completion.
 */
package app.auth;

import app.dispatch.CallbackAdapter;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SettingsActions extends ContinuationImpl {
    public Object result;
    public int label;
    public final CallbackAdapter this$0;

    public SettingsActions(CallbackAdapter callbackAdapter, Continuation $completion) {
        super($completion);
        this.this$0 = callbackAdapter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The sign bit on label tells await it is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.await(null, this);
    }
}
