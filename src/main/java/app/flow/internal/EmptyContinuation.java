/*
 * A single shared continuation with the empty context whose resumeWith discards every result and
 * exception, for places that require a continuation but need no reaction.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutine.context.EmptyContext;

public final class EmptyContinuation implements Continuation {
    public static final EmptyContinuation INSTANCE = new EmptyContinuation();

    @Override // coroutines.Continuation
    public final CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }

    @Override // coroutines.Continuation
    public final void resumeWith(Object obj) {
    }
}
