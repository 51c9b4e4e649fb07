/*
 * Resumption frame for AdvisorSession.fetchNarrative. When the suspended call resumes,
 * invokeSuspend stores the result and re-enters fetchNarrative with this frame and two zero ints,
 * so that the call carries on from its saved label.
 */
package app.ui.compose;

import coroutine.context.Continuation;
import ug.ContinuationImpl;

public final class GatewayContinuation extends ContinuationImpl {
    public int firstIndex;
    public int secondIndex;
    public String text;
    public Object result;
    public int labelBits;
    public final AdvisorSession owner;

    public GatewayContinuation(AdvisorSession owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call for the state machine.
        this.labelBits |= 0x80000000;
        return AdvisorSession.fetchNarrative(this.owner, 0, 0, this);
    }
}
