/*
 * Continuation for EvdaliaRepository.saveRemoteGroup. It keeps the RemoteGroup across a
 * suspension, and invokeSuspend stores the result and re-enters saveRemoteGroup with itself.
 */
package app.sync2;

import app.evdalia.RemoteGroup;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GroupStateMachine extends ContinuationImpl {
    public RemoteGroup group;
    public Object result;
    public int label;
    public final EvdaliaRepository repository;

    public GroupStateMachine(EvdaliaRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a call that resumes from this continuation.
        label |= 0x80000000;
        return repository.saveRemoteGroup(null, this);
    }
}
