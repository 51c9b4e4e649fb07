/*
 * Builds budget views from the finance store and records obligation payments. The monthly summary
 * reads executed sums per line over yearly and monthly cycle windows, adds credit installments to
 * lines linked to a credit, and arranges the lines into parent and child nodes through buildNode
 * before sorting them. Debt envelopes are created lazily under a single top-level debt root.
 * Saving and removing a transaction keep a stored transaction and the obligation's paid flag in
 * step, and the report flow is rebuilt from four store flows.
 */
package app.budget3

import app.cycle.CycleCalendar
import app.finance.AnnualBudgetSummary
import app.finance.BudgetLine
import app.finance.EnvelopeKind
import app.finance.LedgerScope
import app.finance.MonthObligation
import app.model.NewBudgetLine
import app.model.NewTransaction
import app.sync2.FinanceStore
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Budget operations on top of the finance repository: the monthly summary,
 * debt envelopes for credits, and the payment of budget obligations.
 */
class LedgerService(private val repository: FinanceStore) {
    /**
     * Builds the year's summary for the given month from the executed amounts
     * of each line and, for lines tied to a credit, from its installments.
     */
    suspend fun buildMonthlySummary(
        year: Int,
        month: Int,
        lines: List<BudgetLine>,
        now: Calendar = Calendar.getInstance(),
    ): AnnualBudgetSummary {
        // The year window runs from the start of cycle 1 of this year to the start of cycle 1 of
        // the next year, and all ranges below are half-open (`until`), so an instant on the next
        // year's first cycle start is excluded.
        val config = CycleCalendar.defaultCycle
        val yearStart = CycleCalendar.getCycleBounds(year, 1, config).first
        val yearEnd = CycleCalendar.getCycleBounds(year + 1, 1, config).first
        val (monthStart, monthEnd) = CycleCalendar.getCycleBounds(year, month, config)

        // Each line costs one repository call per window; the maps are mutable so that the credit
        // loop can add installment amounts on top.
        val annualExecByLine = lines.associate { it.id to repository.sumExecuted(it.id, yearStart, yearEnd) }.toMutableMap()
        val monthExecByLine = lines.associate { it.id to repository.sumExecuted(it.id, monthStart, monthEnd) }.toMutableMap()
        // Only credit lines get a planned value here; other lines have no entry in this map.
        val monthPlannedByLine = LinkedHashMap<Long, Long>()

        // Credit lines are planned from the installments due this month; paid installments
        // whose month is not already settled through a linked payment count as executed.
        val creditLines = lines.filter { it.creditId != null }
        // The recurring-payment and paid-month snapshots are read only when at least one line is
        // tied to a credit.
        if (creditLines.isNotEmpty()) {
            val recurring = repository.observeRecurringPayments().first()
            val paidMonths = repository.observePaidMonths().first()
            for (line in creditLines) {
                val creditId = line.creditId ?: continue
                val installments = repository.installmentsFor(creditId)
                // This collects the month keys recorded as paid for every recurring payment of
                // this credit, looked up by the payment id as a string.
                val coveredMonths = recurring
                    .filter { it.creditId == creditId }
                    .flatMap { paidMonths[it.id.toString()] ?: emptySet() }
                    .toSet()
                // An installment counts as settled when it is paid and its month is not already
                // covered by a linked payment, so that month is not counted twice.
                val settled = installments.filter { installment ->
                    installment.paid && Calendar.getInstance().let { due ->
                        due.timeInMillis = installment.dueEpochMs
                        // Calendar months are zero-based, so MONTH 2 gives the key suffix "-03";
                        // the key is zero-padded as four-digit year, dash, two-digit month.
                        String.format("%04d-%02d", due.get(Calendar.YEAR), due.get(Calendar.MONTH) + 1) !in coveredMonths
                    }
                }
                // The planned amount for a credit line is every installment due in the month,
                // whether or not it is paid.
                monthPlannedByLine[line.id] =
                    installments.filter { it.dueEpochMs in monthStart until monthEnd }.sumOf { it.paymentMinor }
                // Settled installments add to whatever the repository already reported as executed
                // for the line.
                monthExecByLine[line.id] = (monthExecByLine[line.id] ?: 0L) +
                    settled.filter { it.dueEpochMs in monthStart until monthEnd }.sumOf { it.paymentMinor }
                annualExecByLine[line.id] = (annualExecByLine[line.id] ?: 0L) +
                    settled.filter { it.dueEpochMs in yearStart until yearEnd }.sumOf { it.paymentMinor }
            }
        }

        val reference = CycleCalendar.getCycleForMillis(now.timeInMillis)
        // This is the fraction of the year that has elapsed: a past year gives 12/12 = 1.0, a
        // future year gives 1/12, and the current year gives its cycle month over 12, for example
        // 5/12 ≈ 0.417.
        val elapsedFactor = if (reference.first != year) {
            if (reference.first > year) 12 else 1
        } else {
            reference.second
        }.toDouble() / 12.0

        val childrenByParent = lines
            .filter { it.parentId != null }
            .groupBy { it.parentId!! }
        val topLevel = lines.filter { it.parentId == null }
        val topIds = topLevel.map { it.id }.toSet()
        // A line whose parent is not a top-level line is still shown, because it is built as an
        // entry of its own next to the top-level lines.
        val orphans = lines.filter { it.parentId != null && it.parentId !in topIds }

        val entries = (topLevel + orphans).map { item ->
            buildNode(childrenByParent, annualExecByLine, monthExecByLine, elapsedFactor, monthPlannedByLine, item)
        }
        // The total sums only the planned amounts of the entry roots, not those of their children.
        val totalPlannedMinor = entries.sumOf { it.line.plannedMinor }
        val ordered = entries.sortedWith(SortComparator.BY_MONTH)
        // Income is taken across the whole ledger scope and split into received and pending
        // amounts.
        val (receivedAll, pendingAll) = repository.annualIncome(year, LedgerScope.ALL)

        return AnnualBudgetSummary(
            year = year,
            totalPlannedMinor = totalPlannedMinor,
            receivedMinor = receivedAll,
            pendingMinor = pendingAll,
            lines = ordered,
        )
    }

