/*
 * Continuation that stores the latest result and a label on behalf of an
 * EntityMappingContinuation, and on resume hands itself back to that owner's invoke.
 */
package app.ui;

import app.sync2.EntityMappingContinuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    public final EntityMappingContinuation owner;

    public FlowContinuation(EntityMappingContinuation entityMappingContinuation, Continuation continuation) {
        super(continuation);
        this.owner = entityMappingContinuation;
    }

    @Override
    public final Object invokeSuspend(Object resultValue) {
        this.result = resultValue;
        // Sets the sign bit of label and leaves the low bits unchanged before re-entering the
        // owner.
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
