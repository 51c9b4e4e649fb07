/*
 * Turns budget lines and transaction rows into UI state: one function builds an envelope's detail
 * view for a month or a year, the other builds the monthly transactions journal. Both first cut
 * the rows to half-open cycle bounds from CycleCalendar and then derive totals, insights and the
 * sorted list from that slice. Both also read the current time, so the elapsed share, the
 * projection and the daily average depend on when they run. The caller passes in the sort and
 * filter choices and the dismissed split keys; these functions only apply them.
 */
package app.envelope

import app.admin.actions.JournalSort
import app.admin.actions.JournalTypeFilter
import app.admin.actions.Selection
import app.admin.actions.SplitToReview
import app.admin.actions.TransactionsUiState
import app.analysis.LedgerAnalyzer
import app.budget.Granularity
import app.cycle.CycleCalendar
import app.finance.BudgetLine
import app.finance.Currency2
import app.finance.EnvelopeAnalysis
import app.finance.EnvelopeCategoryShare
import app.finance.EnvelopeInsight
import app.finance.JournalCategoryShare
import app.finance.JournalEntry
import app.finance.JournalMonth
import app.finance.OnTrack
import app.finance.OverBudget
import app.finance.PostOver
import app.finance.PostUsage
import app.finance.ProjectedOver
import app.finance.TopCategory
import app.finance.TransactionRow
import app.finance.TransactionType
import app.finance.Unassigned
import java.util.Calendar
import kotlin.math.roundToLong

