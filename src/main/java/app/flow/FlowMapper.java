/*
 * Wraps the downstream collector in an EntryMappingLambda that also receives the
 * PreferencesRepository, then collects the upstream flow into that wrapper with the caller's
 * continuation.
 */
package app.flow;

import og.Unit;
import qh.Flow;
import qh.FlowCollector;
import coroutine.context.Continuation;
import tg.CoroutineSingletons;

public final class FlowMapper implements Flow {
    public final int mode;
    public final PreferencesRepository repository;
    public final Flow upstream;

    public FlowMapper(Flow flow, PreferencesRepository preferencesRepository, int mode) {
        this.mode = mode;
        this.upstream = flow;
        this.repository = preferencesRepository;
    }

    // Collects the upstream flow through a repository-aware collector chosen by the mode.
    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // Mode 0 picks variant 2, and every other mode, for example 1 or -5, picks variant 6. A
        // suspended upstream returns COROUTINE_SUSPENDED unchanged; any other result becomes
        // Unit.INSTANCE.
        switch (this.mode) {
            case 0: {
                Object result = this.upstream.collect(new EntryMappingLambda(flowCollector, this.repository, 2), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default: {
                Object result = this.upstream.collect(new EntryMappingLambda(flowCollector, this.repository, 6), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
