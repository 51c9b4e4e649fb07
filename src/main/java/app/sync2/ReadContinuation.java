/*
 * Suspension frame for EntityMappingLambda's two-argument invokeSuspend; this class's own
 * invokeSuspend saves the resumed value in invoke and calls that method with null and itself, so
 * the resumed step's state must live in this frame.
 */
package app.sync2;

import app.flow.EntityMappingLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuation extends ContinuationImpl {
    public Object invoke;
    public int label;
    public final EntityMappingLambda owner;

    public ReadContinuation(EntityMappingLambda entityMappingLambda, Continuation continuation) {
        super(continuation);
        this.owner = entityMappingLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.invoke = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.invokeSuspend(null, this);
    }
}
