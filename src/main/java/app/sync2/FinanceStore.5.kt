package app.sync2

import androidx.datastore.preferences.core.edit
import catalog.CatalogRepository
import app.cycle.CycleCalendar
import app.finance.LedgerScope
import app.format.MoneyFormatter
import app.model.AccountTransfer
import app.model.DreamSavingsMove
import app.flow.PreferencesRepository
import app.sync.SyncMutex
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import kotlinx.coroutines.flow.first

// Members used here and declared elsewhere in the class:
//   suspend fun transfer(transfer: AccountTransfer)
//   suspend fun runExclusive()
class FinanceStore(
    private val database: AppDatabase,
    private val dispatchers: PreferencesRepository,
    private val catalogManager: CatalogRepository,
    private val dispatcher: MoneyFormatter,
    private val mutex: SyncMutex,
) {
    var initialized: Boolean = false

    suspend fun sumTotals(
        year: Int,
        month: Int,
        scope: LedgerScope,
    ): Pair<Long, Long> {
        runExclusive()
        val bounds = CycleCalendar.getCycleBounds(year, month, CycleCalendar.defaultCycle)
        val dreamId = dispatchers.goalFlow.first()
        val income = database.userDao().sumAmountsByKind(
            kind = "INCOME",
            startDate = bounds.first,
            endDate = bounds.second,
            scope = scope.name,
            systemKey = dreamId,
        )
        val expense = database.userDao().sumAmountsByKind(
            kind = "EXPENSE",
            startDate = bounds.first,
            endDate = bounds.second,
            scope = scope.name,
            systemKey = dreamId,
        )
        return income to expense
    }

    suspend fun addDreamSavings(request: DreamSavingsMove): Long {
        runExclusive()
        // Zero or negative amounts throw before anything is read or written, so a rejected request
        // leaves no partial changes.
        require(request.amountMinor > 0L) { "amount_positive" }
        val dao = database.goalDao()
        val now = System.currentTimeMillis()
        val systemAccountId = dispatchers.profileFlow.first()
        // Reuse the stored dream account when it is still active and in the requested currency,
        // otherwise create a new one and remember its id.
        val masterAccount = systemAccountId
            ?.let { dao.get(it) }
            ?.takeIf { it.active && it.currencyCode == request.currencyCode }
            ?: run {
                val account = MoneyAccountEntity(
                    name = request.accountName.trim(),
                    kind = "BANK",
                    currencyCode = request.currencyCode,
                    openingBalanceMinor = 0L,
                    active = true,
                    createdAtEpochMillis = now,
                    updatedAtEpochMillis = now,
                )
                val newId = dao.insert(account)
                // Storing the new id lets the next call find and reuse this account through
                // profileFlow instead of creating another.
                dispatchers.dataStore.edit { prefs ->
                    prefs[PreferencesRepository.KEY_PROFILE_ACCOUNT_ID] = newId
                }
                // The account is read back so masterAccount carries the generated id that the
                // transfer and the return value use.
                dao.get(newId) ?: error("dream_account_missing")
            }

        // The requested source is used only if it is active, is not the dream account and is in
        // the same currency. Otherwise the first active account meeting the last two rules is
        // used.
        val sourceAccount = request.sourceAccountId
            ?.let { dao.get(it) }
            ?.takeIf {
                it.active &&
                    it.id != masterAccount.id &&
                    it.currencyCode == request.currencyCode
            }
            ?: dao.getActiveAccounts().firstOrNull {
                it.id != masterAccount.id && it.currencyCode == request.currencyCode
            }

        if (sourceAccount == null) {
            // No account to take the money from: raise the dream account's opening balance instead.
            dao.update(
                masterAccount.copy(
                    openingBalanceMinor = masterAccount.openingBalanceMinor + request.amountMinor,
                    updatedAtEpochMillis = now,
                ),
            )
        } else {
            val categories = database.categoryDao().getAll()
            // Categories fall back from the system key to the first category of the matching kind,
            // and the call throws if neither exists.
            val expenseCategoryId = database.categoryDao().getBySystemKey("SAVINGS")?.id
                ?: categories.firstOrNull { it.kind == "EXPENSE" }?.id
                ?: error("no_expense_category")
            val incomeCategoryId = database.categoryDao().getBySystemKey("TRANSFERS")?.id
                ?: categories.firstOrNull { it.kind == "INCOME" }?.id
                ?: error("no_income_category")
            transfer(
                AccountTransfer(
                    sourceAccount.id,
                    masterAccount.id,
                    request.amountMinor,
                    request.currencyCode,
                    request.note,
                    now,
                    expenseCategoryId,
                    incomeCategoryId,
                ),
            )
        }

        // If no goal matches goalId, the money has still moved or been added, but no goal total
        // changes.
        val goal = database.recurringDao().get(request.goalId)
        if (goal != null) {
            database.recurringDao().update(
                goal.copy(
                    savedAmountMinor = goal.savedAmountMinor + request.amountMinor,
                    updatedAtEpochMillis = now,
                ),
            )
        }
        // This is the dream account's id, whether it was reused or just created.
        return masterAccount.id
    }

}