/** Builds the envelope detail state for a period from the budget lines and transactions. */
internal suspend fun buildBriefing(
        period: Period,
        envelopeId: Long,
        posts: List<BudgetLine>,
        rows: List<TransactionRow>,
        currency: Currency2,
        sortFilter: SortFilterState,
): EnvelopeDetailUiState {
        // An unknown envelope id yields a state that is no longer loading and carries only the
        // year and month.
        val envelope = posts.firstOrNull { it.id == envelopeId }
                ?: return EnvelopeDetailUiState(isLoading = false, year = period.year, month = period.month)
        // Only active direct children count as posts; their own children are not gathered.
        val subPosts = posts.filter { it.parentId == envelope.id && it.isActive }
        // The envelope's own id is included so that spending booked directly on it still falls in
        // the period.
        val lineIds = (listOf(envelope.id) + subPosts.map { it.id }).toSet()
        val bounds = when (period.granularity) {
                Granularity.MONTH ->
                        CycleCalendar.getCycleBounds(period.year, period.month, CycleCalendar.defaultCycle)

                // A year runs from the start of January's cycle to the start of next January's
                // cycle, which spans twelve cycles.
                Granularity.YEAR -> {
                        val start = CycleCalendar.getCycleBounds(period.year, 1, CycleCalendar.defaultCycle).first
                        val end = CycleCalendar.getCycleBounds(period.year + 1, 1, CycleCalendar.defaultCycle).first
                        Pair(start, end)
                }
        }
        val start = bounds.first
        val end = bounds.second
        // The range is half-open, so a row stamped exactly at end belongs to the next period.
        val periodRows = rows.filter {
                it.transaction.budgetLineId in lineIds &&
                        it.transaction.occurredAtEpochMs in start until end
        }
        val now = Calendar.getInstance()
        val currentYear = now.get(Calendar.YEAR)
        // Share of the period that has already passed; future periods count as 1%.
        val elapsed = when (period.granularity) {
                Granularity.MONTH -> {
                        // Compares against the cycle that contains now, not the calendar month.
                        val (cycleYear, cycleMonth) = CycleCalendar.cycleOf(System.currentTimeMillis())
                        if (period.year < cycleYear || period.year == cycleYear && period.month < cycleMonth) {
                                1.0
                        } else if (period.year == cycleYear && period.month == cycleMonth) {
                                // For example, 10 of 30 cycle days passed gives an elapsed share
                                // of about 0.333.
                                val (passed, total) = CycleCalendar.cycleProgress(period.year, period.month, System.currentTimeMillis())
                                passed.toDouble() / total
                        } else {
                                0.01
                        }
                }

                Granularity.YEAR -> {
                        if (period.year < currentYear) {
                                1.0
                        } else if (period.year == currentYear) {
                                // The year view uses calendar days, not cycles.
                                now.get(Calendar.DAY_OF_YEAR).toDouble() / now.getActualMaximum(Calendar.DAY_OF_YEAR)
                        } else {
                                0.01
                        }
                }
        }
        // Planned amounts are yearly; a month view gets a twelfth of them.
        val periodsPerPlan = if (period.granularity == Granularity.MONTH) 12 else 1
        // Transfers are left out of every figure but stay in periodRows, so they still show in the
        // list.
        val expenses = periodRows.filter { it.transaction.transferId == null }
        val spent = expenses.sumOf { it.transaction.amountMinor }
        val subPlanned = subPosts.sumOf { it.plannedMinor }
        // A positive plan on the envelope wins over the sum of its posts' plans; integer division
        // truncates, so 100000 / 12 gives 8333.
        val budget = (if (envelope.plannedMinor > 0L) envelope.plannedMinor else subPlanned) / periodsPerPlan
        val fraction = elapsed.coerceIn(0.01, 1.0)
        // Extrapolates linearly, so 30000 spent at fraction 0.25 projects to 120000; a future
        // period at 0.01 projects spent times 100.
        val projected = if (fraction >= 1.0) spent else (spent / fraction).roundToLong()

        // Each post's plan is scaled by the same divisor as the budget and compared with only the
        // expenses booked on that post.
        val postUsages = subPosts.map { post ->
                PostUsage(
                        post.id,
                        post.plannedMinor / periodsPerPlan,
                        expenses.filter { it.transaction.budgetLineId == post.id }
                                .sumOf { it.transaction.amountMinor },
                        post.name,
                )
        }.sortedByDescending { it.usedPct }
        // Spending booked on the envelope itself rather than on one of its posts.
        val directSpent = expenses.filter { it.transaction.budgetLineId == envelope.id }
                .sumOf { it.transaction.amountMinor }
        // Shares are taken of spent, which includes direct bookings; when spent is zero every
        // share is 0.
        val categoryShares = expenses.groupBy { it.category.id }.map { (_, items) ->
                val amount = items.sumOf { it.transaction.amountMinor }
                EnvelopeCategoryShare(
                        items.first().category,
                        amount,
                        if (spent > 0L) amount * 100.0 / spent else 0.0,
                        items.size,
                )
        }.sortedByDescending { it.amountMinor }

        // Insight order: overspent or projected over (never both), the worst post above 100%, a
        // dominant category, unassigned spending, and OnTrack only when nothing else was added.
        val insights = buildList<EnvelopeInsight> {
                if (spent > budget && budget > 0L) {
                        add(OverBudget(spent - budget))
                } else if (projected > budget && budget > 0L) {
                        add(ProjectedOver(projected, budget))
                }
                postUsages.filter { it.spentMinor > 0L && it.usedPct > 100.0 }
                        .maxByOrNull { it.usedPct }
                        ?.let { add(PostOver(it.name, it.usedPct)) }
                // categoryShares is sorted by amount, so the first item is the largest; a single
                // category is never reported as dominant.
                categoryShares.firstOrNull()
                        ?.takeIf { it.sharePct >= 40.0 && categoryShares.size > 1 }
                        ?.let { add(TopCategory(it.category, it.sharePct)) }
                if (subPosts.isNotEmpty() && directSpent > 0L) {
                        add(Unassigned(directSpent))
                }
                if (isEmpty() && budget > 0L) {
                        add(OnTrack(budget - spent))
                }
        }
        // Integer mean per expense, and 0 when there are none, which avoids dividing by zero.
        val average = if (expenses.isEmpty()) 0L else spent / expenses.size
        val biggestExpense = expenses.maxByOrNull { it.transaction.amountMinor }
        val analysis = EnvelopeAnalysis(
                budget, spent, projected,
                expenses.size,
                average, biggestExpense,
                postUsages, categoryShares, insights,
        )

        // The filter runs on periodRows, not expenses, so transfers match a post or category
        // filter as well.
        val filtered = when (val filter = sortFilter.filter) {
                is PostFilter -> periodRows.filter { it.transaction.budgetLineId == filter.postId }
                is CategoryFilter -> periodRows.filter { it.category.id == filter.categoryId }
                null -> periodRows
        }
        val sorted = when (sortFilter.sort) {
                TransactionSort.DATE -> filtered.sortedByDescending { it.transaction.occurredAtEpochMs }
                TransactionSort.AMOUNT -> filtered.sortedByDescending { it.transaction.amountMinor }
                // Category ids ascend, and within one category the newest rows come first.
                TransactionSort.CATEGORY -> filtered.sortedWith(
                        compareBy<TransactionRow> { it.category.id }
                                .thenByDescending { it.transaction.occurredAtEpochMs }
                )
        }
        // Positional arguments, so their order must follow the constructor's parameters.
        return EnvelopeDetailUiState(
                false, envelope, currency,
                period.year, period.month, period.granularity,
                analysis, sorted,
                sortFilter.sort, sortFilter.filter,
                subPosts, sortFilter.showFilters,
        )
}

