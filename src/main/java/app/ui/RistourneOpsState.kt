/*
 * Holds one immutable snapshot of the ristourne operations screen and derives from it the
 * per-member amount, the manager's name, pending declarations, the period count and due dates.
 * Each derived value falls back to 0, empty or 1 when no group is loaded.
 */
package app.ui

import android.graphics.Bitmap
import app.budget3.BudgetMath
import app.finance.DeclarationStatus
import app.finance.MemberRole
import app.finance.PaymentDeclaration
import app.finance.RistourneSummary
import app.finance.EvdaliaGroup
import app.finance.EvdaliaMember

/**
 * Every field has a default, so an empty instance exists before any data arrives.
 */
data class RistourneOpsState(
    val group: EvdaliaGroup? = null,
    val members: List<EvdaliaMember> = emptyList(),
    val isManager: Boolean = false,
    val me: EvdaliaMember? = null,
    val summary: RistourneSummary? = null,
    val declarations: List<PaymentDeclaration> = emptyList(),
    val currentPeriod: Int = 1,
    val paidByPeriod: Map<Int, PaidBy> = emptyMap(),
    val scheduled: List<ScheduledReminder> = emptyList(),
    val history: List<Any>? = null,
    val queue: SendQueue? = null,
    val receiptPreview: Bitmap? = null,
    val busy: Boolean = false,
    val error: String? = null,
    val message: String? = null,
    val added: AddedMember? = null,
) {
    /** Amount member [m] owes for one period; 0 when no group is loaded. */
    fun amountFor(m: EvdaliaMember): Long =
        group?.let {
            // With a contribution of 500 and 3 parts the amount is 1500; parts of 0 or less count
            // as 1.
            val base = it.contributionMinor
            // Multi-part pays the contribution once per part.
            if (it.isMulti) base * m.parts.coerceAtLeast(1) else base
        } ?: 0L

    /**
     * Empty when no member has the MANAGER role; the first match wins if several do.
     */
    val managerName: String
        get() = members.firstOrNull { it.role == MemberRole.MANAGER }?.displayName.orEmpty()

    /** Declarations still waiting for a decision. */
    fun pendingDeclarations(): List<PaymentDeclaration> =
        declarations.filter { it.status == DeclarationStatus.PENDING }

    /**
     * Passes the member list size as the participant count, and is never below 1.
     */
    val periodCount: Int
        get() = group?.let { BudgetMath.paymentsPerYear(it, participants = members.size) }?.coerceAtLeast(1) ?: 1

    /** When the given period falls due. */
    fun periodDueDate(period: Int): Long =
        group?.let { BudgetMath.addPeriods(period - 1, it.startEpochMs, it.frequency) } ?: 0L
}
