/*
 * Routes each collected value by the mode fixed at construction: mode 0 forwards an (Int, Int)
 * pair to session.fetchNarrative, and mode 1 ignores the value and rebuilds a reliability
 * snapshot. The rebuild reads the currency and categories from the repository, computes over a
 * window ending today, and publishes the result or null to session.errorState.
 */
package app.ui.compose

import app.finance.Category
import app.util.categoryName
import app.util.formatDate
import app.util.shiftMonth
import kotlinx.coroutines.flow.FlowCollector

class PageListLoader : FlowCollector<Any?> {

    // 0: collects (Int, Int) pairs, 1: collects refresh signals
    val mode: Int
    val session: DashboardViewModel

    constructor(session: DashboardViewModel) {
        mode = 0
        this.session = session
    }

    constructor(session: DashboardViewModel, scope: nh.b0_2) {
        mode = 1
        this.session = session
    }

    override suspend fun emit(value: Any?) {
        if (mode == 0) {
            // In mode 0, a value that is not a Pair of Ints throws ClassCastException here.
            val coordinates = value as Pair<*, *>
            val rowsBefore = coordinates.first as Int
            val rowsAfter = coordinates.second as Int
            session.fetchNarrative(rowsBefore, rowsAfter)
            return
        }
        loadOpportunities()
        return
    }

    suspend fun loadOpportunities() {
        val localRepository = session.repository
        val baseCurrency = localRepository.loadBaseCurrency()
        val currencyCode = baseCurrency.isoCode
        val today = formatDate(System.currentTimeMillis())
        val requestedMonth = shiftMonth(-2, today)
        val kinds: Iterable<Category> = localRepository.loadCategories()
        val categoriesById = LinkedHashMap<Long, Category>()
        for (entry in kinds) {
            categoriesById[entry.categoryId] = entry
        }
        val nowStore = session.ledgerStore
        // Any failure in buildReliability becomes null instead of propagating.
        val computed = runCatching {
            val start = requestedMonth
            val end = today
            nowStore.buildReliability(start, end, currencyCode, System.currentTimeMillis())
        }.getOrNull()
        // A snapshot whose total is zero or negative is dropped, so null is published.
        val nonEmpty = computed?.takeIf { it.totalAmountMinor() > 0L }
        val lastTab = nonEmpty?.let { nonEmptySnapshot ->
            nonEmptySnapshot.copy(
                sources = nonEmptySnapshot.sources.map { entry ->
                    val target = entry.categoryId?.let { id -> categoriesById[id] }
                    when {
                        // Only sources keyed "cat:" whose categoryId matches a loaded category are
                        // retitled.
                        !entry.key.startsWith("cat:") || target == null -> entry
                        else -> entry.copy(title = categoryName(session.appContext, target))
                    }
                }
            )
        }
        session.errorState.value = lastTab
    }
}
