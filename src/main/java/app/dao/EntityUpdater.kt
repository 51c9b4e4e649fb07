/*
 * Writes one entity back to its SQLite table by primary key, choosing among eleven table layouts
 * by the integer variant fixed at construction. update picks the UPDATE OR ABORT text for that
 * variant, prepares it on the given connection, hands the statement to bind, steps it once and
 * closes it, then calls LastInsertRowId.read on the same connection. bind casts the entity to the
 * class that matches the variant and fills every placeholder in the SQL's column order, ending
 * with the id for the WHERE clause. The variant given to the constructor must match the entity
 * class passed later, since update and bind both rely on it and do no other check.
 */
package app.dao

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.talrara.gestionfinancesperso.data.local.entity.AssetEntity
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditEntity
import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.ExpectedIncomeEntity
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import com.talrara.gestionfinancesperso.data.local.entity.MoneyAccountEntity
import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import app.core.LastInsertRowId

/**
 * One instance serves one table for its whole life. Variants 0 to 9 pick assets through
 * evdalia_members in the order of the when branches, and any other value, negative or 10 and
 * above, falls through to transactions.
 */
class EntityUpdater(val variant: Int) {
    /**
     * A null entity returns at once, before any statement is prepared or LastInsertRowId.read
     * runs, so the connection is never touched.
     */
    fun update(connection: SQLiteConnection, entity: Any?) {
        if (entity == null) return
        // Each SET list names every column, id included, and the WHERE id placeholder comes last;
        // for assets that is 12 SET placeholders plus one, so bind must fill indexes 1 to 13. OR
        // ABORT means a constraint conflict, such as a unique or foreign key failure, undoes this
        // statement's change and reports an error rather than replacing or skipping rows.
        val sql = when (variant) {
            0 -> "UPDATE OR ABORT `assets` SET `id` = ?,`label` = ?,`type` = ?,`currencyCode` = ?,`acquisitionValueMinor` = ?,`acquisitionEpochMs` = ?,`depreciationPct` = ?,`declaredValueMinor` = ?,`linkedCreditId` = ?,`monthlyIncomeMinor` = ?,`incomeCategoryId` = ?,`createdAtEpochMs` = ? WHERE `id` = ?"
            1 -> "UPDATE OR ABORT `budget_lines` SET `id` = ?,`year` = ?,`title` = ?,`groupId` = ?,`categoryId` = ?,`plannedMinor` = ?,`currencyCode` = ?,`ledgerScope` = ?,`active` = ?,`kind` = ?,`parentId` = ?,`creditId` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"
            2 -> "UPDATE OR ABORT `credits` SET `id` = ?,`bankName` = ?,`principalMinor` = ?,`annualRateBps` = ?,`termMonths` = ?,`firstDueEpochMs` = ?,`currencyCode` = ?,`source` = ?,`createdAtEpochMs` = ?,`receivedMinor` = ?,`effectiveRateBps` = ?,`rateEstimated` = ?,`lenderType` = ?,`interestBasis` = ?,`financing` = ? WHERE `id` = ?"
            3 -> "UPDATE OR ABORT `credit_installments` SET `id` = ?,`creditId` = ?,`number` = ?,`dueEpochMs` = ?,`principalMinor` = ?,`interestMinor` = ?,`paymentMinor` = ?,`paidAtEpochMs` = ?,`confirmedLocally` = ? WHERE `id` = ?"
            4 -> "UPDATE OR ABORT `expected_incomes` SET `id` = ?,`title` = ?,`amountMinor` = ?,`currencyCode` = ?,`categoryId` = ?,`accountId` = ?,`dueEpochMs` = ?,`amountVariable` = ?,`receivedTransactionId` = ?,`receivedAmountMinor` = ?,`receivedAtEpochMs` = ?,`dismissed` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"
            5 -> "UPDATE OR ABORT `life_goals` SET `id` = ?,`title` = ?,`targetAmountMinor` = ?,`currencyCode` = ?,`targetDateEpochMs` = ?,`savedAmountMinor` = ?,`active` = ?,`projectType` = ?,`whyNote` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"
            6 -> "UPDATE OR ABORT `money_accounts` SET `id` = ?,`name` = ?,`kind` = ?,`currencyCode` = ?,`openingBalanceMinor` = ?,`active` = ?,`sharedRemoteId` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"
            7 -> "UPDATE OR ABORT `recurring_commitments` SET `id` = ?,`title` = ?,`kind` = ?,`amountMinor` = ?,`currencyCode` = ?,`frequency` = ?,`payoutMonth` = ?,`active` = ?,`sourceEvdaliaId` = ?,`dayOfMonth` = ?,`accountId` = ?,`sourceCreditId` = ?,`optional` = ?,`categoryId` = ?,`budgetLineId` = ?,`amountVariable` = ?,`trackFromEpochMs` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"
            // evdalia_groups has the widest SET list, 23 columns, so bind fills indexes 1 to 24
            // for this variant.
            8 -> "UPDATE OR ABORT `evdalia_groups` SET `id` = ?,`name` = ?,`inviteCode` = ?,`managerMwCode` = ?,`frequency` = ?,`cycleMonths` = ?,`contributionMinor` = ?,`currencyCode` = ?,`startEpochMs` = ?,`myRole` = ?,`remoteId` = ?,`syncStatus` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ?,`periods` = ?,`managementFeeMinor` = ?,`goalLabel` = ?,`mode` = ?,`tiersCsv` = ?,`feePolicy` = ?,`myParts` = ?,`amountRange` = ?,`lockedAtEpochMs` = ? WHERE `id` = ?"
            9 -> "UPDATE OR ABORT `evdalia_members` SET `id` = ?,`groupId` = ?,`displayName` = ?,`mwCode` = ?,`role` = ?,`payoutOrder` = ?,`expectedPayoutEpochMs` = ?,`active` = ?,`parts` = ?,`payoutPeriod` = ?,`payoutLocked` = ?,`guaranteed` = ?,`phone` = ?,`email` = ?,`whatsapp` = ? WHERE `id` = ?"
            else -> "UPDATE OR ABORT `transactions` SET `id` = ?,`amountMinor` = ?,`currencyCode` = ?,`categoryId` = ?,`note` = ?,`occurredAtEpochMs` = ?,`createdAtEpochMs` = ?,`source` = ?,`ledgerScope` = ?,`splitGroupId` = ?,`budgetLineId` = ?,`accountId` = ?,`transferPairId` = ?,`commitmentId` = ?,`attachmentUri` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"
        }
        // use closes the prepared statement even when bind or step throws, so a failed cast or a
        // constraint error does not leave it open.
        connection.prepare(sql).use { statement ->
            bind(statement, entity)
            // A single step runs the UPDATE; when no row has the given id it changes nothing and
            // raises no error.
            statement.step()
        }
        // This call runs after the statement has been closed, on the same connection; its return
        // value is not kept, and update itself returns nothing.
        LastInsertRowId.read(connection)
    }

