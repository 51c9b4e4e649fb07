package app.dao

/**
 * Writes the whole items list through one of the owner's insert adapters in a single call.
 */
internal class GroupedWriteAction(
    private val owner: CustomTrackDao,
    private val items: ArrayList<Any?>,
    // Selects which of the owner's adapters writes the items.
    private val kind: Int,
) : (g5.a_2) -> Unit {
    override fun invoke(connection: g5.a_2) {
        when (kind) {
            // Only kind 0 picks firstInsertAdapter. Any other value falls through to
            // secondInsertAdapter.
            0 -> owner.firstInsertAdapter.c(connection, items)
            else -> owner.secondInsertAdapter.c(connection, items)
        }
    }
}
