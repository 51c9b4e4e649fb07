/*
 * A shared FlowCollector whose emit ignores every value and returns Unit at once without
 * suspending.
 */
package app.flow.internal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import flow.FlowCollector;

public final class NoOpCollector implements FlowCollector {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    @Override // flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
