/*
 * Continuation for EvdaliaRepository.refreshGroups with no saved locals of its own. invokeSuspend
 * stores the result, marks the label and re-enters refreshGroups with itself.
 */
package app.sync2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EvdaliaRefreshStateMachine extends ContinuationImpl {
    public Object result;
    public int label;
    public final EvdaliaRepository repository;

    public EvdaliaRefreshStateMachine(EvdaliaRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.refreshGroups(null, this);
    }
}
