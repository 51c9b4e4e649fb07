/*
 * Suspension frame that resumes the owner's invoke; the owner is final and set once, so each frame
 * re-enters the EntityMappingContinuation passed to its constructor.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadUnitContinuation8 extends ContinuationImpl {
    public Object invoke;
    public int label;
    public final EntityMappingContinuation owner;

    public ReadUnitContinuation8(EntityMappingContinuation entityMappingContinuation, Continuation continuation) {
        super(continuation);
        this.owner = entityMappingContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.invoke = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
