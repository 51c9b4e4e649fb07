/*
 * Continuation for FinanceRepository.loadEntry. It keeps the entry id across a suspension, and
 * invokeSuspend records the delivered result and re-enters loadEntry with itself.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EntryStateMachine extends ContinuationImpl {
    public long id;
    public Object result;
    public int label;
    public final FinanceRepository repository;

    public EntryStateMachine(FinanceRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.loadEntry(0L, this);
    }
}
