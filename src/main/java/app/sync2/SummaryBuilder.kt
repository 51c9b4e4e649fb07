/*
 * Builds a dashboard snapshot from transaction rows, categories and currencies. Only non-transfer
 * rows in the primary currency are summed into income, expense and per-category totals. The recent
 * list is drawn separately from the first twelve unfiltered rows.
 */
package app.sync2

import app.core.toDomain
import app.finance.Category
import app.finance.CategoryTotal
import app.finance.Currency
import app.finance.DashboardSnapshot
import app.finance.LedgerEntry
import app.finance.TransactionType
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

class SummaryBuilder(
    private val repository: FinanceStore,
) {
    suspend operator fun invoke(
        snap: Triple<List<TransactionEntity>, Int, List<Category>>,
        meta: Triple<List<Currency>, String, String>
    ): DashboardSnapshot = run {
        val (txns, monthKey, cats) = snap
        val (currencies, primaryCode, sym) = meta

        val catById = cats.associateBy { it.id }
        val byCode = currencies.associateBy { it.code }
        // The configured primary code is used first, then the "XAF" entry, then the first
        // currency; first() throws NoSuchElementException when currencies is empty.
        val primary = byCode[primaryCode] ?: byCode["XAF"] ?: currencies.first()

        // Totals only cover non-transfer rows in the primary currency
        val monthTxns = txns.filter {
            it.transferPairId == null &&
                    it.currencyCode == primary.code
        }

        var income = 0L
        var expense = 0L
        val perCat = mutableMapOf<Long, Long>()

        monthTxns.forEach { e ->
            val cat = catById[e.categoryId]
            // A row whose category id is missing from cats still counts, as an expense.
            val kind = cat?.kind ?: TransactionType.EXPENSE
            when (kind) {
                TransactionType.EXPENSE -> expense += e.amountMinor
                TransactionType.INCOME -> income += e.amountMinor
            }
            // Unknown category ids also get a bucket here, but topCats drops them, so category
            // totals can sum to less than income plus expense.
            perCat[e.categoryId] = (perCat[e.categoryId] ?: 0L) + e.amountMinor
        }

        val topCats = perCat.entries.mapNotNull { (id, sum) ->
            catById[id]?.let { CategoryTotal(it, sum) }
        }.sortedByDescending { it.amountMinor }

        // Transfers and other currencies can appear here because txns is unfiltered. Rows with
        // unknown categories are skipped, which can leave fewer than twelve entries, and an
        // unknown currency code falls back to primary.
        val recent = txns
            .take(12)
            .mapNotNull { e ->
                val cat = catById[e.categoryId] ?: return@mapNotNull null
                val cur = byCode[e.currencyCode] ?: primary
                LedgerEntry(e.toDomain(), cat, cur)
            }

        // netMinor may be negative, e.g. 3000 - 5000 = -2000; txnCount counts every input row, not
        // only the summed ones.
        DashboardSnapshot(
            primaryCurrency = primary,
            incomeMinor = income,
            expenseMinor = expense,
            netMinor = income - expense,
            txnCount = txns.size,
            categoryTotals = topCats,
            recent = recent,
            primaryCurrencySymbol = sym,
            packLoaded = monthKey > 0
        )
    }
}
