package app.sync2

import androidx.room.withTransaction
import app.core.toModel
import app.cycle.CycleCalendar
import app.finance.AppTransaction
import app.finance.BudgetLine
import app.finance.Commitment
import app.finance.CommitmentType
import app.finance.LifeGoal
import app.model.CreditUpdate
import app.model.UpdateBudgetLine
import com.talrara.gestionfinancesperso.data.local.AppDatabase
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity

// This file shows part of the FinanceStore class. It deals with looking up and
// updating budget lines, recurring commitments and credits, and with syncing
// commitment transactions and credit schedules.
// Members used here, declared in other parts:
//   suspend fun runExclusive(): Any?
//   suspend fun acknowledgeObligation(periodYm: String, sourceType: String, sourceKey: String, acknowledged: Boolean, transactionId: Long?): Any?
class FinanceStore(
    val db: AppDatabase,
) {
    // ---- Catégories / lignes budgétaires ----

    suspend fun lookupCategory(name: String) = run {
        runExclusive()
        // Names are matched in upper case, whatever case the caller used.
        db.categoryDao.findByName(name.uppercase())
    }

    suspend fun updateBudgetLine(update: UpdateBudgetLine): BudgetLine? {
        runExclusive()
        val existing = db.budgetDao.getById(update.id)
        // Inactive lines are treated as missing and are never edited.
        if (existing == null || !existing.active) {
            return null
        }
        val now = System.currentTimeMillis()
        val updated = existing.copy(
            name = update.title.trim(),
            groupId = update.groupId,
            categoryId = update.categoryId,
            plannedMinor = update.plannedMinor,
            type = update.kind.name,
            updatedAtEpochMs = now,
        )
        db.budgetDao.update(updated)
        return updated.toModel()
    }

    // ---- Objectifs de vie ----

    suspend fun getLifeGoals(): List<LifeGoal> {
        runExclusive()
        return db.lifeGoalDao.getAll().map { it.toModel() }
    }

    // ---- Engagements / échéancier de crédit ----

    suspend fun updateRecurringCommitment(commitment: Commitment) {
        runExclusive()
        val existing = db.recurringCommitmentDao.getById(commitment.id) ?: return
        db.recurringCommitmentDao.update(
            existing.copy(
                title = commitment.title,
                type = commitment.type.name,
                amountMinor = commitment.amountMinor,
                currency = commitment.currency,
                frequency = commitment.frequency.name,
                intervalN = commitment.intervalN,
                autoPost = commitment.autoPost,
                note = commitment.note,
                totalCount = commitment.totalCount,
                referenceTimeEpochMs = commitment.referenceTimeEpochMs,
                untilTimeEpochMs = commitment.untilTimeEpochMs,
                active = commitment.active,
                categoryId = commitment.categoryId,
                cutoffTimeEpochMs = if (commitment.type != CommitmentType.INCOME) commitment.cutoffTimeEpochMs else null,
                goalCount = commitment.goalCount,
                updatedAtEpochMs = System.currentTimeMillis(),
            )
        )
    }

    suspend fun syncCommitmentTransaction(transactionId: Long, commitmentId: Long) {
        runExclusive()
        val tx = db.transactionDao.getById(transactionId) ?: return
        val commitment = db.recurringCommitmentDao.getById(commitmentId) ?: return
        // Lier la transaction à l'engagement si elle ne l'est pas encore
        if (tx.commitmentId == null) {
            db.transactionDao.update(
                tx.copy(
                    commitmentId = commitmentId,
                    updatedAtEpochMs = System.currentTimeMillis(),
                )
            )
        }
        // Un engagement quotidien ne COCHE pas d'obligation.
        if (commitment.frequency == "DAILY") return
        val (year, month) = CycleCalendar.getCycleForMillis(tx.occurredAtEpochMs)
        // Zero-padded, so year 5, month 3 gives "0005-03".
        val cycleYm = "%04d-%02d".format(year, month)
        val sourceKey = commitmentId.toString()
        // Cocher l'obligation correspondante si elle n'existe pas encore
        if (db.obligationDao.find(cycleYm, "commitment", sourceKey) != null) return
        acknowledgeObligation(cycleYm, "commitment", sourceKey, true, transactionId)
    }

    suspend fun rebuildCreditSchedule(update: CreditUpdate) {
        runExclusive()
        // Guards the last() call below, which would throw on an empty schedule.
        require(update.schedule.isNotEmpty())
        val existing = db.creditDao.getById(update.creditId) ?: return
        val now = System.currentTimeMillis()
        val currentInstallments = db.creditDao.getInstallments(update.creditId)
        val existingByNumber = currentInstallments.associateBy { it.number }
        val toInsert = update.schedule.map { item ->
            val prev = existingByNumber[item.number]
            val confirmed = prev?.confirmedLocally ?: false
            // Only past-due installments can be paid; a future one is reset to unpaid even if it
            // was confirmed before.
            val isPast = item.dueEpochMs < now
            val isPaid = isPast && (update.markPastPaid || confirmed)
            CreditInstallmentEntity(
                id = prev?.id ?: 0L,
                creditId = update.creditId,
                number = item.number,
                dueDateEpochMs = item.dueEpochMs,
                principalMinorUnits = item.principalMinor,
                interestMinorUnits = item.interestMinor,
                paymentMinorUnits = item.paymentMinor,
                paidAtEpochMs = if (isPaid) prev?.paidAtEpochMs else null,
                confirmedLocally = isPaid,
            )
        }
        val bankName = update.bankName.trim().ifBlank { existing.bankName }
        val paymentDay = update.firstDueEpochMs.let { epoch ->
            val cal = java.util.Calendar.getInstance().apply { timeInMillis = epoch }
            // Capped at 28 so the day exists in every month, e.g. a first due day of 31 becomes
            // 28. Uses the device's default time zone.
            cal.get(java.util.Calendar.DAY_OF_MONTH).coerceIn(1, 28)
        }
        val lastPayment = update.schedule.last().paymentMinor
        // The credit row and its installments are written together, so neither is saved without
        // the other.
        db.withTransaction {
            db.creditDao.update(
                existing.copy(
                    bankName = bankName,
                    paymentDayOfMonth = paymentDay,
                    paymentAmountMinorUnits = lastPayment,
                    updatedAtEpochMs = now,
                )
            )
            db.creditInstallmentDao.insertAll(toInsert)
        }
    }

    // ---- Transactions par année ----

    suspend fun getTransactionsForPeriod(year: Int): List<AppTransaction> {
        runExclusive()
        val start = CycleCalendar.getPeriodRange(year, 1).first
        // Spans from the start of the year's first period to the start of the next year's first
        // period.
        val end = CycleCalendar.getPeriodRange(year + 1, 1).first
        return db.transactionDao.getByDateRange(start, end).map { it.toModel() }
    }
}
