/*
 * Accepts every element except a FunctionWrapper, so wrappers fail the test.
 */
package app.coroutine

internal val NotWrapperPredicate: (AccelerateContinuation) -> Boolean = {
    it !is FunctionWrapper
}
