/*
 * Continuation for FinanceRepository.refreshLocked. It keeps the SyncLock object and the step and
 * attempt counters across suspensions, and invokeSuspend records the result and re-enters
 * refreshLocked with itself.
 */
package app.sync2;

import app.sync.SyncLock;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IdStateMachine extends ContinuationImpl {
    public SyncLock lock;
    public int step;
    public int attempt;
    public Object result;
    public int label;
    public final FinanceRepository repository;

    public IdStateMachine(FinanceRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.refreshLocked(this);
    }
}
