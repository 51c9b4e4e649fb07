/*
 * Builds the starting state of the budget screen from stored data. It reads the default currency,
 * the categories, the groups and two years of transactions. From these it works out per-category
 * and income averages over the three cycles before the current one. It then picks one income
 * figure from three possible sources. The result is merged into the view model's state with
 * compare-and-set, and only after that write succeeds does it refresh the view model and start
 * auto analysis.
 */
package app.budget4

import app.budget3.MonthlyAverages
import app.cycle.CycleCalendar
import app.finance.CategoryAverage
import app.finance.CommitmentType
import app.finance.EnvelopeKind
import app.finance.IncomeStatus
import app.finance.LedgerScope
import app.finance.TransactionType
import app.util.PeriodAmounts
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class BudgetSummaryLoader(
    private val viewModel: BudgetViewModel,
) {
    /**
     * Each flow is read once with first(), so this suspends until the repository emits. The scope
     * is used only to launch the analysis after the state is committed.
     */
    suspend fun load(scope: kotlinx.coroutines.CoroutineScope) {
        val repository = viewModel.repository
        val currency = repository.defaultCurrency()
        val categories = repository.categoryFlow().first()
        val groups = repository.groupFlow().first()
        // Načti transakce pro aktuální rok i předchozí rok (ochrana pro průměr 3 měsíců napříč přelomem roku)
        val currentYearTx = repository.transactions(viewModel.currentYear, LedgerScope.ALL).first()
        val previousYearTx = repository.transactions(viewModel.currentYear - 1, LedgerScope.ALL).first()
        val transactions = currentYearTx + previousYearTx
        // Hranice tří cyklů před aktuálním cyklem
        val (currentYear, currentMonth) = CycleCalendar.getCycleForMillis(
            System.currentTimeMillis(),
        )
        val lastCycleBounds =
            (1..3).map { monthsBack ->
                val (year, month) = CycleCalendar.shiftMonth(currentYear, currentMonth, -monthsBack)
                CycleCalendar.getCycleBounds(year, month, CycleCalendar.defaultCycle)
            }
        // The window runs from the earliest cycle start to the latest cycle end. The end is
        // exclusive because the filter below uses <.
        val windowStart = lastCycleBounds.minOf { it.first }
        val windowEnd = lastCycleBounds.maxOf { it.second }
        // Despite its name, this list keeps income as well as expense transactions. It drops only
        // transfer legs, which carry a pair id, and transactions in other currencies.
        val recentExpenseTx = transactions.filter {
            it.transaction.transferPairId == null &&
                it.transaction.currencyCode == currency.isoCode &&
                it.transaction.occurredAtEpochMs >= windowStart &&
                it.transaction.occurredAtEpochMs < windowEnd
        }
        val groupById = groups.associateBy { it.groupId }
        // The divisor is always 3, even when fewer cycles hold data, and integer division
        // truncates: a total of 1000 gives 333. A category whose group is not found falls back to
        // OPERATING.
        val categoryAverages =
            categories
                .filter { it.kind == TransactionType.EXPENSE && !it.archived }
                .map { category ->
                    CategoryAverage(
                        category = category,
                        envelopeKind = groupById[category.groupId]?.envelopeKind ?: EnvelopeKind.OPERATING,
                        monthlyMinor = recentExpenseTx
                            .filter { it.category.categoryId == category.categoryId }
                            .sumOf { it.transaction.amountMinor } / 3,
                    )
                }
        val monthlyAveragesAvg =
            MonthlyAverages(
                incomeMonthlyMinor =
                    recentExpenseTx
                        .filter { it.category.kind == TransactionType.INCOME }
                        .sumOf { it.transaction.amountMinor } / 3,
                categories = categoryAverages,
            )
        val commitments = repository.commitments()
        // Active income commitments in the default currency, each converted to a monthly amount by
        // PeriodAmounts.
        val monthlyIncomeFromCommitments =
            commitments
                .filter {
                    it.active &&
                        it.currencyCode == currency.isoCode &&
                        it.type == CommitmentType.INCOME
                }.sumOf { PeriodAmounts.monthly(it.amountMinor, it.frequency) }

        val defaultCycle = CycleCalendar.getCycleForMillis(
            System.currentTimeMillis(),
        )
        // Any exception from building or collecting the summary becomes null. After that the
        // expected incomes are empty and the summary income is 0.
        val incomeSummary =
            runCatching {
                viewModel.summaryBuilder.build(
                    defaultCycle.first,
                    defaultCycle.second,
                    currency.isoCode,
                ).first()
            }.getOrNull()
        val expectedIncomes =
            incomeSummary?.items
                ?.filter { it.status != IncomeStatus.LATE }
                ?.map { it.title to it.plannedMinor }
                ?: emptyList()
        val summaryIncomeMinor = incomeSummary?.sumCurrentItems() ?: 0L
        // The first positive source wins. For example, if the summary gives 0 and commitments give
        // 50000, income is 50000, whatever the observed average is.
        val incomeMinor =
            when {
                summaryIncomeMinor > 0L -> summaryIncomeMinor
                monthlyIncomeFromCommitments > 0L -> monthlyIncomeFromCommitments
                else -> monthlyAveragesAvg.incomeMonthlyMinor
            }
        val currentFoodCode = repository.settings.foodCategoryCode.first()
        // Optimistic update: if another writer changed the state between the read and the
        // compare-and-set, the copy is rebuilt from the fresh value. The priority, setting and
        // budget-line flows are read again on each attempt.
        while (true) {
            val current = viewModel.state.value
            val updated =
                current.copy(
                    currency = currency,
                    incomeText =
                        if (incomeMinor > 0L) BudgetViewModel.formatAmount(currency.minorUnits, incomeMinor)
                        else "",
                    observedIncomeMinor = monthlyAveragesAvg.incomeMonthlyMinor,
                    expectedIncomes = expectedIncomes,
                    priorityTemplates = monthlyAveragesAvg.categories,
                    priorities = repository.priorityFlow().first(),
                    foodCategoryCode = currentFoodCode,
                    foodAverageMinor =
                        currentFoodCode
                            ?.let { code ->
                                monthlyAveragesAvg.categories
                                    .firstOrNull { it.category.code.equals(code, ignoreCase = true) }
                                    ?.monthlyMinor
                            } ?: 0L,
                    currentLines = repository.budgetLines(viewModel.currentYear).first(),
                )
            // Refresh and analysis run only after a successful write. The analysis is launched
            // without waiting, so load returns before it finishes.
            if (viewModel.state.compareAndSet(current, updated)) {
                viewModel.refresh()
                scope.launch { viewModel.runAutoAnalysis() }
                return
            }
        }
    }
}