/** Builds the transactions journal state for the selected month. */
internal suspend fun buildTransactionsState(
        selection: Selection,
        rows: List<TransactionRow>,
        currency: Currency2,
        sortAndType: Pair<JournalSort, JournalTypeFilter>,
        dismissedSplits: Set<String>,
): TransactionsUiState {
        val sort = sortAndType.first
        val typeFilter = sortAndType.second
        // Groups whose amounts differ by less than one minor unit per part look like an even split.
        val splitsToReview = rows
                .filter {
                        val key = it.transaction.groupKey
                        key != null && !dismissedSplits.contains(key)
                }
                .groupBy { it.transaction.groupKey!! }
                .filter { (_, items) ->
                        val amounts = items.map { it.transaction.amountMinor }
                        // A group needs at least two rows. For example, parts 3334, 3333 and 3333
                        // differ by 1, which is below 3, so the group is flagged; the review is
                        // keyed by the group's smallest transaction id. Rows from every month are
                        // checked, not just the selected one.
                        amounts.size >= 2 && amounts.max() - amounts.min() < amounts.size
                }
                .map { (key, items) -> SplitToReview(key, items.minOf { it.transaction.id }) }

        val code = currency.code
        val now = System.currentTimeMillis()
        val bounds = CycleCalendar.getCycleBounds(selection.year, selection.month, CycleCalendar.defaultCycle)
        val start = bounds.first
        val end = bounds.second
        // The opening balance sums every matching-currency row before the period: income adds, and
        // every other type subtracts.
        val inCurrency = rows.filter { LedgerAnalyzer.matchesCurrency(it, code) }
        val opening = inCurrency.filter { it.transaction.occurredAtEpochMs < start }
                .sumOf {
                        if (it.category.type == TransactionType.INCOME) it.transaction.amountMinor
                        else -it.transaction.amountMinor
                }
        val inPeriod = rows.filter { it.transaction.occurredAtEpochMs in start until end }
        // Rows in another currency are kept for display only and stay out of every total below.
        val otherCurrency = inPeriod.filter { !LedgerAnalyzer.matchesCurrency(it, code) }
        // Sorting by time and then id fixes the order, and groupBy keeps first-seen order, so each
        // entry sits at the time of its earliest row.
        val periodRows = inPeriod.filter { LedgerAnalyzer.matchesCurrency(it, code) }
                .sortedWith(compareBy<TransactionRow>({ it.transaction.occurredAtEpochMs }, { it.transaction.id }))

        // Transactions of one group share an entry ("s:"), the rest stand alone ("t:").
        val groups = periodRows.groupBy { row ->
                row.transaction.groupKey?.let { "s:$it" } ?: "t:${row.transaction.id}"
        }
        var balance = opening
        // Entries are numbered from 1, and each takes its income flag from its first row. For
        // example, an opening of 1000 followed by a 300 expense gives a balance of 700.
        val entries = groups.values.mapIndexed { index, items ->
                val isIncome = items.first().category.type == TransactionType.INCOME
                val total = items.sumOf { it.transaction.amountMinor }
                balance += if (isIncome) total else -total
                JournalEntry(index + 1, items.first().transaction.occurredAtEpochMs, items, isIncome, total, balance)
        }
        // Totals follow each entry's flag, so a group that mixes types is counted entirely by its
        // first row's type.
        val income = entries.filter { it.isIncome }.sumOf { it.total }
        val expense = entries.filter { !it.isIncome }.sumOf { it.total }

        // Only EXPENSE-category rows make up the breakdown, while the divisor is the entry-based
        // expense total.
        val categoryTotals = periodRows.filter { it.category.type == TransactionType.EXPENSE }
                .groupBy { it.category.id }
                .map { (_, items) -> Pair(items.first().category, items.sumOf { it.transaction.amountMinor }) }
                .sortedByDescending { it.second }
        val categoryShares = categoryTotals.map { (category, amount) ->
                JournalCategoryShare(category, amount, if (expense > 0L) amount * 100.0 / expense else 0.0)
        }

        // January gets null rather than reaching back into the previous year.
        val previousExpense: Long? = if (selection.month > 1) {
                val previous = CycleCalendar.getCycleBounds(selection.year, selection.month - 1, CycleCalendar.defaultCycle)
                inCurrency.filter {
                        it.category.type == TransactionType.EXPENSE &&
                                it.transaction.occurredAtEpochMs in previous.first until previous.second
                }.sumOf { it.transaction.amountMinor }
        } else {
                null
        }
        // Equals the last entry's running balance, or the opening balance when there are no
        // entries.
        val closing = opening + income - expense

        // The current month is averaged over the days passed so far.
        val today = Calendar.getInstance()
        today.timeInMillis = now
        val monthCalendar = Calendar.getInstance()
        // clear resets the time fields so only the date set here applies; Calendar months are
        // zero-based, hence the minus one.
        monthCalendar.clear()
        monthCalendar.set(selection.year, selection.month - 1, 1)
        var days = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        // The check uses the calendar month, not the cycle: on the 10th of the current month the
        // expense total is divided by 10.
        if (today.get(Calendar.YEAR) == selection.year && today.get(Calendar.MONTH) + 1 == selection.month) {
                days = today.get(Calendar.DAY_OF_MONTH)
        }
        // The floor of 1 keeps the division from ever dividing by zero.
        val dailyAverage = expense / days.coerceAtLeast(1)
        // Null when there is no income; the rate goes negative when expense exceeds income.
        val savingsRate = if (income > 0L) (income - expense) * 100.0 / income else null
        val biggestExpense = entries.filter { !it.isIncome }.maxByOrNull { it.total }
        val month = JournalMonth(
                selection.year, selection.month,
                opening, entries, income, expense, closing,
                otherCurrency, dailyAverage, savingsRate,
                biggestExpense, categoryShares, previousExpense,
        )

        // Twelve cycle totals for the selected year drive the chart; they exclude transfers and
        // compare currencyCode directly instead of calling matchesCurrency.
        val monthlyExpenses = (1..12).map { monthNumber ->
                val monthBounds = CycleCalendar.getCycleBounds(selection.year, monthNumber, CycleCalendar.defaultCycle)
                rows.filter {
                        it.category.type == TransactionType.EXPENSE &&
                                it.transaction.transferId == null &&
                                it.transaction.currencyCode == currency.code &&
                                it.transaction.occurredAtEpochMs in monthBounds.first until monthBounds.second
                }.sumOf { it.transaction.amountMinor }
        }

        // The type filter hides entries but leaves their indices and running balances unchanged.
        val visible = month.entries.filter {
                when (typeFilter) {
                        JournalTypeFilter.ALL -> true
                        JournalTypeFilter.EXPENSES -> !it.isIncome
                        JournalTypeFilter.INCOME -> it.isIncome
                }
        }
        val sorted = when (sort) {
                // Entries were built in time order, so OLDEST needs no extra sort.
                JournalSort.OLDEST -> visible
                JournalSort.NEWEST -> visible.sortedByDescending { it.date }
                // Equal totals fall back to the original order through the index.
                JournalSort.LARGEST -> visible.sortedWith(
                        compareByDescending<JournalEntry> { it.total }.thenBy { it.index }
                )
        }
        // Positional arguments; their order must follow TransactionsUiState's parameters.
        return TransactionsUiState(
                false,
                selection.year, selection.month, selection.scope,
                currency, month, sorted, monthlyExpenses,
                sort, typeFilter, splitsToReview,
        )
}
