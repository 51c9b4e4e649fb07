/*
 * Builds a group's Annexe: active members are sorted with StatusComparator(1), a round count comes
 * from BudgetMath.paymentsPerYear, and Priorities gives each member a rank. Members whose rank
 * lies in 1..rounds go into one Block per rank, dated that many periods after the group start, and
 * all other active members go to the spare list. Each member becomes a Row through toLayoutItem.
 */
package app.util

import app.budget3.Annexe
import app.budget3.Block
import app.budget3.BudgetMath
import app.budget3.Priorities
import app.budget3.Row
import app.budget3.StatusComparator
import app.finance.EvdaliaGroup
import app.finance.EvdaliaMember

/**
 * Splits a group's active members into numbered rounds by priority, plus the
 * members that fall outside those rounds.
 */
object GroupLayoutBuilder {

    /** Builds the [Annexe] of [group] from its active [members]. */
    fun layoutGroups(group: EvdaliaGroup, members: List<EvdaliaMember>): Annexe {
        val orderedPersons = members.filter { it.active }.sortedWith(StatusComparator(1))
        var rounds = BudgetMath.paymentsPerYear(group, orderedPersons.size)
        // The clamp keeps the 1..rounds range non-empty, so a result of 0 still yields one round.
        if (rounds < 1) rounds = 1

        val priority = Priorities.assignPriorities(group, orderedPersons)
        // Members with no entry in the priority map are left out of every block and end up in the
        // spare list.
        val pairs = orderedPersons.mapNotNull { m -> priority[m.id]?.let { rank -> rank to m } }
        val byPriority = pairs.groupBy { it.first }.mapValues { g -> g.value.map { it.second } }

        // A rank with no members yields no Block, so ranks {1, 3} with 3 rounds give blocks 1 and
        // 3 only; rank 1 is dated at the start, rank 2 one period later.
        val annex = (1..rounds).mapNotNull { priority ->
            val members = byPriority[priority].orEmpty()
            if (members.isEmpty()) null
            else Block(
                priority,
                BudgetMath.addPeriods(priority - 1, group.startEpochMs, group.frequency),
                ArrayList(members.map { toLayoutItem(group, rounds, orderedPersons, it) }),
            )
        }

        // For example, with 4 rounds, a member ranked 0 or 5 lands here.
        val spare = orderedPersons.filter { priority[it.id] == null || priority[it.id]!! !in 1..rounds }.map { toLayoutItem(group, rounds, orderedPersons, it) }
        return Annexe(ArrayList(annex), ArrayList(spare))
    }

    internal fun toLayoutItem(g: EvdaliaGroup, rounds: Int, orderedPersons: List<EvdaliaMember>, member: EvdaliaMember): Row {
        val effectiveTiers = if (g.isMulti) (member.parts.coerceAtLeast(1)) else 1
        val roundValue = g.contributionMinor * effectiveTiers
        // With contribution 1000, parts 2 and 12 rounds, a multi group gives 2000 per round and
        // 24000 a year; otherwise 10 active members give 1000 and 10000.
        val annualValue = if (g.isMulti) g.contributionMinor * effectiveTiers * rounds else g.contributionMinor * orderedPersons.size
        return Row(member.id, member.displayName, roundValue, annualValue, member.phone, member.email)
    }
}
