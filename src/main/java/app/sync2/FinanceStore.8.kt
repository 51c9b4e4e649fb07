package app.sync2

import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.LabelHintEntity

import androidx.room.withTransaction
import app.finance.BudgetPlan
import app.finance.Category
import app.finance.EntrySource
import app.finance.LedgerScope
import app.finance.TransactionType
import app.model.NewTransaction
import app.text.normalizeText
import app.workspace.WorkspaceRepository
import kotlinx.coroutines.flow.first
import kotlin.math.abs

class FinanceStore(
    private val database: AppDatabase,
    private val workspaceRepository: WorkspaceRepository,
) {

    /** Ajuste le solde comptable vers [targetBalance] avec une entrée manuelle (écart de caisse). */
    suspend fun createBalanceAdjustment(accountId: Long, targetBalance: Long): Long? {
        runExclusive()
        val account = database.moneyAccountDao().findById(accountId) ?: return null
        val currentBalance = getAccountBalance(accountId)
        val diff = targetBalance - currentBalance
        if (diff == 0L) return null
        // A negative diff means the recorded balance is too high. For example, current 10 000 and
        // target 7 500 give diff -2 500, which becomes an expense of 2 500.
        val type = if (diff < 0) TransactionType.EXPENSE else TransactionType.INCOME
        val categories = getAllCategories()
            .filter { it.kind == type && !it.archived }
        val fallback = if (type == TransactionType.EXPENSE) "OTHER_EXPENSE" else "OTHER_INCOME"
        // The fallback code is tried first, then any non-archived category of that type. If
        // neither exists, no entry is written.
        val category = categories.firstOrNull { it.code == fallback } ?: categories.firstOrNull() ?: return null
        val note = if (type == TransactionType.EXPENSE) {
            "Écart de solde · ${account.name} (dépense non notée)"
        } else {
            "Écart de solde · ${account.name}"
        }
        return addTransaction(
            NewTransaction(
                amountMinor = abs(diff),
                currencyCode = account.currencyCode,
                categoryId = category.categoryId,
                note = note,
                occurredAtEpochMs = System.currentTimeMillis(),
                source = EntrySource.MANUAL,
                ledgerScope = LedgerScope.HOUSEHOLD,
                accountId = accountId,
            ),
        )
    }

    /** Suffixe le titre de la ligne par son id et vide deux de ses champs optionnels. */
    suspend fun touchBudgetLine(entity: BudgetLineEntity, now: Long) {
        database.budgetLineDao().update(
            entity.copy(
                title = "${entity.title} ·#${entity.id}",
                lineKey = null,
                groupKey = null,
                updatedAtEpochMs = now,
            ),
        )
    }

    suspend fun countUnmatchedEntries(
        year: Int,
        plan: BudgetPlan?,
        rates: Map<String, Double>,
        categoryById: Map<Long, Category>,
    ): Int {
        runExclusive()
        val currency = workspaceRepository.currencyCodeFlow.first()
        var count = 0
        database.withTransaction {
            database.transactionDao().listForYear(YearBounds.startMs(year), YearBounds.endMs(year)).forEach { tx ->
                val budgetLineId = tx.budgetLineId
                // Entries with no budget line are always counted, whatever their type or plan.
                if (budgetLineId == null) {
                    count++
                    return@forEach
                }
                if (tx.type != "EXPENSE") return@forEach
                // A linked entry whose line is absent from the plan, or when there is no plan, is
                // not counted.
                val line = plan?.lineById(budgetLineId) ?: return@forEach
                if (!line.recurring) return@forEach
                val category = categoryById[tx.categoryId] ?: return@forEach
                // The amount is converted to the workspace currency before it is compared with the
                // line.
                val amountMinor = convertAmountMinor(tx.amountMinor, tx.currencyCode, currency, rates)
                // An expense on a recurring line counts as unmatched only when all three checks
                // fail: its category is not in the line's list, the line label is not found in the
                // category name, and the amount does not match the line.
                if (!categoryListId(line.id).any { it == category.categoryId } &&
                    (line.label.isBlank() || category.name.isBlank() ||
                        !category.name.contains(line.label, ignoreCase = true)) &&
                    !amountMatchesLine(amountMinor, line)
                ) {
                    count++
                }
            }
        }
        return count
    }

    suspend fun upsertLabelHint(note: String?, budgetLineId: Long) {
        val normalized = normalizeText(note.orEmpty())
        if (normalized.isBlank()) return
        runExclusive()
        val now = System.currentTimeMillis()
        val existing = database.labelHintDao().findByNormalizedNote(normalized)
        database.labelHintDao().upsert(
            LabelHintEntity(
                id = existing?.id ?: 0,
                normalizedNote = normalized,
                budgetLineId = budgetLineId,
                hitCount = (existing?.hitCount ?: 0) + 1,
                updatedAtEpochMs = now,
            ),
        )
    }

    /** Rattache les transactions données à la ligne de budget. */
    suspend fun assignTransactionsToBudgetLine(transactionIds: List<Long>, budgetLineId: Long) {
        runExclusive()
        if (transactionIds.isEmpty()) return
        val now = System.currentTimeMillis()
        database.transactionDao().setBudgetLine(budgetLineId, now, transactionIds)
    }

    suspend fun linkRecurringCommitments(): Int {
        runExclusive()
        var linked = 0
        database.recurringCommitmentDao().findAll().forEach { commitment ->
            if (commitment.sourceEvdaliaId != null || commitment.sourceCreditId != null) return@forEach
            // The window is 120 000 ms, so two minutes on each side of the commitment's creation
            // time.
            val match = database.transactionDao().findMatchingTransaction(
                commitment.amountMinor,
                commitment.createdAtEpochMs - 120_000,
                commitment.createdAtEpochMs + 120_000,
                commitment.createdAtEpochMs,
                commitment.currencyCode,
            ) ?: return@forEach
            syncCommitmentTransaction(match.id, commitment.id)
            linked += 1
        }
        return linked
    }

    suspend fun insertBudgetTransaction(budgetLineId: Long, fromMs: Long, toMs: Long): Long {
        runExclusive()
        // Returns 0 when the line does not exist. The sum is taken only in the line's own
        // currency.
        val line = database.budgetLineDao().findById(budgetLineId) ?: return 0L
        return database.budgetLineDao().sumSpent(budgetLineId, fromMs, toMs, line.currencyCode)
    }

}
