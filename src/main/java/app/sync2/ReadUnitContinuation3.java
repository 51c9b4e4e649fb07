/*
 * Frame that lets EntityMappingContinuation.invoke pick up after a pause: the value it resumed
 * with is stored first, then label gains its sign bit, so step 1 becomes 0x80000001, before
 * invoke(null, this) runs.
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadUnitContinuation3 extends ContinuationImpl {
    public Object invoke;
    public int label;
    public final EntityMappingContinuation owner;

    public ReadUnitContinuation3(EntityMappingContinuation entityMappingContinuation, Continuation continuation) {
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
