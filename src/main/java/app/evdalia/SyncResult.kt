package app.evdalia

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity

/**
 * Outcome of a group sync: the local group, its members, and whether each of them changed.
 */
data class SyncResult(
    val group: EvdaliaGroupEntity,
    val members: ArrayList<EvdaliaMemberEntity>,
    val groupChanged: Boolean,
    val membersChanged: Boolean,
) {
    /**
     * Labels the output `Result`, not the class name, so logs read `Result(...)`.
     */
    override fun toString(): String =
        "Result(group=$group, members=$members, groupChanged=$groupChanged, membersChanged=$membersChanged)"
}
