/*
 * Helpers that create, intercept and start coroutine continuations from plain function values.
 * Create and start both pick a lighter wrapper when the completion's context is the
 * EmptyCoroutineContext instance itself.
 */
package app.util

import app.continuation.CoroutineImpl
import app.continuation.InterceptableContinuation
import app.wrapper.ContextCoroutine
import app.wrapper.ContextWrapper
import app.wrapper.EmptyContextCoroutine
import app.wrapper.EmptyContextWrapper
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A CoroutineImpl builds its own continuation through create. Any other function is wrapped
 * together with the receiver and the completion.
 */
fun ((Continuation<Any?>, Continuation<Any?>) -> Any?).coroutineCreate(receiver: Continuation<Any?>, completion: Continuation<Any?>): Continuation<Any?> {
    return if (this is CoroutineImpl) create(receiver, completion) else {
        val emptyContext = EmptyCoroutineContext
        val realContext = completion.context
        if (realContext === emptyContext) EmptyContextCoroutine(this, completion, receiver)
        else ContextCoroutine(completion, realContext, this, receiver)
    }
}

/**
 * Returns the continuation itself when it is not an InterceptableContinuation or when
 * intercepted() returns null.
 */
fun Continuation<Any?>.coroutineIntercepted(): Continuation<Any?> {
    val intercepted: InterceptableContinuation? = (this as? InterceptableContinuation)
    val intercepted2 = intercepted?.intercepted()
    return intercepted2 ?: this
}

fun ((Any?, Continuation<Any?>) -> Any?).coroutineStart(value: Any?, completion: Continuation<Any?>): Any? {
    val context = completion.context
    val emptyContext = EmptyCoroutineContext
    return invoke(value, if (context === emptyContext) EmptyContextWrapper(completion) else ContextWrapper(completion, context))
}
