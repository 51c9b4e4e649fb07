/*
 * Continuation for FinanceRepository.removeById. It keeps the id across a suspension, and
 * invokeSuspend stores the result and re-enters removeById with itself.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LongStateMachine extends ContinuationImpl {
    public long id;
    public Object result;
    public int label;
    public final FinanceRepository repository;

    public LongStateMachine(FinanceRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.removeById(0L, this);
    }
}
