/*
 * Continuation for FinanceRepository.saveNamedList. It keeps the name and the item list across a
 * suspension, and invokeSuspend records the result and re-enters saveNamedList with itself.
 */
package app.sync2;

import java.util.List;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NamedListStateMachine extends ContinuationImpl {
    public String name;
    public List items;
    public Object result;
    public int label;
    public final FinanceRepository repository;

    public NamedListStateMachine(FinanceRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.saveNamedList(null, null, this);
    }
}
