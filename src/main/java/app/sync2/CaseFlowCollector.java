/*
 * Flow adapter that picks one of seven mapping codes from caseIndex, wraps the downstream
 * collector in an EntityMappingContinuation with that code and hands it to the upstream source.
 * Index 0 maps to 7, 1 to 8, 2 to 9, 3 to 10, 4 to 12, 5 to 13, and any other index maps to 15.
 */
package app.sync2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import app.coroutine2.FlowSource;

public final class CaseFlowCollector implements Flow {
    /**
     * Fixed at construction, so every collect on this instance uses the same wrapper code.
     */
    public final int caseIndex;

    /**
     * Source that collection is delegated to; it receives the wrapped collector, not the caller's.
     */
    public final FlowSource upstream;

    public CaseFlowCollector(FlowSource flowSource, int i) {
        this.caseIndex = i;
        this.upstream = flowSource;
    }

    // Wraps the collector according to caseIndex and forwards collection to the upstream flow.
    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object rv = Unit.INSTANCE;
        Object obj;
        // Each branch returns COROUTINE_SUSPENDED unchanged when the upstream collect paused, so
        // the caller suspends too; otherwise it returns Unit, meaning collection finished without
        // suspending.
        switch(caseIndex){
            case 0:
                Object collect = this.upstream.collect(new EntityMappingContinuation(flowCollector, 7), continuation);
                obj = CoroutineSingletons.COROUTINE_SUSPENDED;
                return rv = ((collect == obj) ? collect : rv);
            case 1:
                collect = this.upstream.collect(new EntityMappingContinuation(flowCollector, 8), continuation);
                obj = CoroutineSingletons.COROUTINE_SUSPENDED;
                return rv = ((collect == obj) ? collect : rv);
            case 2:
                collect = this.upstream.collect(new EntityMappingContinuation(flowCollector, 9), continuation);
                obj = CoroutineSingletons.COROUTINE_SUSPENDED;
                return rv = ((collect == obj) ? collect : rv);
            case 3:
                collect = this.upstream.collect(new EntityMappingContinuation(flowCollector, 10), continuation);
                obj = CoroutineSingletons.COROUTINE_SUSPENDED;
                return rv = ((collect == obj) ? collect : rv);
            case 4:
                collect = this.upstream.collect(new EntityMappingContinuation(flowCollector, 12), continuation);
                obj = CoroutineSingletons.COROUTINE_SUSPENDED;
                return rv = ((collect == obj) ? collect : rv);
            case 5:
                collect = this.upstream.collect(new EntityMappingContinuation(flowCollector, 13), continuation);
                obj = CoroutineSingletons.COROUTINE_SUSPENDED;
                return rv = ((collect == obj) ? collect : rv);
            // Any caseIndex outside 0 to 5, negative ones included, takes this branch and code 15.
            default:
                collect = this.upstream.collect(new EntityMappingContinuation(flowCollector, 15), continuation);
                obj = CoroutineSingletons.COROUTINE_SUSPENDED;
                return rv = ((collect == obj) ? collect : rv);

        }

    }
}
