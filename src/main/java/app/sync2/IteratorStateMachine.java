/*
 * Continuation for FinanceRepository.deleteCascade. It keeps the id, an iterator and its index
 * across suspensions so an iteration can continue, and invokeSuspend re-enters deleteCascade with
 * itself.
 */
package app.sync2;

import java.util.Iterator;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IteratorStateMachine extends ContinuationImpl {
    public long id;
    public Iterator iterator;
    public int index;
    public Object result;
    public int label;
    public final FinanceRepository repository;

    public IteratorStateMachine(FinanceRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.deleteCascade(0L, this);
    }
}
