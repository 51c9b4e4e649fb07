package app.sync2

import app.core.toStandardCategory
import app.core.toTransaction
import app.dashboard.ReportLoader
import app.finance.LedgerScope
import app.finance.MoneyAccount
import app.finance.MoneyTransaction
import app.flow.FlowWrapper
import app.flow.PreferencesRepository
import app.model.NewMoneyAccount
import app.model.NewSplitTransaction
import app.model.NewTransaction
import app.model.NewUserCategory
import catalog.CatalogRepository
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// This file shows part of the class FinanceStore. This part covers creating accounts,
// splitting and adding transactions, observing entries by period, creating user categories,
// and the locked one-time seeding of reference data and the catalog.
// Used here, declared in other parts:
//   suspend fun validateExpenseCategory(categoryId: Long, budgetLineId: Long?): Long?
//   suspend fun upsertLabelHint(label: String?, categoryId: Long)
class FinanceStore(
    private val database: AppDatabase,
    private val dispatchers: PreferencesRepository,
    private val catalogManager: CatalogRepository,
) {
    private val mutex = Mutex()
    private var finished: Boolean = false

    suspend fun createAccount(account: NewMoneyAccount): MoneyAccount {
        seedIfEmpty()
        val now = System.currentTimeMillis()
        val dao = database.goalDao()
        val cleanName = account.name.trim()
        val entity = MoneyAccountEntity(
            name = cleanName,
            kind = account.kind.name,
            currencyCode = account.currencyCode,
            openingBalanceMinor = account.openingBalanceMinor,
            isEnabled = true,
            createdAtEpochMs = now,
            updatedAtEpochMs = now,
        )
        val id = dao.insertGoalContribution(entity)
        // Built from the input rather than read back. The name matches the stored trimmed value.
        return MoneyAccount(
            id = id, name = cleanName, kind = account.kind, currencyCode = account.currencyCode,
            openingBalanceMinor = account.openingBalanceMinor, enabled = true, notes = null,
        )
    }

    fun linkFlow(): FlowWrapper = dispatchers.linkFlow

    /**
     * Inserts one transaction per leg, all sharing a new split group id. Category, note and
     * amount come from each leg; currency, date, source, budget line and the effective scope
     * are shared by the whole group.
     */
    suspend fun splitTransaction(split: NewSplitTransaction): List<MoneyTransaction> {
        seedIfEmpty()
        // Runs after seeding, so seeding still happens even when fewer than 2 legs are rejected.
        require(split.legs.size >= 2) { "split needs at least 2 legs" }
        var effectiveScope = split.ledgerScope
        // A transaction is never stored with the ALL scope; it is recorded as HOUSEHOLD.
        if (effectiveScope == LedgerScope.ALL) effectiveScope = LedgerScope.HOUSEHOLD
        val now = System.currentTimeMillis()
        val groupId = UUID.randomUUID().toString()
        val entities = split.legs.map { leg ->
            val categoryId = leg.categoryId
            val note = leg.note?.trim()?.ifBlank { null }
            // Checked against each leg's own category, so a leg may end up with a null budget line
            // while another keeps it.
            val budgetLineId = validateExpenseCategory(categoryId, split.budgetLineId)
            TransactionEntity(
                amountMinor = leg.amountMinor,
                currencyCode = split.currencyCode,
                categoryId = categoryId,
                note = note,
                occurredAtEpochMs = split.occurredAtEpochMs,
                createdAtEpochMs = now,
                source = split.source.name,
                ledgerScope = effectiveScope.name,
                splitGroupId = groupId,
                budgetLineId = budgetLineId,
            )
        }
        val ids = database.userDao().insertGoalContributionsAtomic(entities)
        // Pairs ids with entities by position, so ids must come back in insert order. zip stops at
        // the shorter list.
        return entities.zip(ids).map { (entity, id) -> entity.copy(id = id).toTransaction() }
    }

    fun observeByPeriod(period: Int, scope: LedgerScope): Flow<ReportData> =
        flow {
            seedIfEmpty()
            emit(Unit)
        }.flatMapLatest {
            ReportLoader.observeByPeriod(database, period, scope)
        }

    suspend fun addTransaction(t: NewTransaction): MoneyTransaction {
        seedIfEmpty()
        val now = System.currentTimeMillis()
        // A blank note becomes null, and that null is what the label hint receives.
        val note = t.note?.trim()?.ifEmpty { null }
        val ledgerScope = if (t.ledgerScope == LedgerScope.ALL) LedgerScope.HOUSEHOLD else t.ledgerScope
        val budgetLineId = validateExpenseCategory(t.categoryId, t.budgetLineId)
        val entity = TransactionEntity(
            amountMinor = t.amountMinor,
            currencyCode = t.currencyCode,
            categoryId = t.categoryId,
            note = note,
            occurredAtEpochMs = t.occurredAtEpochMs,
            createdAtEpochMs = now,
            source = t.source.name,
            ledgerScope = ledgerScope.name,
            splitGroupId = null,
            budgetLineId = budgetLineId,
            accountId = t.accountId,
            moneyGoalId = t.commitmentId,
            receiptUri = t.attachmentUri,
            updatedAtEpochMs = now,
        )
        val id = database.userDao().insertGoalContributionAtomic(entity)
        upsertLabelHint(note, t.categoryId)
        return MoneyTransaction(
            id, t.amountMinor, t.currencyCode, t.categoryId,
            note, t.occurredAtEpochMs, now,
            t.source, ledgerScope, null, budgetLineId,
            t.accountId, null, t.commitmentId, t.attachmentUri,
            now,
        )
    }

    suspend fun createCategory(input: NewUserCategory): StandardCategory {
        seedIfEmpty()
        return database.householdGroupDao().let { dao ->
            val name = input.displayName.trim()
            require(name.isNotBlank())
            // 5-character prefix plus 12 uppercase hex characters from a hyphen-free UUID, for
            // example "USER_3F2A9C01B7D4".
            val code = "USER_" + UUID.randomUUID().toString().replace("-", "").take(12).uppercase()
            // Appends after this kind's current highest order: a max of 7 gives 8.
            val sort = dao.maxCategorySortOrder(input.kind.name) + 1
            val entity = CategoryEntity(
                code = code, name = name, typeCode = input.kind.name, iconKey = "label", sortOrder = sort,
                shortcutQuick = false, priority = "SECONDARY",
                displayName = name, isUserDefined = true,
            )
            val id = dao.insertCategory(entity)
            // Throws if the inserted row cannot be read back.
            dao.getCategory(id)!!.toStandardCategory()
        }
    }

    /** Idempotent one-time seed, safe to call repeatedly. */
    suspend fun seedIfEmpty() {
        // Fast path that skips the lock once seeding has completed.
        if (finished) return
        mutex.withLock {
            // Re-checked under the lock so a caller that waited on the mutex does not seed a
            // second time. The flag is set only after both seeds return, so if either throws, the
            // next call retries both.
            if (finished) return
            database.seedReferenceData()
            catalogManager.seedFromBundledCatalog()
            finished = true
        }
    }

}
