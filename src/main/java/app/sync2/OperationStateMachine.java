/*
 * Continuation for FinanceRepository.addSplitTransaction. It keeps the name and the
 * NewSplitTransaction across a suspension, and invokeSuspend stores the delivered result and
 * re-enters addSplitTransaction with itself.
 */
package app.sync2;

import app.model.NewSplitTransaction;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OperationStateMachine extends ContinuationImpl {
    public String name;
    public NewSplitTransaction transaction;
    public Object result;
    public int label;
    public final FinanceRepository repository;

    public OperationStateMachine(FinanceRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.addSplitTransaction(null, null, this);
    }
}
