package app.sync2

import androidx.datastore.preferences.core.edit
import androidx.room.withTransaction
import app.cycle.CycleCalendar
import app.finance.InvestmentOpportunity
import app.finance.LedgerScope
import app.flow.PreferencesRepository
import app.model.NewSplitTransaction
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.OpportunityCacheEntity
import kotlin.math.max

class FinanceStore(
    private val db: AppDatabase,
    private val prefs: PreferencesRepository,
) {
    suspend fun getAllCategories(): List<Category> {
        warmUpCaches()
        return db.categoryDao().findAll().map { it.toCategory() }
    }

    suspend fun ensureCurrencyExists(currencyCode: String) {
        warmUpCaches()
        // An unknown code throws here, leaving the stored currency unchanged.
        require(db.currencyDao().findByCode(currencyCode) != null)
        prefs.dataStore.edit { it[PreferencesRepository.LAST_SELECTED_CURRENCY_CODE] = currencyCode }
    }

    suspend fun ensureCurrencyForCountry(countryCode: String) {
        warmUpCaches()
        val normalized = countryCode.trim().uppercase()
        // The country is saved even when it is unknown; the currency changes only if both the
        // country and its currency exist.
        prefs.dataStore.edit { it[PreferencesRepository.LAST_SELECTED_COUNTRY_CODE] = normalized }
        val country = db.countryDao().findByCode(normalized) ?: return
        db.currencyDao().findByCode(country.currencyCode) ?: return
        prefs.dataStore.edit { it[PreferencesRepository.LAST_SELECTED_CURRENCY_CODE] = country.currencyCode }
    }

    suspend fun resetPreferences() {
        prefs.dataStore.edit { it.clear() }
    }

    /** Returns the id of the budget line attached to [recurrenceId] for [year], or null if there is none. */
    suspend fun findBudgetLineIdForYear(recurrenceId: Long, year: Int): Long? {
        warmUpCaches()
        val lines = db.recurrenceDao().findByRecurrenceId(recurrenceId)
        // If several lines share the year, the first one returned wins.
        return lines.firstOrNull { it.year == year }?.id
    }

    suspend fun getRemainingBudget(budgetLineId: Long, year: Int): Long {
        warmUpCaches()
        // An unknown budget line reports 0 remaining rather than failing.
        val line = db.recurrenceDao().findById(budgetLineId) ?: return 0L
        val lineCurrency = line.currencyCode
        // Spent between the start of the first cycle of [year] and the start of the first cycle of the next year.
        val start = CycleCalendar.getCycleBounds(year, 1, CycleCalendar.defaultCycle).first
        val end = CycleCalendar.getCycleBounds(year + 1, 1, CycleCalendar.defaultCycle).first
        // Only spending in the line's own currency is counted; other currencies do not reduce the
        // remainder.
        val spent = db.recurrenceDao().getBudgetSpentForCurrencyInCycle(
            budgetLineId = budgetLineId,
            startEpochMillis = start,
            endEpochMillis = end,
            currencyCode = lineCurrency,
        )
        // Clamped at zero when spending exceeds the plan: planned 50000, spent 62000 gives 0, not
        // -12000.
        return max(0L, line.plannedMinor - spent)
    }

    suspend fun getAllRecurringCommitments(): List<RecurringCommitment> {
        warmUpCaches()
        return db.settingsDao().loadAll().map { it.toRecurringCommitment() }
    }

    suspend fun replaceOpportunities(countryCode: String, opportunities: List<InvestmentOpportunity>) {
        warmUpCaches()
        val code = countryCode.uppercase()
        // Old rows go first, so an empty list just clears this country's cache.
        db.tagDao().deleteOpportunitiesByCountry(code)
        if (opportunities.isNotEmpty()) {
            db.tagDao().upsertOpportunities(
                opportunities.map {
                    // The stored country comes from each item, not from the uppercased argument,
                    // so a later delete by code may not match it.
                    OpportunityCacheEntity(
                        id = it.opportunityId,
                        countryCode = it.countryCode,
                        title = it.title,
                        sector = it.sector,
                        yieldMinPct = it.yieldMinPct,
                        yieldMaxPct = it.yieldMaxPct,
                        riskLevel = it.riskLevel,
                        horizonDays = it.horizonDays,
                        liquidityScore = it.liquidityScore,
                        sourceLabel = it.sourceLabel,
                        fetchedAtEpochMs = it.fetchedAtEpochMs,
                    )
                },
            )
        }
    }

    suspend fun deleteOpportunityById(opportunityId: Long) {
        warmUpCaches()
        db.opportunityDao().deleteOpportunityById(opportunityId)
    }

    /**
     * Saves a transaction split into at least two legs in one database transaction.
     * A split booked on [LedgerScope.ALL] is stored under [LedgerScope.HOUSEHOLD].
     */
    suspend fun saveSplitTransaction(
        label: String,
        split: NewSplitTransaction,
    ): Long {
        warmUpCaches()
        // Checked before the transaction opens, so nothing is written.
        require(split.legs.size >= 2) { "split needs at least 2 legs" }
        val scope = if (split.ledgerScope == LedgerScope.ALL) LedgerScope.HOUSEHOLD else split.ledgerScope
        val now = System.currentTimeMillis()
        // Header and legs commit together, so a failing leg insert rolls back the expense row as
        // well.
        return db.withTransaction {
            val resolvedCostCenterId: Long? = split.costCenterId

            // An explicit category wins; a cost center alone falls back to the id from the tag
            // DAO.
            val categoryId = when {
                split.categoryId != null -> split.categoryId
                resolvedCostCenterId != null -> db.tagDao().getOrCreateLowestCommonDenominatorId()
                else -> null
            }
            val line = db.recurrenceDao().findCostCenterById(resolvedCostCenterId)

            val id = db.expenseDao().insertExpense(
                label = label,
                accountId = split.accountId,
                costCenterId = resolvedCostCenterId,
                tagId = null,
                categoryId = categoryId,
                expenseDateEpochMs = now,
                amountMinor = split.totalAmount.minorUnits,
                currencyCode = split.totalAmount.currency.code,
                ledgerScopeId = scope,
                budgetLineId = line?.recurrenceId,
                budgetLineName = line?.label.orEmpty(),
            )

            // Every leg takes the total's currency code; a leg carries no currency of its own.
            split.legs.forEach { leg ->
                db.expenseDao().insertExpenseLine(
                    expenseId = id,
                    participantName = leg.participantName,
                    amountMinor = leg.amountMinor,
                    currencyCode = split.totalAmount.currency.code,
                    budgetTag = leg.budgetTag,
                )
            }
            id
        }
    }
}
