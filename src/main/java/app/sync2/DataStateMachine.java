/*
 * Continuation for DataRepository.execute with no saved locals beyond the last result and label.
 * invokeSuspend records the result, marks the label and re-enters execute with itself.
 */
package app.sync2;

import app.data.DataRepository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DataStateMachine extends ContinuationImpl {
    public Object result;
    public int label;
    public final DataRepository repository;

    public DataStateMachine(DataRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.execute(null, this);
    }
}
