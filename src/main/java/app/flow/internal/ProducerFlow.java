/*
 * A channel flow operator that keeps a three-argument suspending block alongside its upstream
 * flow. Collection runs a ProducerFlowBlock inside a fresh coroutine scope, so it completes only
 * after that scope does. create copies the same block and upstream flow with a new context,
 * capacity and overflow strategy.
 */
package app.flow.internal;

import channels.BufferOverflow;
import continuations.SuspendBase;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import coroutines.CoroutineContext;
import flow.Flow;
import flow.FlowCollector;
import kotlin.jvm.functions.Function3;
import intrinsics.CoroutineSingletons;
import scopes.Coroutines;

public final class ProducerFlow extends ChannelFlowOperator {
    public final SuspendBase channelFlow;

    @Override
    public final Object collectTo(FlowCollector flowCollector, Continuation continuation) {
        Object coroutineScope = Coroutines.coroutineScope(new ProducerFlowBlock(this, flowCollector, null), continuation);
        return coroutineScope == CoroutineSingletons.COROUTINE_SUSPENDED ? coroutineScope : Unit.INSTANCE;
    }

    @Override
    public final ChannelFlow create(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        return new ProducerFlow((Function3) this.channelFlow, this.flow, coroutineContext, i, bufferOverflow);
    }

    public ProducerFlow(Function3 function3, Flow flow, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow) {
        super(flow, coroutineContext, i, bufferOverflow);
        // The block is stored as SuspendBase, so the Function3 passed in must also be a
        // SuspendBase, or this cast throws ClassCastException.
        this.channelFlow = (SuspendBase) function3;
    }
}
