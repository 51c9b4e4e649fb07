/*
 * Gives each active member a payout position and turns the result into a position-to-member map.
 * assignPriorities first keeps valid fixed periods in payoutOrder, then fills the gaps with the
 * lowest free numbers. buildAllocation builds on assignPriorities.
 */
package app.budget3

import app.finance.EvdaliaGroup
import app.finance.EvdaliaMember

object SavingsAllocator {

    /** Priorità automatica 1,2,3… ; turni fissi validi restano sulla loro posizione. */
    fun assignPriorities(
        group: EvdaliaGroup,
        members: List<EvdaliaMember>,
    ): Map<String, Int?> {
        val active = members.filter { it.active }.sortedBy { it.payoutOrder }
        if (group.isMulti) {
            // Multi groups keep each member's stored period as is, which may be null or repeated.
            return active.associate { m -> m.id to m.payoutPeriod }
        }
        // n is never below the member count, so every member fits in 1..n.
        val n = BudgetMath.paymentsPerYear(group, active.size).coerceAtLeast(active.size)
        val assigned = mutableMapOf<String, Int?>()
        val usedFixed = mutableSetOf<Int>()
        active.forEach { m ->
            val pos = m.payoutPeriod?.takeIf { it in 1..n && it !in usedFixed }
            if (pos != null) {
                assigned[m.id] = pos
                usedFixed.add(pos)
            }
        }
        var next = 1
        active.forEach { m ->
            if (m.id !in assigned) {
                while (next in usedFixed) next++
                assigned[m.id] = next
                usedFixed.add(next)
            }
        }
        return active.associate { m -> m.id to assigned[m.id] }
    }

    fun buildAllocation(
        group: EvdaliaGroup,
        members: List<EvdaliaMember>,
    ): Map<Int, EvdaliaMember> {
        val byId = members.associateBy { it.id }
        val priorities = assignPriorities(group, members)
        return priorities
            .mapNotNull { (id, pos) -> pos?.let { it to byId.getValue(id) } }
            .toMap()
    }
}
