/*
 * Reads the current currency, balance, credits, budget and rebates, and reduces them to a
 * WealthSummary and a history point keyed by the current month. It then derives a monthly report,
 * a savings hypothesis, a repayment schedule and a projection, and publishes all of them in one
 * state update. viewModel.credits and viewModel.spendable are written before history is saved. The
 * report then compares against the previous saved point. Any failure other than cancellation only
 * clears the loading flag.
 */
package app.wealth

import app.finance.CreditItem
import app.finance.SavingsHypothesis
import app.finance.TransactionType
import app.finance.WealthSummary
import app.insights.CreditStats
import app.insights.ProgressScore
import app.insights.ScheduleBuilder
import app.time.MonthUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/** Recalcule le bilan patrimonial du mois courant et publie le résultat dans l'état de l'écran. */
class MonthlyReportLoader(private val viewModel: CreditViewModel) {

    public suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val now = System.currentTimeMillis()
            val currency = viewModel.repository.getCurrency()
            val balance = viewModel.repository.getBalance(currency.code)
            // Seuls les crédits dans la devise courante sont conservés
            viewModel.credits = runCatching { viewModel.creditStore.observeCredits().first().credits }
                .getOrThrow()
                .filter { it.credit.currencyCode == currency.code }
            // A failed budget load gives null, so items is empty and the envelope, locked and
            // contribution sums all become zero. A failed credit load instead aborts the whole
            // run.
            val budget = runCatching { viewModel.budgetRepository.loadBudget(currency.code) }.getOrNull()
            val rebates = viewModel.rebateSource.load().filter { it.currencyCode == currency.code }
            val activeCredits = viewModel.credits.filter { it.remaining > 0L }
            val items = budget?.items ?: emptyList()
            val envelopeSum = items.sumOf { it.amount }
            val creditSum = activeCredits.sumOf { it.remaining }
            // Only locked items with a non-negative lockedAmount count. A locked item with
            // lockedAmount -1 adds 0.
            val lockedSum = items.sumOf { if (it.isLocked && it.lockedAmount >= 0L) it.lockedAmount else 0L }
            val currencyCode = currency.code
            // Each rebate's value accrued at the same `now` is summed, so every figure in one run
            // refers to a single instant.
            val accruedSum = rebates.filter { it.currency == currencyCode }.sumOf { it.accruedAt(now) }
            val summary = WealthSummary(balance.cash, balance.savings, envelopeSum, creditSum, lockedSum, accruedSum)
            // Locked envelope money is subtracted from the summary's available, buffer and pending
            // totals.
            viewModel.spendable = summary.availableTotal + summary.bufferTotal + summary.pendingTotal - lockedSum
            val netWorth = balance.cash + balance.savings + envelopeSum + accruedSum -
                summary.debtTotal - summary.reservedTotal
            val (year, month) = MonthUtils.yearMonth(now)
            // Zero-pads the year to four digits and the month to two, so year 5 and month 3 give
            // "0005-03".
            val monthKey = String.format("%04d-%02d", year, month)
            val history = viewModel.loadHistory()
            // The point's first value leaves out reservedTotal, while netWorth subtracts it.
            val points = viewModel.mergeHistory(
                history,
                WealthPoint(
                    summary.cashBalance + summary.savingsBalance + summary.envelopeBalance +
                        summary.accruedBalance - summary.debtTotal,
                    netWorth,
                    summary.debtTotal,
                    monthKey
                )
            )
            viewModel.saveHistory(points)
            val (periodStart, periodEnd) = MonthUtils.monthBounds(year, month)
            val income = viewModel.monthlyIncome(year, month)
            // Takes the point just before the last merged one. With fewer than two points,
            // previous is null, so both changes below are null.
            val previous = points.dropLast(1).lastOrNull()
            val netWorthChange = previous?.netWorth?.let { netWorth - it }
            val debtChange = previous?.debt?.let { summary.debtTotal - it }
            // The third argument is the debt total divided by 1000 and floored at 1. For example,
            // 2500 gives 2, and 400 gives 0, which is then raised to 1.
            val progress = ProgressScore.compute(
                netWorthChange,
                debtChange,
                (summary.debtTotal / 1000).coerceAtLeast(1L)
            )
            val principalPaid = CreditStats.principalPaid(periodStart, periodEnd, viewModel.credits)
            val interestPaid = CreditStats.interestPaid(periodStart, periodEnd, viewModel.credits)
            val payoffDate = CreditStats.payoffDate(activeCredits)
            // Income of zero or less gives a null ratio instead of dividing by zero.
            val debtRatio = if (income <= 0L) null else summary.debtTotal.toDouble() / income
            // The previous debt is divided by this month's income, so both ratios share one
            // denominator.
            val previousDebtRatio = previous?.debt?.let { if (income > 0L) it.toDouble() / income else null }
            var rebateTotal = 0L
            for (rebate in rebates) {
                rebateTotal += viewModel.rebateForMonth(rebate, year, month)
            }
            val report = MonthlyReport(
                netWorthChange,
                progress,
                principalPaid,
                interestPaid,
                payoffDate,
                debtRatio,
                previousDebtRatio,
                rebateTotal
            )
            // Hypothèse par défaut : épargne mensuelle des enveloppes libres, 3 mois de réserve
            val hypothesis = viewModel.loadSavingsHypothesis() ?: SavingsHypothesis(
                items.filter { !it.isLocked }.sumOf { it.monthlyContribution }.coerceAtLeast(0L),
                3.0,
                CreditStats.payoffHorizon(activeCredits, now)
            )
            // If fetching transactions fails, the income list is empty and loading continues.
            val incomes = runCatching { viewModel.repository.getTransactions() }
                .getOrDefault(emptyList())
                .filter { it.type == TransactionType.INCOME && !it.isExcluded }
            // MutableStateFlow.update can rerun this lambda when the state changes concurrently,
            // so the schedule and projection built inside it may be computed more than once.
            viewModel.state.update { current ->
                val summaryWithHistory = summary.withHistory(points.map { it.month to it.total })
                val envelopes = items
                    .filter {
                        // An item is kept if its amount is positive or its effective locked amount
                        // is positive.
                        it.amount > 0L ||
                            (if (it.isLocked && it.lockedAmount >= 0L) it.lockedAmount else 0L) > 0L
                    }
                    .map {
                        // The shown value is the amount minus the effective locked amount. For
                        // example, an amount of 500 with 200 locked shows 300.
                        it.name to it.amount - (if (it.isLocked && it.lockedAmount >= 0L) it.lockedAmount else 0L)
                    }
                val schedule = ScheduleBuilder.build(
                    activeCredits.map {
                        CreditItem(it.credit.id, it.credit.name, it.remaining, it.credit.monthlyPayment)
                    },
                    rebates,
                    now
                )
                // The projection starts from the debt total minus the summary's locked balance.
                val projection = viewModel.buildProjection(
                    hypothesis,
                    rebates,
                    summary.debtTotal - summary.lockedBalance,
                    now
                )
                val creditNames = activeCredits.map { it.credit.id to it.credit.name }
                current.copy(
                    isLoading = false,
                    summary = summaryWithHistory,
                    currency = currency,
                    envelopes = envelopes,
                    rebates = rebates,
                    schedule = schedule,
                    history = points,
                    report = report,
                    hypothesis = hypothesis,
                    projection = projection,
                    incomes = incomes,
                    creditNames = creditNames,
                    updatedAt = now
                )
            }
        }.onFailure {
            // Rethrowing keeps coroutine cancellation propagating instead of letting runCatching
            // swallow it.
            if (it is CancellationException) throw it
            // Only the loading flag changes, so earlier state fields stay as they were.
            // viewModel.credits may already hold the newly loaded list.
            viewModel.state.update { it.copy(isLoading = false) }
        }
    }
}
