/*
 * Writes one EvdaliaGroupEntity on the given connection through the owning GroupDao: kind 0 uses
 * its group insert adapter, and any other value uses the update adapter.
 */
package app.dao

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity

internal class EvdaliaGroupWriteAction(
    private val owner: GroupDao,
    private val group: EvdaliaGroupEntity,
    // Selects which of the owner's adapters writes the group.
    private val kind: Int,
) : (g5.a_2) -> Unit {
    override fun invoke(connection: g5.a_2) {
        when (kind) {
            0 -> owner.groupInsertAdapter.d(connection, group)
            else -> owner.groupUpdateAdapter.b(connection, group)
        }
    }
}
