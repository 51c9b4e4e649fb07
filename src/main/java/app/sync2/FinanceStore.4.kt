package app.sync2

import app.core.toTransaction
import app.cycle.CycleCalendar
import app.finance.ExpectedIncome
import app.finance.LedgerScope
import app.finance.LifeGoal
import app.flow.PreferencesRepository
import app.model.UpdateTransaction
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.CategoryEntity
import kotlinx.coroutines.flow.first
import java.io.Serializable

/**
 * Reads and writes household finance data kept in [AppDatabase].
 *
 * Every operation first awaits [ensureInitialized] before touching the database.
 */
class FinanceStore(
    private val database: AppDatabase,
    private val dispatchers: PreferencesRepository,
) {

    suspend fun updateExpectedIncome(income: ExpectedIncome) {
        ensureInitialized()
        // An unknown id is ignored without error; the other fields of the stored row are kept.
        val existing = database.accountDao().expectedIncomeById(income.id) ?: return
        database.accountDao().upsertExpectedIncome(
            existing.copy(
                title = income.title.trim(),
                amountMinor = income.amountMinor,
                currencyCode = income.currencyCode,
                categoryId = income.categoryId,
                accountId = income.accountId,
                expectedEpochMs = income.dueEpochMs,
                amountIsVariable = income.amountVariable,
                receivedTransactionId = income.receivedTransactionId,
                receivedAmountMinor = income.receivedAmountMinor,
                receivedEpochMs = income.receivedAtEpochMs,
                dismissed = income.dismissed,
                updatedAtEpochMs = System.currentTimeMillis(),
            )
        )
    }

    suspend fun loadMonthlySummary(categoryId: Long, startEpochMs: Long, endEpochMs: Long): Serializable {
        ensureInitialized()
        val transactions = database.userDao().transactionsByCategory(categoryId, startEpochMs, endEpochMs)
        return mapTransactions(transactions)
    }

    suspend fun updateLifeGoal(goal: LifeGoal) {
        ensureInitialized()
        val existing = database.recurringDao().lifeGoalById(goal.id) ?: return
        database.recurringDao().upsertLifeGoal(
            existing.copy(
                title = goal.title.trim().ifBlank { existing.title },
                targetAmountMinor = if (goal.targetAmountMinor < 0L) 0L else goal.targetAmountMinor,
                targetEpochMs = goal.targetDateEpochMs,
                savedAmountMinor = if (goal.savedAmountMinor < 0L) 0L else goal.savedAmountMinor,
                isActive = goal.active,
                whyNote = goal.whyNote?.trim()?.takeIf { it.isNotBlank() },
                updatedAtEpochMs = System.currentTimeMillis(),
            ),
        )
    }

    suspend fun ensureLoanRepaymentCategory(): Long? {
        ensureInitialized()
        // An existing category with this code is returned as is, so repeat calls never create a
        // duplicate.
        database.categoryDao().categoryByCode("LOAN_REPAYMENT")?.let { return it.id }
        // With no FAMILY group the new category is created without a parent.
        val critical = database.expenseDao().getAllGroups().firstOrNull { it.code.equals("FAMILY", ignoreCase = true) }
        // Sort order is the expense count plus one, so with 12 expense categories it gets 13 and
        // lands last.
        return database.categoryDao().upsert(
            CategoryEntity(
                code = "LOAN_REPAYMENT",
                nameKey = "category_loan_repayment",
                type = "EXPENSE",
                iconKey = "account_balance",
                sortOrder = database.categoryDao().countByType("EXPENSE") + 1,
                isDefault = false,
                priorityLabel = "CRITICAL",
                parentCategoryId = critical?.id,
            ),
        )
    }

    suspend fun updateTransaction(update: UpdateTransaction) = run {
        ensureInitialized()
        // Unlike the other updates, an unknown id throws here instead of returning silently.
        val existing = database.userDao().queryById(update.transactionId)
            ?: error("tx_not_found")
        val now = System.currentTimeMillis()
        // ALL is never written to a row; an update scoped to ALL is stored as HOUSEHOLD.
        val scope = if (update.ledgerScope == LedgerScope.ALL) {
            LedgerScope.HOUSEHOLD
        } else {
            update.ledgerScope
        }
        val validCategoryId = validateExpenseCategory(update.categoryId, update.budgetLineId)
        val updated = existing.copy(
            amountMinor = update.amountMinor,
            currencyCode = update.currencyCode,
            categoryId = update.categoryId,
            note = update.note?.trim()?.takeIf { it.isNotEmpty() },
            occurredAtEpochMs = update.occurredAtEpochMs,
            ledgerScope = scope.name,
            goalId = validCategoryId,
            accountId = update.accountId,
            receiptAttachmentUri = update.attachmentUri,
            updatedAtEpochMs = now,
        )
        database.userDao().upsert(updated)
        updated.toTransaction()
    }

    suspend fun refreshIndexes() = run {
        ensureInitialized()
        database.userDao().refreshIndexes()
    }

    suspend fun computeTotals(cycleIndex: Int, scope: LedgerScope): Pair<Long, Long> {
        ensureInitialized()
        val cycle = CycleCalendar.default
        val startEpochMs = CycleCalendar.bounds(cycleIndex, 1, cycle).first
        // The range ends where the next cycle starts, so cycle 3 runs from the start of cycle 3 up
        // to the start of cycle 4.
        val endEpochMs = CycleCalendar.bounds(cycleIndex + 1, 1, cycle).first
        // Only amounts in the goal currency are summed; rows in other currencies count toward
        // neither total. The pair is income first, expense second.
        val currency = dispatchers.goalCurrency.first()
        val income = database.userDao().sumAmountsByKind(
            kind = "INCOME",
            startEpochMs = startEpochMs,
            endEpochMs = endEpochMs,
            ledgerScope = scope.name,
            currencyCode = currency,
        )
        val expense = database.userDao().sumAmountsByKind(
            kind = "EXPENSE",
            startEpochMs = startEpochMs,
            endEpochMs = endEpochMs,
            ledgerScope = scope.name,
            currencyCode = currency,
        )
        return income to expense
    }

}
