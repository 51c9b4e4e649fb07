package app.sync2

import androidx.room.withTransaction
import app.budget3.Collaborator
import app.budget3.Coordinator
import app.budget3.LabelHintCandidate
import app.catalog.CatalogManager
import app.core.toCategory
import app.core.toCurrency
import app.core.toTransaction
import app.finance.Currency2
import app.finance.TransactionRow
import app.flow.PreferencesRepository
import app.network.ExchangeRateApi
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.FxRateEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex

class FinanceStore(
    val db: AppDatabase,
    val prefs: PreferencesRepository,
    primaryCollaborator: Collaborator?,
    secondaryCollaborator: Collaborator?,
    val fxRatesApi: ExchangeRateApi,
    coordinator: Coordinator?,
    val catalogManager: CatalogManager,
) {

    var initialized: Boolean = false

    val mutex = Mutex()

    suspend fun removeBudgetLines(goalId: Long) {
        ensureInitialized()
        // Each line is recomputed before its rows are deleted in one transaction.
        db.budgetLineDao().listForGoal(goalId).forEach { recomputeBudgetLine(it.id) }
        db.withTransaction { db.budgetLineDao().deleteForGoal(goalId) }
    }

    suspend fun loadTransactionsByKey(key: String): List<Any> {
        ensureInitialized()
        return db.transactionDao().listByKey(key).map { it.toTransaction() }
    }

    suspend fun deleteTransaction(id: Long) {
        ensureInitialized()
        // An unknown id does nothing.
        val transaction = db.transactionDao().getById(id) ?: return
        // Transfers and splits are removed together with their sibling rows.
        if (!transaction.transferPairId.isNullOrBlank()) {
            db.transactionDao().deleteByTransferPairId(transaction.transferPairId!!)
        } else if (!transaction.splitGroupId.isNullOrBlank()) {
            db.transactionDao().deleteBySplitGroupId(transaction.splitGroupId!!)
        } else {
            db.transactionDao().deleteById(id)
        }
    }

    suspend fun toTransactionRows(transactions: List<TransactionEntity>): List<TransactionRow> {
        val categoriesById = db.categoryDao().getAll().associateBy { it.id }
        val currenciesByCode = db.currencyDao().getAll().associateBy { it.isoCode }
        val defaultCode = prefs.defaultCurrencyCode.first()
        // The fallback order is the preferred code, then stored XAF, then a built-in XAF.
        val defaultCurrency =
            currenciesByCode[defaultCode]?.toCurrency()
                ?: currenciesByCode["XAF"]?.toCurrency()
                ?: Currency2("XAF", 950, "Franc CFA", "FCFA", 0)
        // Transactions whose category no longer exists are dropped. An unknown currency code falls
        // back to the default currency.
        return transactions.mapNotNull { transaction ->
            val category = categoriesById[transaction.categoryId] ?: return@mapNotNull null
            val mappedCategory = category.toCategory()
            val currency = currenciesByCode[transaction.currencyCode]?.toCurrency() ?: defaultCurrency
            TransactionRow(transaction.toTransaction(), mappedCategory, currency)
        }
    }

    suspend fun countUnsyncedRows(): Int {
        ensureInitialized()
        val now = System.currentTimeMillis()
        val transactionCount = db.transactionDao().updateDue(now)
        // Both counts share one timestamp, so they use the same cutoff.
        return db.plannedEntryDao().updateDue(now) + transactionCount
    }

    suspend fun loadLabelHints(limit: Int): List<LabelHintCandidate> {
        ensureInitialized()
        return db.labelHintDao().listTop(limit).map {
            LabelHintCandidate(it.normalizedLabel, it.categoryId, it.hitCount)
        }
    }

    suspend fun refreshFxRatesIfStale(): Boolean {
        ensureInitialized()
        // The date is taken in the Africa/Brazzaville zone, so a new day of rates starts at that
        // zone's midnight, not the device's.
        val today =
            ZonedDateTime.now(ZoneId.of("Africa/Brazzaville"))
                .format(DateTimeFormatter.ISO_LOCAL_DATE)
        // Any row already stored for today counts as fresh, and no fetch is made.
        return if (db.fxRateDao().countForDate(today) > 0) {
            true
        } else {
            // On a failed fetch nothing is stored, so today's count stays zero and the next call
            // fetches again.
            val rates = fxRatesApi.fetchRates() ?: return false
            val now = System.currentTimeMillis()
            // Rates are stored against USD as fixed-point values scaled by 1e9.
            val fresh =
                rates
                    .filterValues { it.isFinite() && it > 0.0 }
                    .map { (currency, value) ->
                        FxRateEntity(
                            "USD",
                            currency.uppercase(Locale.ROOT),
                            (value * 1_000_000_000L).toLong().coerceAtLeast(1L),
                            now,
                            today,
                        )
                    } + FxRateEntity("USD", "USD", 1_000_000_000L, now, today)
            db.fxRateDao().insertAll(fresh)
            true
        }
    }
}
