/*
 * Runs one of eight fixed SQL statements on a connection, chosen by kind, with firstValue bound to
 * the first placeholder and secondValue to the second. Kinds 0, 1, 2, 3 and 5 are updates. Kinds 0
 * and 1 return the result of h8_2.b for the connection, while the others return Unit. Kinds 4 and
 * 6 and the default case are selects that read every matching row into a new ArrayList, which is
 * empty when nothing matches. Every branch closes its statement in finally.
 */
package app.dao

import com.talrara.gestionfinancesperso.data.local.entity.CreditInstallmentEntity
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import app.core.h8_2
import app.core.i8_2

/**
 * Roles of the two values depend on kind: timestamp then id for 0, 1, 2 and 5, group id then
 * category id for 3, and lower then upper bound for the selects.
 */
internal class LedgerQuery(
    // 0=deactivate child budget lines, 1=deactivate one budget line, 2=set track shared time,
    // 3=set category group, 4=credit installments due in range, 5=deactivate a credit's commitments,
    // 6=transactions in range, else=expenses without budget line or transfer in range.
    private val kind: Int,
    private val firstValue: Long,
    private val secondValue: Long,
) : (g5.a_2) -> Any {
    /**
     * The declared type is Any, so a caller must cast to what its kind yields: a list of entities,
     * Unit, or the h8_2.b result.
     */
    override fun invoke(connection: g5.a_2): Any = when (kind) {
        0 -> {
            // Only children whose parentId equals secondValue are deactivated; the parent line
            // itself is untouched, and lines that are already inactive still get a new
            // updatedAtEpochMs because the WHERE clause has no active filter.
            val sql = """
        UPDATE budget_lines
        SET active = 0, updatedAtEpochMs = ?
        WHERE parentId = ?
        """
            val statement = connection.S(sql)
            try {
                statement.e(1, firstValue)
                statement.e(2, secondValue)
                statement.J()
                // Called only after the update has run, and its value, not Unit, becomes this
                // kind's result.
                h8_2.b(connection)
            } finally {
                statement.close()
            }
        }
        1 -> {
            // Deactivates exactly the line with id secondValue and leaves its children alone; to
            // switch off a parent and its children, both kind 1 and kind 0 must run.
            val sql = """
        UPDATE budget_lines
        SET active = 0, updatedAtEpochMs = ?
        WHERE id = ?
        """
            val statement = connection.S(sql)
            try {
                statement.e(1, firstValue)
                statement.e(2, secondValue)
                statement.J()
                h8_2.b(connection)
            } finally {
                statement.close()
            }
        }
        2 -> {
            // Only sharedAtEpochMs changes; an id that matches no track updates nothing and raises
            // no error.
            val sql = "UPDATE custom_investment_tracks SET sharedAtEpochMs = ? WHERE id = ?"
            val statement = connection.S(sql)
            try {
                statement.e(1, firstValue)
                statement.e(2, secondValue)
                statement.J()
                Unit
            } finally {
                statement.close()
            }
        }
        3 -> {
            // Here firstValue is a group id, not a timestamp, so callers must pass the values in
            // the order group id, then category id.
            val sql = "UPDATE categories SET groupId = ? WHERE id = ?"
            val statement = connection.S(sql)
            try {
                statement.e(1, firstValue)
                statement.e(2, secondValue)
                statement.J()
                Unit
            } finally {
                statement.close()
            }
        }
        4 -> {
            // BETWEEN includes both ends: with bounds 1000 and 2000, an installment due at 2000 is
            // returned, unlike kind 6, whose upper bound is exclusive. Installments due at the
            // same moment are sorted by number.
            val sql = """
        SELECT * FROM credit_installments
        WHERE dueEpochMs BETWEEN ? AND ?
        ORDER BY dueEpochMs ASC, number ASC
        """
            val statement = connection.S(sql)
            try {
                statement.e(1, firstValue)
                statement.e(2, secondValue)
                val _columnIndexOfId = i8_2.c(statement, "id")
                val _columnIndexOfCreditId = i8_2.c(statement, "creditId")
                val _columnIndexOfNumber = i8_2.c(statement, "number")
                val _columnIndexOfDueEpochMs = i8_2.c(statement, "dueEpochMs")
                val _columnIndexOfPrincipalMinor = i8_2.c(statement, "principalMinor")
                val _columnIndexOfInterestMinor = i8_2.c(statement, "interestMinor")
                val _columnIndexOfPaymentMinor = i8_2.c(statement, "paymentMinor")
                val _columnIndexOfPaidAtEpochMs = i8_2.c(statement, "paidAtEpochMs")
                val _columnIndexOfConfirmedLocally = i8_2.c(statement, "confirmedLocally")
                // The list starts empty and only grows per row, so a range with no installments
                // returns an empty list, not null.
                ArrayList<CreditInstallmentEntity>().apply {
                    while (statement.J()) {
                        // paidAtEpochMs stays null for unpaid rows, number is narrowed to Int, and
                        // any nonzero confirmedLocally, such as 2, becomes true.
                        add(CreditInstallmentEntity(
                            id = statement.getLong(_columnIndexOfId),
                            creditId = statement.getLong(_columnIndexOfCreditId),
                            number = statement.getLong(_columnIndexOfNumber).toInt(),
                            dueEpochMs = statement.getLong(_columnIndexOfDueEpochMs),
                            principalMinor = statement.getLong(_columnIndexOfPrincipalMinor),
                            interestMinor = statement.getLong(_columnIndexOfInterestMinor),
                            paymentMinor = statement.getLong(_columnIndexOfPaymentMinor),
                            paidAtEpochMs = if (statement.isNull(_columnIndexOfPaidAtEpochMs)) null else statement.getLong(_columnIndexOfPaidAtEpochMs),
                            confirmedLocally = statement.getLong(_columnIndexOfConfirmedLocally).toInt() != 0,
                        ))
                    }
                }
            } finally {
                statement.close()
            }
        }
        5 -> {
            // Deactivates every commitment created from the credit secondValue, not just one, and
            // returns Unit, unlike the budget-line kinds.
            val sql = """
        UPDATE recurring_commitments
        SET active = 0, updatedAtEpochMs = ?
        WHERE sourceCreditId = ?
        """
            val statement = connection.S(sql)
            try {
                statement.e(1, firstValue)
                statement.e(2, secondValue)
                statement.J()
                Unit
            } finally {
                statement.close()
            }
        }
        6 -> {
            // The range is half-open: with bounds 1000 and 2000, times 1000 and 1999 are included
            // and 2000 is not, so back-to-back ranges never count a transaction twice. Rows come
            // newest first, and id DESC orders transactions with the same timestamp.
            val sql = """
        SELECT * FROM transactions
        WHERE occurredAtEpochMs >= ? AND occurredAtEpochMs < ?
        ORDER BY occurredAtEpochMs DESC, id DESC
        """
            val statement = connection.S(sql)
            try {
                statement.e(1, firstValue)
                statement.e(2, secondValue)
                val _columnIndexOfId = i8_2.c(statement, "id")
                val _columnIndexOfAmountMinor = i8_2.c(statement, "amountMinor")
                val _columnIndexOfCurrencyCode = i8_2.c(statement, "currencyCode")
                val _columnIndexOfCategoryId = i8_2.c(statement, "categoryId")
                val _columnIndexOfNote = i8_2.c(statement, "note")
                val _columnIndexOfOccurredAtEpochMs = i8_2.c(statement, "occurredAtEpochMs")
                val _columnIndexOfCreatedAtEpochMs = i8_2.c(statement, "createdAtEpochMs")
                val _columnIndexOfSource = i8_2.c(statement, "source")
                val _columnIndexOfLedgerScope = i8_2.c(statement, "ledgerScope")
                val _columnIndexOfSplitGroupId = i8_2.c(statement, "splitGroupId")
                val _columnIndexOfBudgetLineId = i8_2.c(statement, "budgetLineId")
                val _columnIndexOfAccountId = i8_2.c(statement, "accountId")
                val _columnIndexOfTransferPairId = i8_2.c(statement, "transferPairId")
                val _columnIndexOfCommitmentId = i8_2.c(statement, "commitmentId")
                val _columnIndexOfAttachmentUri = i8_2.c(statement, "attachmentUri")
                val _columnIndexOfUpdatedAtEpochMs = i8_2.c(statement, "updatedAtEpochMs")
                ArrayList<TransactionEntity>().apply {
                    while (statement.J()) {
                        // Columns that may be null are checked first and kept as null; the rest
                        // are read directly.
                        add(TransactionEntity(
                            id = statement.getLong(_columnIndexOfId),
                            amountMinor = statement.getLong(_columnIndexOfAmountMinor),
                            currencyCode = statement.l(_columnIndexOfCurrencyCode),
                            categoryId = statement.getLong(_columnIndexOfCategoryId),
                            note = if (statement.isNull(_columnIndexOfNote)) null else statement.l(_columnIndexOfNote),
                            occurredAtEpochMs = statement.getLong(_columnIndexOfOccurredAtEpochMs),
                            createdAtEpochMs = statement.getLong(_columnIndexOfCreatedAtEpochMs),
                            source = statement.l(_columnIndexOfSource),
                            ledgerScope = statement.l(_columnIndexOfLedgerScope),
                            splitGroupId = if (statement.isNull(_columnIndexOfSplitGroupId)) null else statement.l(_columnIndexOfSplitGroupId),
                            budgetLineId = if (statement.isNull(_columnIndexOfBudgetLineId)) null else statement.getLong(_columnIndexOfBudgetLineId),
                            accountId = if (statement.isNull(_columnIndexOfAccountId)) null else statement.getLong(_columnIndexOfAccountId),
                            transferPairId = if (statement.isNull(_columnIndexOfTransferPairId)) null else statement.l(_columnIndexOfTransferPairId),
                            commitmentId = if (statement.isNull(_columnIndexOfCommitmentId)) null else statement.getLong(_columnIndexOfCommitmentId),
                            attachmentUri = if (statement.isNull(_columnIndexOfAttachmentUri)) null else statement.l(_columnIndexOfAttachmentUri),
                            updatedAtEpochMs = if (statement.isNull(_columnIndexOfUpdatedAtEpochMs)) null else statement.getLong(_columnIndexOfUpdatedAtEpochMs),
                        ))
                    }
                }
            } finally {
                statement.close()
            }
        }
        else -> {
            // Any kind outside 0 to 6, including negative values, lands here. It keeps expenses
            // that have no budget line and are not part of a transfer, using the same half-open
            // range and order as kind 6. The INNER JOIN also drops transactions whose categoryId
            // has no matching categories row.
            val sql = """
        SELECT t.* FROM transactions t
        INNER JOIN categories c ON c.id = t.categoryId
        WHERE c.kind = 'EXPENSE'
          AND t.budgetLineId IS NULL
          AND t.transferPairId IS NULL
          AND t.occurredAtEpochMs >= ?
          AND t.occurredAtEpochMs < ?
        ORDER BY t.occurredAtEpochMs DESC, t.id DESC
        """
            val statement = connection.S(sql)
            try {
                statement.e(1, firstValue)
                statement.e(2, secondValue)
                // Because the query selects only t.*, the id column here is the transaction id and
                // cannot be confused with the category id.
                val _columnIndexOfId = i8_2.c(statement, "id")
                val _columnIndexOfAmountMinor = i8_2.c(statement, "amountMinor")
                val _columnIndexOfCurrencyCode = i8_2.c(statement, "currencyCode")
                val _columnIndexOfCategoryId = i8_2.c(statement, "categoryId")
                val _columnIndexOfNote = i8_2.c(statement, "note")
                val _columnIndexOfOccurredAtEpochMs = i8_2.c(statement, "occurredAtEpochMs")
                val _columnIndexOfCreatedAtEpochMs = i8_2.c(statement, "createdAtEpochMs")
                val _columnIndexOfSource = i8_2.c(statement, "source")
                val _columnIndexOfLedgerScope = i8_2.c(statement, "ledgerScope")
                val _columnIndexOfSplitGroupId = i8_2.c(statement, "splitGroupId")
                val _columnIndexOfBudgetLineId = i8_2.c(statement, "budgetLineId")
                val _columnIndexOfAccountId = i8_2.c(statement, "accountId")
                val _columnIndexOfTransferPairId = i8_2.c(statement, "transferPairId")
                val _columnIndexOfCommitmentId = i8_2.c(statement, "commitmentId")
                val _columnIndexOfAttachmentUri = i8_2.c(statement, "attachmentUri")
                val _columnIndexOfUpdatedAtEpochMs = i8_2.c(statement, "updatedAtEpochMs")
                ArrayList<TransactionEntity>().apply {
                    while (statement.J()) {
                        // The row mapping matches kind 6, so both queries return interchangeable
                        // TransactionEntity lists.
                        add(TransactionEntity(
                            id = statement.getLong(_columnIndexOfId),
                            amountMinor = statement.getLong(_columnIndexOfAmountMinor),
                            currencyCode = statement.l(_columnIndexOfCurrencyCode),
                            categoryId = statement.getLong(_columnIndexOfCategoryId),
                            note = if (statement.isNull(_columnIndexOfNote)) null else statement.l(_columnIndexOfNote),
                            occurredAtEpochMs = statement.getLong(_columnIndexOfOccurredAtEpochMs),
                            createdAtEpochMs = statement.getLong(_columnIndexOfCreatedAtEpochMs),
                            source = statement.l(_columnIndexOfSource),
                            ledgerScope = statement.l(_columnIndexOfLedgerScope),
                            splitGroupId = if (statement.isNull(_columnIndexOfSplitGroupId)) null else statement.l(_columnIndexOfSplitGroupId),
                            budgetLineId = if (statement.isNull(_columnIndexOfBudgetLineId)) null else statement.getLong(_columnIndexOfBudgetLineId),
                            accountId = if (statement.isNull(_columnIndexOfAccountId)) null else statement.getLong(_columnIndexOfAccountId),
                            transferPairId = if (statement.isNull(_columnIndexOfTransferPairId)) null else statement.l(_columnIndexOfTransferPairId),
                            commitmentId = if (statement.isNull(_columnIndexOfCommitmentId)) null else statement.getLong(_columnIndexOfCommitmentId),
                            attachmentUri = if (statement.isNull(_columnIndexOfAttachmentUri)) null else statement.l(_columnIndexOfAttachmentUri),
                            updatedAtEpochMs = if (statement.isNull(_columnIndexOfUpdatedAtEpochMs)) null else statement.getLong(_columnIndexOfUpdatedAtEpochMs),
                        ))
                    }
                }
            } finally {
                // Closing in finally also covers a failure partway through the loop, in which case
                // the partly built list is discarded.
                statement.close()
            }
        }
    }
}
