/*
 * Adapts a ResultSink into a FlowCollector. Each value goes to the sink's emit with the same
 * continuation. The suspension marker is passed through so the caller suspends; any other result
 * becomes Unit.
 */
package app.flow.internal;

import channels.ResultSink;
import channels.Sink;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import flow.FlowCollector;
import intrinsics.CoroutineSingletons;

public final class FlowCollectorAdapter implements FlowCollector {
    public final Sink collector;

    public FlowCollectorAdapter(ResultSink resultSink) {
        this.collector = resultSink;
    }

    @Override // flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        Object emit = this.collector.emit(obj, continuation);
        return emit == CoroutineSingletons.COROUTINE_SUSPENDED ? emit : Unit.INSTANCE;
    }
}
