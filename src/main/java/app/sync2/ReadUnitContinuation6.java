/*
 * Suspension frame for the owner's invoke that has only a result field and a step counter, so no
 * other working values are kept in this frame across the pause.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadUnitContinuation6 extends ContinuationImpl {
    public Object invoke;
    public int label;
    public final EntityMappingContinuation owner;

    public ReadUnitContinuation6(EntityMappingContinuation entityMappingContinuation, Continuation continuation) {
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
