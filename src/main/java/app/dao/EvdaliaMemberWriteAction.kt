/*
 * Writes one EvdaliaMemberEntity on the given connection through the owning GroupDao: kind 0 uses
 * its member insert adapter, and any other value uses the update adapter.
 */
package app.dao

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity

internal class EvdaliaMemberWriteAction(
    private val owner: GroupDao,
    private val member: EvdaliaMemberEntity,
    // Selects which of the owner's adapters writes the member.
    private val kind: Int,
) : (g5.a_2) -> Unit {
    override fun invoke(connection: g5.a_2) {
        when (kind) {
            0 -> owner.memberInsertAdapter.d(connection, member)
            else -> owner.memberUpdateAdapter.b(connection, member)
        }
    }
}
