/*
 * Holds the suspended state of StepInput.emit. On resumption it stores the result, sets the sign
 * bit of label and calls emit again with a null value and itself as the continuation.
 */
package app.flow.internal;

import continuations.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class FlowContinuation extends ContinuationImpl {
    public final StepInput owner;
    public Object result;
    public int label;

    public FlowContinuation(StepInput stepInput, Continuation continuation) {
        super(continuation);
        this.owner = stepInput;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
