/*
 * Continuation for EntityMappingContinuation.invoke; when resumed it writes the incoming value to
 * invoke and ORs Integer.MIN_VALUE into label, keeping the step bits, then calls invoke(null,
 * this).
 */
package app.sync2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadUnitContinuation7 extends ContinuationImpl {
    public Object invoke;
    public int label;
    public final EntityMappingContinuation owner;

    public ReadUnitContinuation7(EntityMappingContinuation entityMappingContinuation, Continuation continuation) {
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
