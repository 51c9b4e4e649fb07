/*
 * Routes collection of one upstream flow through a collector chosen by a mode fixed at
 * construction. Each collect call builds a new StateFilter or EntryMappingLambda around the
 * downstream collector and hands it to upstream.collect with the caller's continuation. Every
 * branch treats the result the same way: COROUTINE_SUSPENDED is passed back when the upstream
 * suspends, and anything else is replaced by Unit.INSTANCE.
 */
package app.flow;

import app.ui.compose.StateFilter;
import og.Unit;
import qh.Flow;
import qh.FlowCollector;
import coroutine.context.Continuation;
import tg.CoroutineSingletons;

public final class FlowWrapper implements Flow {
    /**
     * Fixed for the life of the instance, so one FlowWrapper always applies the same wrapping on
     * every collect.
     */
    public final int mode;
    public final Flow upstream;

    /**
     * Modes 0 to 28 each have their own branch in collect; any other value, negatives included,
     * falls to the default branch.
     */
    public FlowWrapper(Flow flow, int mode) {
        this.mode = mode;
        this.upstream = flow;
    }

    // Collects the upstream flow through a collector chosen by the mode.
    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // For most modes the StateFilter variant is the mode plus three: mode 0 gives 3, mode 9
        // gives 12 and mode 26 gives 29. Modes 10 and 21 break that pattern, and modes 27 and up
        // use EntryMappingLambda instead.
        switch (this.mode) {
            case 0: {
                // A new StateFilter is made on each collect call, so two collections of the same
                // wrapper do not share a collector instance.
                Object result = this.upstream.collect(new StateFilter(flowCollector, 3), continuation);
                // The identity check against COROUTINE_SUSPENDED passes the marker up to the
                // caller while the upstream is suspended; a completed upstream reports
                // Unit.INSTANCE instead.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 1: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 4), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 2: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 5), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 3: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 6), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 4: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 7), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 5: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 8), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 6: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 9), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 7: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 10), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 8: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 11), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 9: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 12), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 10: {
                // Mode 10 maps to StateFilter variant 2, not the 13 the plus-three pattern would
                // give.
                Object result = this.upstream.collect(new StateFilter(flowCollector, 2), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 11: {
                // From mode 11 the plus-three pattern resumes: 11 gives 14 and 20 gives 23.
                Object result = this.upstream.collect(new StateFilter(flowCollector, 14), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 12: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 15), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 13: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 16), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 14: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 17), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 15: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 18), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 16: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 19), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 17: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 20), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 18: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 21), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 19: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 22), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 20: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 23), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 21: {
                // Mode 21 maps to variant 13, the value that mode 10 did not use; the pattern
                // would give 24 here.
                Object result = this.upstream.collect(new StateFilter(flowCollector, 13), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 22: {
                // Modes 22 to 26 follow the plus-three pattern again, ending at variant 29 for
                // mode 26.
                Object result = this.upstream.collect(new StateFilter(flowCollector, 25), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 23: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 26), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 24: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 27), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 25: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 28), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 26: {
                Object result = this.upstream.collect(new StateFilter(flowCollector, 29), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 27: {
                // Modes 27 and 28 switch to EntryMappingLambda, built with no repository argument,
                // as variants 0 and 1.
                Object result = this.upstream.collect(new EntryMappingLambda(flowCollector, 0), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 28: {
                Object result = this.upstream.collect(new EntryMappingLambda(flowCollector, 1), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            default: {
                // Any mode outside 0 to 28, for example 29 or -1, lands here and wraps the
                // collector in EntryMappingLambda variant 3.
                Object result = this.upstream.collect(new EntryMappingLambda(flowCollector, 3), continuation);
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
        }
    }
}
