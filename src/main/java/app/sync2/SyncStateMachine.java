/*
 * Continuation for FinanceRepository.syncAll with no saved locals beyond result and label.
 * invokeSuspend records the result, marks the label and re-enters syncAll with itself.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncStateMachine extends ContinuationImpl {
    public Object result;
    public int label;
    public final FinanceRepository repository;

    public SyncStateMachine(FinanceRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.syncAll(this);
    }
}
