/*
 * Resumption frame for a suspended EntryMappingLambda.collect call. It keeps the collector it was
 * built for, an int state label and the value the call is resumed with.
 */
package app.flow;

import coroutine.context.Continuation;
import ug.ContinuationImpl;

public final class FlowContinuation1 extends ContinuationImpl {
    public Object result;
    public int label;
    public final EntryMappingLambda collector;

    public FlowContinuation1(EntryMappingLambda entryMappingLambda, Continuation continuation) {
        super(continuation);
        this.collector = entryMappingLambda;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // The resumed value is stored first, then collect is called again with a null first
        // argument and this frame as its continuation.
        this.result = value;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.collector.collect(null, this);
    }
}
