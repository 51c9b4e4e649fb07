package app.budget3

import app.finance.Category
import app.finance.Commitment
import app.finance.CommitmentType
import app.finance.CategoryKind
import app.finance.MoneyTransaction
import app.finance.Windfall
import kotlin.math.abs

/**
 * Pure matcher that promotes a credit to a [Windfall] (an unplanned inflow).
 *
 * Tightly gated so plain salary / transfers / noise are NEVER flagged as a windfall:
 *  - only a real credit (income category, not a transfer leg)
 *  - not a planned income you received as expected: linked to an ACTIVE INCOME commitment
 *    in the same currency, or its amount lands within ≈10 % of one of the commitments
 *    for this category (or without a category)
 *  - for the salary category, only the part above the listed salary is exceptional
 *  - the residual (delta) must clear the floor [minAmount]
 */
object IncomeMatcher {

    /**
     * Returns null for planned, transfer or too-small credits. Otherwise the windfall keeps the
     * full gross and reports only the delta as exceptional.
     */
    fun matchIncome(
        tx: MoneyTransaction,
        category: Category,
        commitments: List<Commitment>,
        minAmount: Long,
    ): Windfall? {
        if (category.kind != CategoryKind.INCOME) return null
        // Transfer legs and zero or negative amounts are never windfalls.
        if (tx.transferPairId != null || tx.amountMinor <= 0) return null

        val incomePlans = commitments.filter {
            it.active &&
                it.kind == CommitmentType.INCOME &&
                it.currencyCode == tx.currencyCode
        }
        // Plans of this category come first; plans without a category are the fallback.
        val categoryPlans = incomePlans.filter { it.categoryId == category.id }
        val uncategorisedPlans = incomePlans.filter { it.categoryId == null }
        // Tolerance: ≤10 % (×10 % expressed as ×10/100 to stay in Long = fixed-point 0.1).
        val nearPlanned = (categoryPlans + uncategorisedPlans).any { plan ->
            abs(tx.amountMinor - plan.amountMinor) * 100 <= plan.amountMinor * 10
        }
        // Salary rule: only the part above the listed salary surfaces. Among several salary
        // plans, the highest one counts.
        // Otherwise: a linked INCOME commitment OR a close amount ⇒ planned income, ignore.
        val delta = if (category.code == "SALARY") {
            // Uncategorised plans count only when the category has no plan of its own. A salary
            // credit with no salary plan in this currency never surfaces.
            val topSalary = categoryPlans.ifEmpty { uncategorisedPlans }.maxOfOrNull { it.amountMinor } ?: return null
            val excess = tx.amountMinor - topSalary
            // Example: salary 300000 and credit 325000 give excess 25000, and 2500000 <= 3000000,
            // so the delta is 0. A credit of 340000 gives delta 40000. A credit below the salary
            // yields a negative excess, which is dropped below.
            if (excess * 100 <= topSalary * 10) 0L else excess // ≤10 % above salary ⇒ noise
        } else {
            // A commitmentId counts only if it names an active INCOME plan in the same currency.
            val isPlanned = tx.commitmentId != null && incomePlans.any { it.id == tx.commitmentId }
            if (isPlanned || nearPlanned) 0L else tx.amountMinor
        }
        // The delta must be positive even when minAmount is zero or negative.
        if (delta <= 0L || delta < minAmount) return null

        return Windfall(
            transactionId = tx.id,
            totalMinor = tx.amountMinor,
            exceptionalMinor = delta,
            categoryId = category.id,
            currencyCode = tx.currencyCode,
            occurredAtEpochMs = tx.occurredAtEpochMs,
            accountId = tx.accountId,
            note = tx.note,
        )
    }
}
