/*
 * Carries a throwable alongside a delegate context and forwards fold, get, minusKey and plus to
 * that delegate unchanged. The cause is therefore invisible to key lookups; only code that holds
 * this object can read it. minusKey and plus return the delegate's result without rewrapping it.
 */
package app.flow.internal;

import coroutines.CoroutineContext;
import coroutines.Element;
import coroutines.Key;
import kotlin.jvm.functions.Function2;

public final class ExceptionContext implements CoroutineContext {
    public final Throwable cause;
    public final CoroutineContext delegate;

    @Override // coroutines.CoroutineContext
    public final Object fold(Object obj, Function2 function2) {
        return this.delegate.fold(obj, function2);
    }

    @Override // coroutines.CoroutineContext
    public final Element get(Key key) {
        return this.delegate.get(key);
    }

    @Override // coroutines.CoroutineContext
    public final CoroutineContext minusKey(Key key) {
        return this.delegate.minusKey(key);
    }

    @Override // coroutines.CoroutineContext
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return this.delegate.plus(coroutineContext);
    }

    public ExceptionContext(Throwable th, CoroutineContext coroutineContext) {
        this.delegate = coroutineContext;
        this.cause = th;
    }
}
