/*
 * Resumption frame used when StateFilter.collect suspends. It holds the source filter, the state
 * label and the resume value.
 */
package app.flow;

import app.ui.compose.StateFilter;
import coroutine.context.Continuation;
import ug.ContinuationImpl;

public final class SyncContinuation8 extends ContinuationImpl {
    public Object result;
    public int label;
    public final StateFilter source;

    public SyncContinuation8(StateFilter stateFilter, Continuation continuation) {
        super(continuation);
        this.source = stateFilter;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // Stores the resumed value and calls collect on the same filter again with null and this
        // frame.
        this.result = value;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.label |= Integer.MIN_VALUE;
        return this.source.collect(null, this);
    }
}
