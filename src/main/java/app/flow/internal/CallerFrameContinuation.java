/*
 * Wraps a continuation together with a separately supplied context. Resumption goes straight to
 * the wrapped continuation, but getContext returns the supplied context rather than the wrapped
 * one's. getCallerFrame exposes the wrapped continuation when it is itself a stack frame and
 * returns null otherwise, which ends stack-frame walking at this point.
 */
package app.flow.internal;

import continuations.CoroutineStackFrame;
import kotlin.coroutines.Continuation;
import coroutines.CoroutineContext;

public final class CallerFrameContinuation implements Continuation, CoroutineStackFrame {
    public final Continuation continuation;
    public final CoroutineContext context;

    public CallerFrameContinuation(Continuation continuation, CoroutineContext coroutineContext) {
        this.continuation = continuation;
        this.context = coroutineContext;
    }

    @Override // continuations.CoroutineStackFrame
    public final CoroutineStackFrame getCallerFrame() {
        Continuation continuation = this.continuation;
        if (continuation instanceof CoroutineStackFrame) {
            return (CoroutineStackFrame) continuation;
        }
        return null;
    }

    @Override // coroutines.Continuation
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override // coroutines.Continuation
    public final void resumeWith(Object obj) {
        this.continuation.resumeWith(obj);
    }
}
