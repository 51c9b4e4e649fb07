/*
 * Continuation that resumes GoogleCredentialReader.fetchGoogleAccount after a suspension, keeping
 * the value it was resumed with in result and the current step in label.
 */
package app.auth;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import og.m_2;

public final class AiState extends ContinuationImpl {
    public Object result;
    public int label;
    public final GoogleCredentialReader this$0;

    public AiState(GoogleCredentialReader googleCredentialReader, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = googleCredentialReader;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit of label tells fetchGoogleAccount that it is being resumed with
        // this object rather than started fresh.
        this.label |= Integer.MIN_VALUE;
        Object googleAccount = this.this$0.fetchGoogleAccount(null, this);
        // A suspension marker is passed back unchanged so the caller suspends too; any finished
        // value is wrapped in a new m_2.
        return googleAccount == CoroutineSingletons.COROUTINE_SUSPENDED ? googleAccount : new m_2(googleAccount);
    }
}
