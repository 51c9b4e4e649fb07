/*
 * Continuation for FinanceRepository.renameEntry. It keeps the name, id and timestamp across a
 * suspension, and invokeSuspend records the result and re-enters renameEntry with itself.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NamedLongStateMachine extends ContinuationImpl {
    public String name;
    public long id;
    public long timestamp;
    public Object result;
    public int label;
    public final FinanceRepository repository;

    public NamedLongStateMachine(FinanceRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.renameEntry(null, 0L, this);
    }
}
