/*
 * Rebuilds and saves the payment schedule of one credit. The lines come either from stored
 * installments or from the schedule calculator, and the rate and month count are derived to match.
 */
package app.commitment

import app.budget3.BudgetMath
import app.finance.AmortizationLine
import app.finance.Credit
import app.model.CreditUpdate
import java.util.Calendar

class MonthlyBreakdownLoader(
    private val manualSchedule: Boolean,
    private val owner: CreditsViewModel,
    private val credit: Credit,
    private val draft: CreditDraft,
    private val amount: Long?,
    private val term: Int?,
    private val rate: Int?,
) {
/**
 * If no lines result, nothing is saved. The non-manual path and the saved amount need `term`,
 * `rate` and `amount` to be non-null, otherwise `!!` throws.
 */
suspend operator fun invoke() {
        // A manual schedule is rebuilt from the stored installments; otherwise a fresh
        // schedule is generated from the draft's amount, term and rate.
        val lines =
            if (manualSchedule) {
                val installments = owner.repository.getInstallments(credit.id)
                val startDate = draft.startDate
                // Example: installments with principals 300, 300 and 400 start at 1000 and leave
                // residuals of 700, 400 and 0 after periods 1, 2 and 3.
                var principalLeft = installments.sumOf { it.principal }
                installments
                    .sortedBy { it.period }
                    .map { line ->
                        principalLeft -= line.principal
                        val due = Calendar.getInstance()
                        due.timeInMillis = startDate
                        // Period 1 falls on the start date, and period 3 falls two calendar months
                        // after it.
                        due.add(Calendar.MONTH, line.period - 1)
                        AmortizationLine(
                            line.period,
                            due.timeInMillis,
                            line.principal,
                            line.interest,
                            line.payment,
                            // only the shown residual is clamped at zero
                            principalLeft.coerceAtLeast(0L),
                        )
                    }
            } else {
                owner.scheduleCalculator.buildSchedule(term!!, rate!!, amount!!, draft.startDate, draft.termUnit)
            }
        if (lines.isNotEmpty()) {
            val rateBps =
                if (manualSchedule) {
                    credit.rateBps
                } else {
                    // The generated path gets a null rate when `totalCost` is null. Otherwise the
                    // rate is implied from the first line's payment and converted to basis points.
                    credit.totalCost?.let { BudgetMath.toBps(BudgetMath.impliedRate(rate!!, it, lines.first().payment)) }
                }
            val months =
                if (manualSchedule) {
                    credit.months
                } else if (draft.termUnit.isYearly()) {
                    // A yearly term of 3 gives 36 months. A manual schedule keeps the credit's
                    // stored month count.
                    term!! * 12
                } else {
                    term!!
                }
            // The preserve flag is true only for a manual schedule on a credit that already has
            // `preserveSchedule` set.
            owner.repository.rebuildCreditSchedule(
                CreditUpdate(
                    credit.id,
                    draft.name,
                    amount!!,
                    months,
                    rate!!,
                    draft.startDate,
                    draft.kind,
                    draft.termUnit,
                    lines,
                    rateBps,
                    credit.preserveSchedule && manualSchedule,
                    draft.holder,
                ),
            )
        }
    }
}
