/*
 * A scope coroutine that returns true for a child's ChildCancelledException without cancelling
 * itself. Any other cause goes to cancelImpl, and its result is returned.
 */
package app.flow.internal;

import kotlin.coroutines.Continuation;
import coroutines.CoroutineContext;
import jobs.ScopeCoroutine;
import kotlinx.coroutines.flow.internal.ChildCancelledException;

public final class ChildAwareJob extends ScopeCoroutine {
    @Override
    public final boolean childCancelled(Throwable th) {
        return (th instanceof ChildCancelledException) || cancelImpl(th);
    }

    public ChildAwareJob(Continuation continuation, CoroutineContext coroutineContext) {
        super(continuation, coroutineContext);
    }
}
