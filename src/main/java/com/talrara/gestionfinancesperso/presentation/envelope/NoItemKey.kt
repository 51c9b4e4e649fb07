package com.talrara.gestionfinancesperso.presentation.envelope

/**
 * A key function that returns null for every item, null included.
 */
object NoItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