    /**
     * Creates a debt envelope for each credit in the base currency that has
     * installments in the year and no envelope yet. The envelopes go under the
     * debt root, which is created as "Crédits" when missing. Returns the number
     * of envelopes created.
     */
    suspend fun countDebtItems(year: Int): Int {
        val credits = repository.observeCredits().first()
        // With no credits, no envelope or root is created.
        if (credits.isEmpty()) return 0
        val yearStart = CycleCalendar.getCycleBounds(year, 1, CycleCalendar.defaultCycle).first
        val yearEnd = CycleCalendar.getCycleBounds(year + 1, 1, CycleCalendar.defaultCycle).first
        val baseCode = repository.baseCurrency().isoCode
        // The existing lines are read once, so an envelope created during this loop is not visible
        // in this list.
        val existingLines = repository.observeLines(year).first()
        // The debt root is the first top-level DEBT line; it is a var so that a root created
        // inside the loop is reused for later credits.
        var debtRootId = existingLines
            .firstOrNull { it.kind == EnvelopeKind.DEBT && it.parentId == null }?.id
        var added = 0
        for (credit in credits) {
            // Credits in any currency other than the base currency are skipped.
            if (credit.currencyCode != baseCode) continue
            val registered = existingLines.any { it.creditId == credit.id }
            if (registered) continue
            val installments = repository.installmentsFor(credit.id).filter { it.dueEpochMs in yearStart until yearEnd }
            // The check for empty installments comes before the root is created, so the root is
            // added only when at least one envelope follows.
            if (installments.isEmpty()) continue
            val parentId = debtRootId ?: repository.addBudgetLine(
                NewBudgetLine(
                    year = year,
                    title = "Crédits",
                    categoryId = null,
                    plannedMinor = 0L,
                    currencyCode = baseCode,
                    kind = EnvelopeKind.DEBT,
                ),
            ).id.also { debtRootId = it }
            // The envelope's plan is the sum of the credit's installments that fall in the year
            // window.
            val plannedTotal = installments.sumOf { it.paymentMinor }
            repository.addBudgetLine(
                NewBudgetLine(
                    year = year,
                    title = "Crédit · ${credit.bankName}",
                    categoryId = null,
                    plannedMinor = plannedTotal,
                    currencyCode = baseCode,
                    kind = EnvelopeKind.DEBT,
                    parentId = parentId,
                    creditId = credit.id,
                ),
            )
            // Only credit envelopes are counted, never the root.
            added += 1
        }
        return added
    }

    /**
     * Saves the transaction and marks the obligation as paid by it.
     */
    suspend fun saveTransaction(
        anchorId: String,
        obligation: MonthObligation,
        transaction: NewTransaction,
    ) {
        // Zero or negative amounts are rejected before anything is written.
        if (transaction.amountMinor <= 0L) throw IllegalArgumentException("transaction_required")
        // The insert comes first because the obligation stores the id of the saved transaction.
        val saved = repository.insertTransaction(transaction)
        repository.markObligation(
            monthId = anchorId,
            sourceType = obligation.sourceType,
            sourceId = obligation.sourceId,
            paid = true,
            transactionId = saved.id,
        )
    }

    /**
     * Marks the obligation as unpaid and deletes the transaction that paid it.
     * Returns false when no transaction was linked to the obligation.
     */
    suspend fun removeTransaction(anchorId: String, obligation: MonthObligation): Boolean {
        // The linked transaction id is read before the obligation is marked unpaid.
        val transactionId = repository.findObligationAmount(anchorId, obligation.sourceType, obligation.sourceId)
        repository.markObligation(
            monthId = anchorId,
            sourceType = obligation.sourceType,
            sourceId = obligation.sourceId,
            paid = false,
        )
        // The obligation stays marked unpaid even when no transaction was linked.
        if (transactionId == null) return false
        repository.deleteObligationPayment(transactionId)
        return true
    }

    /**
     * Recomputes the report whenever the underlying data or the related
     * settings change.
     */
    fun observeSummary(year: Int, month: Int, currencyCode: String): Flow<BudgetIssueReport> =
        combine(
            repository.observeRecurringPayments(),
            repository.observeCommitments(),
            repository.observeSetting("commitment"),
            repository.observeSetting("income_dismissed"),
        ) { recurring, commitments, commitmentSetting, dismissedSetting ->
            listOf(recurring, commitments, commitmentSetting, dismissedSetting)
        }.flatMapLatest { SuggestionLoader(year, month, currencyCode).load(it) }
}
