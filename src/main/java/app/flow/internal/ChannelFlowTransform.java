/*
 * A channel flow operator that collects its upstream flow straight into the given collector.
 * create rebuilds it with a new context, capacity and overflow strategy. dropChannelOperators
 * returns the bare upstream flow.
 */
package app.flow.internal;

import channels.BufferOverflow;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutine.context.EmptyContext;
import flow.Flow;
import flow.FlowCollector;
import intrinsics.CoroutineSingletons;

public final class ChannelFlowTransform extends ChannelFlowOperator {
    @Override
    public final Object collectTo(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.flow.collect(flowCollector, continuation);
        // The suspension marker is passed up unchanged so the caller suspends; any other result is
        // reported as Unit.
        return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
    }

    @Override
    public final ChannelFlow create(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        return new ChannelFlowTransform(this.flow, coroutineContext, i, bufferOverflow);
    }

    @Override
    public final Flow dropChannelOperators() {
        return this.flow;
    }

    /**
     * Mask bits select defaults: bit 2 uses the empty context, bit 4 uses capacity -3 and bit 8
     * uses BufferOverflow.SUSPEND. A mask of 14 ignores all three supplied values.
     */
    public ChannelFlowTransform(Flow flow, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow, int i2) {
        super(flow, (i2 & 2) != 0 ? EmptyContext.INSTANCE : coroutineContext, (i2 & 4) != 0 ? -3 : i, (i2 & 8) != 0 ? BufferOverflow.SUSPEND : bufferOverflow);
    }

    public ChannelFlowTransform(Flow flow, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        super(flow, coroutineContext, i, bufferOverflow);
    }
}
