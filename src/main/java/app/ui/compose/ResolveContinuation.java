/*
 * Resumption frame for StateFilter.collect. invokeSuspend stores the result and calls collect
 * again with a null first argument and this frame, so the suspended collection continues from its
 * saved label.
 */
package app.ui.compose;

import coroutine.context.Continuation;
import ug.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {
    public Object result;
    public int labelBits;
    public final StateFilter owner;

    public ResolveContinuation(StateFilter owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sign bit marks a resumed call for the state machine.
        this.labelBits |= 0x80000000;
        return this.owner.collect(null, this);
    }
}
