/*
 * Suspension frame for the owner's invoke; storing the resumed value before re-entry matters
 * because the call passes null, so the resumed step can read that value only from this frame.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadUnitContinuation4 extends ContinuationImpl {
    public Object invoke;
    public int label;
    public final EntityMappingContinuation owner;

    public ReadUnitContinuation4(EntityMappingContinuation entityMappingContinuation, Continuation continuation) {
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
