/*
 * Continuation for FinanceRepository.saveAll. It keeps an ArrayList of items and a count across
 * suspensions, and invokeSuspend records the result and re-enters saveAll with itself.
 */
package app.sync2;

import java.util.ArrayList;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListStateMachine extends ContinuationImpl {
    public ArrayList items;
    public int count;
    public Object result;
    public int label;
    public final FinanceRepository repository;

    public ListStateMachine(FinanceRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.saveAll(null, 0, this);
    }
}
