/*
 * A Flow that can produce a copy of itself with a different context, capacity and overflow
 * strategy.
 */
package app.flow.internal;

import channels.BufferOverflow;
import coroutines.CoroutineContext;
import flow.Flow;

public interface ChannelFlowBuilder extends Flow {
    Flow createChannelFlow(CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow);
}
