package app.budget3

import app.finance.EvdaliaGroup
import app.finance.EvdaliaMember

/** Rang de versement (1 = le premier) de chaque membre d'un groupe, par identifiant de membre. */
object Priorities {
    /**
     * In a group by parts each member holds the period chosen for him, and one without a period has
     * no rank; otherwise the rank is the member's place in [ordered].
     */
    fun assignPriorities(group: EvdaliaGroup, ordered: List<EvdaliaMember>): Map<String, Int> =
        if (group.isMulti) ordered.mapNotNull { member -> member.payoutPeriod?.let { member.id to it } }.toMap()
        else ordered.withIndex().associate { (index, member) -> member.id to index + 1 }
}
