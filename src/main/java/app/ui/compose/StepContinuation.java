/*
 * Resumption frame for AdvisorSession.refreshHeadline. invokeSuspend stores the result and calls
 * refreshHeadline on the owner with this frame, so the state machine resumes where it suspended.
 */
package app.ui.compose;

import ug.ContinuationImpl;

public final class StepContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final AdvisorSession owner;

    public StepContinuation(AdvisorSession owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call for the state machine.
        this.labelBits |= 0x80000000;
        return this.owner.refreshHeadline(this);
    }
}
