package app.util

import app.finance.EvdaliaGroup
import app.finance.EvdaliaMember
import app.finance.Frequency
import app.finance.GroupMode
import com.talrara.gestionfinancesperso.domain.model.EvdaliaRole
import org.junit.Assert.assertEquals
import org.junit.Test

class GroupLayoutBuilderTest {
    private fun group(mode: GroupMode, periods: Int = 0) = EvdaliaGroup(
        id = "g", name = "Tontine", inviteCode = "TN-1", managerMwCode = "MW1", frequency = Frequency.MONTHLY,
        cycleMonths = 12, contributionMinor = 10_000L, currencyCode = "XAF", startEpochMs = 0L,
        myRole = EvdaliaRole.MANAGER, remoteId = null, syncStatus = "LOCAL", periods = periods, mode = mode,
    )

    private fun member(id: String, order: Int, active: Boolean = true, parts: Int = 1, period: Int? = null) =
        EvdaliaMember(id, "g", "M$id", null, EvdaliaRole.MEMBER, order, null, active, parts = parts, payoutPeriod = period)

    @Test
    fun simpleGroupGivesOneTurnPerActiveMemberInPayoutOrder() {
        val annexe = GroupLayoutBuilder.layoutGroups(group(GroupMode.SIMPLE), listOf(member("b", 2), member("a", 1), member("x", 0, active = false), member("c", 3)))
        assertEquals(listOf(1, 2, 3), annexe.blocks.map { it.period })
        assertEquals(listOf("a", "b", "c"), annexe.blocks.map { it.rows.single().memberId })
        // Each turn pays the contribution of every active member.
        assertEquals(30_000L, annexe.blocks.first().totalDebitMinor())
        assertEquals(0, annexe.unassigned.size)
    }

    @Test
    fun groupByPartsPutsMembersInTheirPeriodAndTheRestAside() {
        val members = listOf(member("a", 1, parts = 2, period = 1), member("b", 2, period = 2), member("c", 3, period = 2), member("d", 4), member("e", 5, period = 9))
        val annexe = GroupLayoutBuilder.layoutGroups(group(GroupMode.MULTI, periods = 2), members)
        assertEquals(listOf(listOf("a"), listOf("b", "c")), annexe.blocks.map { b -> b.rows.map { it.memberId } })
        // Two parts pay twice the contribution each period, over the two periods.
        assertEquals(20_000L to 40_000L, annexe.blocks.first().rows.single().let { it.contributionMinor to it.payoutMinor })
        assertEquals(listOf("d", "e"), annexe.unassigned.map { it.memberId })
    }
}
