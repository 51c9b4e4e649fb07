/*
 * Frame for resuming EntityMappingLambda.invokeSuspend: the resumed value is written to invoke,
 * the sign bit of label marks the frame as resumed without changing its step, and the lambda is
 * re-entered with null.
 */
package app.sync2;

import app.flow.EntityMappingLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadUnitContinuation extends ContinuationImpl {
    public Object invoke;
    public int label;
    public final EntityMappingLambda owner;

    public ReadUnitContinuation(EntityMappingLambda entityMappingLambda, Continuation continuation) {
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
