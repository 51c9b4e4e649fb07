/*
 * Stateless singleton zero-argument function whose every call returns null.
 */
package util.lambda

import ch.Function0

object NullInvoker : Function0<Any?> {
    override fun invoke(): Any? = null
}
