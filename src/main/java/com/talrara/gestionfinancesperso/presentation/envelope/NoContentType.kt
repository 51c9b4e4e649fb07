package com.talrara.gestionfinancesperso.presentation.envelope

/**
 * A content-type function that returns null for every item, null included.
 */
object NoContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