    /**
     * Placeholder indexes are 1-based and follow the SET column order of the SQL in update, so
     * adding or moving a column there needs the same shift here. The cast at the top of each
     * branch throws ClassCastException when the entity class does not fit the variant, before any
     * value is bound.
     */
    fun bind(statement: SQLiteStatement, entity: Any) {
        when (variant) {
            0 -> {
                // The shadowing val narrows Any to AssetEntity for the rest of this branch.
                val entity = entity as AssetEntity
                // The id is bound twice, here for the SET id column and at index 13 for the WHERE
                // clause; with the same value both times, the row keeps its key.
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.label)
                statement.bindText(3, entity.type)
                statement.bindText(4, entity.currencyCode)
                statement.bindLong(5, entity.acquisitionValueMinor)
                statement.bindLong(6, entity.acquisitionEpochMs)
                // This is the only branch that binds a REAL value; depreciationPct goes in as a
                // Double.
                statement.bindDouble(7, entity.depreciationPct)
                // Each nullable field is read once into a local so the null check and the bind see
                // the same value; null becomes SQL NULL, otherwise the Long is bound.
                val __declaredValueMinor = entity.declaredValueMinor
                if (__declaredValueMinor == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, __declaredValueMinor)
                }
                val __linkedCreditId = entity.linkedCreditId
                if (__linkedCreditId == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, __linkedCreditId)
                }
                val __monthlyIncomeMinor = entity.monthlyIncomeMinor
                if (__monthlyIncomeMinor == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, __monthlyIncomeMinor)
                }
                val __incomeCategoryId = entity.incomeCategoryId
                if (__incomeCategoryId == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, __incomeCategoryId)
                }
                statement.bindLong(12, entity.createdAtEpochMs)
                // Index 13 is the WHERE id placeholder, one past the 12 columns in the SET list.
                statement.bindLong(13, entity.id)
            }
            1 -> {
                val entity = entity as BudgetLineEntity
                statement.bindLong(1, entity.id)
                // year is an Int widened with toLong, because the statement binds integers only as
                // 64-bit values.
                statement.bindLong(2, entity.year.toLong())
                statement.bindText(3, entity.title)
                val __groupId = entity.groupId
                if (__groupId == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindLong(4, __groupId)
                }
                val __categoryId = entity.categoryId
                if (__categoryId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, __categoryId)
                }
                // plannedMinor is required and always bound, while groupId and categoryId above
                // may be NULL.
                statement.bindLong(6, entity.plannedMinor)
                statement.bindText(7, entity.currencyCode)
                statement.bindText(8, entity.ledgerScope)
                // Booleans are stored as INTEGER 1 for true and 0 for false, so an inactive line
                // writes 0.
                statement.bindLong(9, if (entity.active) 1L else 0L)
                statement.bindText(10, entity.kind)
                val __parentId = entity.parentId
                if (__parentId == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, __parentId)
                }
                val __creditId = entity.creditId
                if (__creditId == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindLong(12, __creditId)
                }
                statement.bindLong(13, entity.createdAtEpochMs)
                statement.bindLong(14, entity.updatedAtEpochMs)
                // Index 15 is 14 SET columns plus the WHERE id.
                statement.bindLong(15, entity.id)
            }
            2 -> {
                val entity = entity as CreditEntity
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.bankName)
                statement.bindLong(3, entity.principalMinor)
                // annualRateBps and termMonths are Ints widened to Long with no scaling; a rate of
                // 450 binds as 450.
                statement.bindLong(4, entity.annualRateBps.toLong())
                statement.bindLong(5, entity.termMonths.toLong())
                statement.bindLong(6, entity.firstDueEpochMs)
                statement.bindText(7, entity.currencyCode)
                statement.bindText(8, entity.source)
                statement.bindLong(9, entity.createdAtEpochMs)
                val __receivedMinor = entity.receivedMinor
                if (__receivedMinor == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, __receivedMinor)
                }
                val __effectiveRateBps = entity.effectiveRateBps
                if (__effectiveRateBps == null) {
                    statement.bindNull(11)
                } else {
                    // The nullable Int rate is widened only after the null check, so a missing
                    // effective rate stays NULL instead of becoming 0.
                    statement.bindLong(11, __effectiveRateBps.toLong())
                }
                statement.bindLong(12, if (entity.rateEstimated) 1L else 0L)
                statement.bindText(13, entity.lenderType)
                statement.bindText(14, entity.interestBasis)
                statement.bindText(15, entity.financing)
                // Index 16 is 15 SET columns plus the WHERE id.
                statement.bindLong(16, entity.id)
            }
            3 -> {
                val entity = entity as CreditInstallmentEntity
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.creditId)
                // number is an Int widened to Long; creditId at index 2 is a Long with no null
                // branch, so every installment row written here names a credit.
                statement.bindLong(3, entity.number.toLong())
                statement.bindLong(4, entity.dueEpochMs)
                statement.bindLong(5, entity.principalMinor)
                statement.bindLong(6, entity.interestMinor)
                statement.bindLong(7, entity.paymentMinor)
                // A null paidAtEpochMs writes NULL, leaving the installment with no paid time in
                // the row.
                val __paidAtEpochMs = entity.paidAtEpochMs
                if (__paidAtEpochMs == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, __paidAtEpochMs)
                }
                statement.bindLong(9, if (entity.confirmedLocally) 1L else 0L)
                // Index 10 is 9 SET columns plus the WHERE id.
                statement.bindLong(10, entity.id)
            }
            4 -> {
                val entity = entity as ExpectedIncomeEntity
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.title)
                statement.bindLong(3, entity.amountMinor)
                statement.bindText(4, entity.currencyCode)
                val __categoryId = entity.categoryId
                if (__categoryId == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, __categoryId)
                }
                val __accountId = entity.accountId
                if (__accountId == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, __accountId)
                }
                // dueEpochMs is required, while categoryId and accountId above may be NULL.
                statement.bindLong(7, entity.dueEpochMs)
                statement.bindLong(8, if (entity.amountVariable) 1L else 0L)
                // The three received fields are bound independently; each may be NULL or set
                // regardless of the others, and nothing here ties them together.
                val __receivedTransactionId = entity.receivedTransactionId
                if (__receivedTransactionId == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, __receivedTransactionId)
                }
                val __receivedAmountMinor = entity.receivedAmountMinor
                if (__receivedAmountMinor == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, __receivedAmountMinor)
                }
                val __receivedAtEpochMs = entity.receivedAtEpochMs
                if (__receivedAtEpochMs == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, __receivedAtEpochMs)
                }
                statement.bindLong(12, if (entity.dismissed) 1L else 0L)
                statement.bindLong(13, entity.createdAtEpochMs)
                statement.bindLong(14, entity.updatedAtEpochMs)
                // Index 15 is 14 SET columns plus the WHERE id.
                statement.bindLong(15, entity.id)
            }
            5 -> {
                val entity = entity as LifeGoalEntity
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.title)
                statement.bindLong(3, entity.targetAmountMinor)
                statement.bindText(4, entity.currencyCode)
                val __targetDateEpochMs = entity.targetDateEpochMs
                if (__targetDateEpochMs == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, __targetDateEpochMs)
                }
                // savedAmountMinor and targetAmountMinor are both required Longs; in this branch
                // only the target date and whyNote may be NULL.
                statement.bindLong(6, entity.savedAmountMinor)
                statement.bindLong(7, if (entity.active) 1L else 0L)
                statement.bindText(8, entity.projectType)
                // whyNote is the one nullable text here and is bound with bindText when present.
                val __whyNote = entity.whyNote
                if (__whyNote == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, __whyNote)
                }
                statement.bindLong(10, entity.createdAtEpochMs)
                statement.bindLong(11, entity.updatedAtEpochMs)
                statement.bindLong(12, entity.id)
            }
            6 -> {
                val entity = entity as MoneyAccountEntity
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.name)
                statement.bindText(3, entity.kind)
                statement.bindText(4, entity.currencyCode)
                statement.bindLong(5, entity.openingBalanceMinor)
                statement.bindLong(6, if (entity.active) 1L else 0L)
                // sharedRemoteId is nullable text, so a null writes SQL NULL.
                val __sharedRemoteId = entity.sharedRemoteId
                if (__sharedRemoteId == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, __sharedRemoteId)
                }
                statement.bindLong(8, entity.createdAtEpochMs)
                statement.bindLong(9, entity.updatedAtEpochMs)
                // Index 10 is 9 SET columns plus the WHERE id.
                statement.bindLong(10, entity.id)
            }
            7 -> {
                val entity = entity as RecurringCommitmentEntity
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.title)
                statement.bindText(3, entity.kind)
                statement.bindLong(4, entity.amountMinor)
                statement.bindText(5, entity.currencyCode)
                statement.bindText(6, entity.frequency)
                // payoutMonth and dayOfMonth are nullable Ints, each null-checked first and then
                // widened with toLong, so 15 binds as 15 and null as NULL.
                val __payoutMonth = entity.payoutMonth
                if (__payoutMonth == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, __payoutMonth.toLong())
                }
                statement.bindLong(8, if (entity.active) 1L else 0L)
                // sourceEvdaliaId is text, unlike sourceCreditId at index 12, which is a Long.
                val __sourceEvdaliaId = entity.sourceEvdaliaId
                if (__sourceEvdaliaId == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, __sourceEvdaliaId)
                }
                val __dayOfMonth = entity.dayOfMonth
                if (__dayOfMonth == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, __dayOfMonth.toLong())
                }
                val __accountId = entity.accountId
                if (__accountId == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, __accountId)
                }
                val __sourceCreditId = entity.sourceCreditId
                if (__sourceCreditId == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindLong(12, __sourceCreditId)
                }
                // optional and amountVariable are Booleans written as 1 or 0, like active at index
                // 8.
                statement.bindLong(13, if (entity.optional) 1L else 0L)
                val __categoryId = entity.categoryId
                if (__categoryId == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindLong(14, __categoryId)
                }
                val __budgetLineId = entity.budgetLineId
                if (__budgetLineId == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindLong(15, __budgetLineId)
                }
                statement.bindLong(16, if (entity.amountVariable) 1L else 0L)
                val __trackFromEpochMs = entity.trackFromEpochMs
                if (__trackFromEpochMs == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindLong(17, __trackFromEpochMs)
                }
                statement.bindLong(18, entity.createdAtEpochMs)
                statement.bindLong(19, entity.updatedAtEpochMs)
                // Index 20 is 19 SET columns plus the WHERE id, the second-longest list after
                // evdalia_groups.
                statement.bindLong(20, entity.id)
            }
            8 -> {
                val entity = entity as EvdaliaGroupEntity
                // Evdalia groups, and members in variant 9, have text primary keys. The id goes
                // in with bindText at both the first and the last index.
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.name)
                statement.bindText(3, entity.inviteCode)
                statement.bindText(4, entity.managerMwCode)
                statement.bindText(5, entity.frequency)
                // cycleMonths, periods and myParts are Ints widened with toLong; contributionMinor
                // and managementFeeMinor are already Long.
                statement.bindLong(6, entity.cycleMonths.toLong())
                statement.bindLong(7, entity.contributionMinor)
                statement.bindText(8, entity.currencyCode)
                statement.bindLong(9, entity.startEpochMs)
                statement.bindText(10, entity.myRole)
                val __remoteId = entity.remoteId
                if (__remoteId == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, __remoteId)
                }
                // syncStatus is required text, unlike remoteId just above, which may be NULL.
                statement.bindText(12, entity.syncStatus)
                statement.bindLong(13, entity.createdAtEpochMs)
                statement.bindLong(14, entity.updatedAtEpochMs)
                statement.bindLong(15, entity.periods.toLong())
                statement.bindLong(16, entity.managementFeeMinor)
                val __goalLabel = entity.goalLabel
                if (__goalLabel == null) {
                    statement.bindNull(17)
                } else {
                    statement.bindText(17, __goalLabel)
                }
                statement.bindText(18, entity.mode)
                // tiersCsv is bound as one text value; this method does not split or check its
                // contents.
                statement.bindText(19, entity.tiersCsv)
                statement.bindText(20, entity.feePolicy)
                statement.bindLong(21, entity.myParts.toLong())
                // amountRange is a Boolean stored as 1 or 0.
                statement.bindLong(22, if (entity.amountRange) 1L else 0L)
                val __lockedAtEpochMs = entity.lockedAtEpochMs
                if (__lockedAtEpochMs == null) {
                    statement.bindNull(23)
                } else {
                    statement.bindLong(23, __lockedAtEpochMs)
                }
                // Index 24 is 23 SET columns plus the WHERE id, the longest list in this class;
                // the id is text, so the WHERE clause compares against a text key.
                statement.bindText(24, entity.id)
            }
            9 -> {
                val entity = entity as EvdaliaMemberEntity
                statement.bindText(1, entity.id)
                // groupId is bound as text, matching the text id of `evdalia_groups`.
                statement.bindText(2, entity.groupId)
                statement.bindText(3, entity.displayName)
                val __mwCode = entity.mwCode
                if (__mwCode == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, __mwCode)
                }
                statement.bindText(5, entity.role)
                // payoutOrder and parts are non-null Ints; payoutPeriod below is the nullable one
                // and is null-checked before widening.
                statement.bindLong(6, entity.payoutOrder.toLong())
                val __expectedPayoutEpochMs = entity.expectedPayoutEpochMs
                if (__expectedPayoutEpochMs == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, __expectedPayoutEpochMs)
                }
                statement.bindLong(8, if (entity.active) 1L else 0L)
                statement.bindLong(9, entity.parts.toLong())
                val __payoutPeriod = entity.payoutPeriod
                if (__payoutPeriod == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindLong(10, __payoutPeriod.toLong())
                }
                // payoutLocked, guaranteed and whatsapp are Booleans written as 1 or 0, while
                // phone and email between them are nullable text.
                statement.bindLong(11, if (entity.payoutLocked) 1L else 0L)
                statement.bindLong(12, if (entity.guaranteed) 1L else 0L)
                val __phone = entity.phone
                if (__phone == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, __phone)
                }
                val __email = entity.email
                if (__email == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindText(14, __email)
                }
                statement.bindLong(15, if (entity.whatsapp) 1L else 0L)
                // Index 16 is 15 SET columns plus the WHERE id, bound as text like index 1.
                statement.bindText(16, entity.id)
            }
            else -> {
                // The else branch matches every variant other than 0 to 9, so an unexpected
                // variant reaches this cast and throws unless the entity is a TransactionEntity.
                val entity = entity as TransactionEntity
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.amountMinor)
                statement.bindText(3, entity.currencyCode)
                // categoryId is non-null here and always bound as a Long, whereas budgetLineId,
                // accountId and commitmentId below may be NULL.
                statement.bindLong(4, entity.categoryId)
                val __note = entity.note
                if (__note == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, __note)
                }
                statement.bindLong(6, entity.occurredAtEpochMs)
                statement.bindLong(7, entity.createdAtEpochMs)
                statement.bindText(8, entity.source)
                statement.bindText(9, entity.ledgerScope)
                // splitGroupId and transferPairId are text ids bound with bindText, while the
                // other nullable ids in this branch are Longs.
                val __splitGroupId = entity.splitGroupId
                if (__splitGroupId == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, __splitGroupId)
                }
                val __budgetLineId = entity.budgetLineId
                if (__budgetLineId == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindLong(11, __budgetLineId)
                }
                val __accountId = entity.accountId
                if (__accountId == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindLong(12, __accountId)
                }
                val __transferPairId = entity.transferPairId
                if (__transferPairId == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, __transferPairId)
                }
                val __commitmentId = entity.commitmentId
                if (__commitmentId == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindLong(14, __commitmentId)
                }
                val __attachmentUri = entity.attachmentUri
                if (__attachmentUri == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, __attachmentUri)
                }
                // updatedAtEpochMs is nullable only in this branch; the other tables that have it
                // bind it as a required Long.
                val __updatedAtEpochMs = entity.updatedAtEpochMs
                if (__updatedAtEpochMs == null) {
                    statement.bindNull(16)
                } else {
                    statement.bindLong(16, __updatedAtEpochMs)
                }
                // Index 17 is 16 SET columns plus the WHERE id.
                statement.bindLong(17, entity.id)
            }
        }
    }
}
