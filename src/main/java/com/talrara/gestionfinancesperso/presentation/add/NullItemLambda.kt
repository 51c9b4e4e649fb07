/*
 * Stateless shared function that ignores its argument and always returns null.
 */
package com.talrara.gestionfinancesperso.presentation.add

private object NullItemLambda : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
