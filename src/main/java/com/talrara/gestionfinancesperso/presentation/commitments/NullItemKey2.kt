package com.talrara.gestionfinancesperso.presentation.commitments

/** Default content type of a LazyColumn `items(...)` block: always null. */
private object NullItemKey2 : (Any) -> Any? {
    /**
     * Ignores the item, so every entry yields the same null result.
     */
    override fun invoke(it: Any): Any? = null
}
