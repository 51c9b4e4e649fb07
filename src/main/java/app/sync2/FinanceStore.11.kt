package app.sync2

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.core.toEntity
import app.cycle.CycleCalendar
import app.flow.PreferencesRepository
import app.model.Blocked
import app.model.BudgetUpdateResult
import app.model.CreditInstallment
import app.model.Currency
import app.model.Deleted
import app.model.NotFound
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import kotlinx.coroutines.flow.first

class FinanceStore(
    private val database: AppDatabase,
    private val preferences: PreferencesRepository,
) {
    suspend fun loadCreditInstallments(creditId: Long): List<CreditInstallment> {
        ensureInitialized()
        return database.creditDao().loadAll(creditId).map { it.toEntity() }
    }

    /**
     * Deactivates the line rather than deleting it. Returns NotFound for an unknown id, Deleted if
     * it is already inactive, and Blocked with the transaction count if it is still in use.
     */
    suspend fun recomputeBudgetLine(lineId: Long): BudgetUpdateResult {
        ensureInitialized()
        val line = database.budgetLineDao().getById(lineId) ?: return NotFound
        if (!line.active) return Deleted

        // One timestamp is shared, so every row touched in this call carries the same change time.
        val now = System.currentTimeMillis()
        val year = line.year
        // The window runs from the start of month 1 of the line's year up to the start of month 1
        // of the next year, in the calendar's zone.
        val start = CycleCalendar.millisAt(year, 1, CycleCalendar.zone).first
        val end = CycleCalendar.millisAt(year + 1, 1, CycleCalendar.zone).first
        val parentId = line.parentId
        if (parentId == null) {
            // A top-level line is refused while it or its sub-lines have transactions in its year.
            val childIds = database.budgetLineDao().childIds(lineId)
            val used = database.transactionDao().countByBudgetLines(listOf(lineId) + childIds, start, end)
            if (used > 0) return Blocked(used)

            // The children are touched before they are deactivated, and the parent after them.
            val children = database.budgetLineDao().children(lineId)
            for (child in children) {
                touchBudgetLine(child, now)
            }
            database.budgetLineDao().deactivateChildren(now, lineId)
            touchBudgetLine(line, now)
        } else {
            // A sub-line's transactions are handed over to its parent line.
            database.transactionDao().reassignBudgetLine(parentId, now, lineId)
            touchBudgetLine(line, now)
        }
        database.budgetLineDao().deactivate(now, lineId)
        return Deleted
    }

    suspend fun updateSetting(key: String, value: Boolean) {
        preferences.dataStore.edit { prefs ->
            prefs[booleanPreferencesKey(key)] = value
        }
    }

    suspend fun markRecurringCommitmentApplied(commitmentId: Long) {
        ensureInitialized()
        // An unknown id is ignored. Clearing active means the commitment is marked applied only
        // once.
        val current = database.budgetDao().recurringCommitmentById(commitmentId) ?: return
        database.budgetDao().upsertRecurringCommitment(
            current.copy(active = false, lastProcessedAt = System.currentTimeMillis()),
        )
    }

    suspend fun removeSetting(key: String) {
        preferences.dataStore.edit { prefs ->
            prefs.remove(stringPreferencesKey(key))
        }
    }

    suspend fun getDefaultCurrency(): Currency {
        ensureInitialized()
        // Falls back to XAF when the country's currency is missing, and fails only if neither is
        // seeded.
        return database.currencyDao().getByCode(preferences.observeCountryCode().first())
            ?.toEntity()
            ?: (database.currencyDao().getByCode("XAF")?.toEntity()
                ?: error("Currencies were not seeded"))
    }

    suspend fun setBudgetLineActive(lineId: Long, active: Boolean) {
        preferences.dataStore.edit { prefs ->
            prefs[booleanPreferencesKey("budget_line_active_$lineId")] = active
        }
    }
}
