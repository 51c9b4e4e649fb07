package app.budget3

import app.finance.Category
import app.finance.CommitmentType
import app.finance.EvdaliaGroup
import app.finance.EvdaliaMember
import app.finance.EntrySource
import app.finance.Frequency
import app.finance.GroupMode
import app.finance.MoneyTransaction
import app.finance.TransactionType
import com.talrara.gestionfinancesperso.domain.model.EvdaliaRole
import com.talrara.gestionfinancesperso.domain.model.RecurringCommitment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class BudgetRulesTest {
    private fun commitment(id: Long, kind: CommitmentType, amount: Long, frequency: Frequency = Frequency.MONTHLY, categoryId: Long? = null) =
        RecurringCommitment(id, "c$id", kind, amount, "XAF", frequency, null, true, categoryId = categoryId)

    private fun credit(amount: Long, commitmentId: Long? = null) =
        MoneyTransaction(7L, amount, "XAF", 3L, null, 0L, 0L, EntrySource.MANUAL, commitmentId = commitmentId)

    private val salary = Category(3L, "SALARY", "cat_salary", TransactionType.INCOME, "work", 0, false)
    private val gift = Category(4L, "GIFT_IN", "cat_gift", TransactionType.INCOME, "gift", 1, false)

    @Test
    fun capacityIsIncomeLessChargesLessCredit() {
        val capacity = CommitmentSummarizer.summarize(
            monthlyCreditMinor = 50_000L,
            currencyCode = "XAF",
            commitments = listOf(
                commitment(1, CommitmentType.INCOME, 400_000L),
                commitment(2, CommitmentType.FIXED_CHARGE, 100_000L),
                commitment(3, CommitmentType.TONTINE, 30_000L, Frequency.QUARTERLY),
                commitment(4, CommitmentType.FIXED_CHARGE, 999_000L).copy(currencyCode = "EUR"),
            ),
        )
        assertEquals(400_000L, capacity.monthlyIncomeMinor)
        assertEquals(110_000L, capacity.monthlyChargesMinor)
        assertEquals(240_000L, capacity.availableMinor)
    }

    @Test
    fun onlyTheUnplannedPartOfAnIncomeIsAWindfall() {
        val plans = listOf(
            commitment(1, CommitmentType.INCOME, 300_000L, categoryId = 3L),
            commitment(2, CommitmentType.INCOME, 100_000L),
        )
        // Within 10 % above the salary: noise. Beyond: only the excess counts.
        assertNull(IncomeMatcher.matchIncome(credit(325_000L), salary, plans, 0L))
        assertEquals(40_000L, IncomeMatcher.matchIncome(credit(340_000L), salary, plans, 0L)!!.exceptionalMinor)
        // Another income category: an amount near a plan is ignored, an unplanned one counts whole.
        assertNull(IncomeMatcher.matchIncome(credit(95_000L), gift, plans, 0L))
        assertEquals(150_000L, IncomeMatcher.matchIncome(credit(150_000L), gift, plans, 0L)!!.totalMinor)
        assertNull(IncomeMatcher.matchIncome(credit(150_000L), gift, plans, 200_000L))
    }

    @Test
    fun payoutTurnsKeepValidFixedSlotsAndFillTheGaps() {
        fun member(id: String, order: Int, period: Int?) = EvdaliaMember(
            id, "g", id, null, EvdaliaRole.MEMBER, order, null, true, payoutPeriod = period,
        )
        val group = EvdaliaGroup(
            "g", "Tontine", "TN-1", "MW1", Frequency.MONTHLY, 12, 10_000L, "XAF", 0L,
            EvdaliaRole.MANAGER, null, "LOCAL",
        )
        val members = listOf(member("a", 1, null), member("b", 2, 2), member("c", 3, 2), member("d", 4, 9))
        assertEquals(mapOf("a" to 1, "b" to 2, "c" to 3, "d" to 4), SavingsAllocator.assignPriorities(group, members))
        // A multi-part group keeps the stored turns as they are.
        val multi = group.copy(mode = GroupMode.MULTI)
        assertEquals(mapOf("a" to null, "b" to 2, "c" to 2, "d" to 9), SavingsAllocator.assignPriorities(multi, members))
    }
}
