/*
 * Serves two transaction queries through one invoke on the connection passed in, chosen by
 * variant. Variant 0 moves every transaction from one budget line to another, stamps the update
 * time and returns the changed-row count. Any other variant lists a category's transactions within
 * a half-open time range, newest first, mapped row by row into TransactionEntity objects. Both
 * branches prepare one statement and close it in finally, so it is released on success and when an
 * error is thrown.
 */
package app.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

/**
 * The three value fields change meaning with variant: in variant 0 they are the new budget line
 * id, the update timestamp and the old budget line id; otherwise they are the category id, the
 * range start and the exclusive range end.
 */
class TransactionsByCategoryQuery(
    val variant: Int,
    val categoryOrLineId: Long,
    val fromOrUpdatedMs: Long,
    val toOrOldLineId: Long,
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        val _connection = p0 as SQLiteConnection
        // Variant 0 is the update; every other value falls through to the select.
        when (variant) {
            0 -> {
                val _stmt = _connection.prepare(
                    """
        UPDATE transactions
        SET budgetLineId = ?, updatedAtEpochMs = ?
        WHERE budgetLineId = ?
        """,
                )
                try {
                    var _argIndex = 1
                    _stmt.bindLong(_argIndex, categoryOrLineId)
                    _argIndex = 2
                    _stmt.bindLong(_argIndex, fromOrUpdatedMs)
                    _argIndex = 3
                    _stmt.bindLong(_argIndex, toOrOldLineId)
                    _stmt.step()
                } finally {
                    _stmt.close()
                }
                // The changed-row count is read from the connection after the statement closes; it
                // reflects this update, so 0 means no transaction had the old line id.
                return getTotalChangedRows(_connection)
            }
            else -> {
                // Ordering by time and then id, both descending, gives a fixed order even for
                // transactions that share a timestamp.
                val _stmt = _connection.prepare(
                    """
        SELECT * FROM transactions
        WHERE categoryId = ?
          AND occurredAtEpochMs >= ?
          AND occurredAtEpochMs < ?
        ORDER BY occurredAtEpochMs DESC, id DESC
        """,
                )
                try {
                    var _argIndex = 1
                    _stmt.bindLong(_argIndex, categoryOrLineId)
                    _argIndex = 2
                    // The start bound is inclusive and the end exclusive: for 1000 to 2000, a
                    // transaction at 1000 is listed and one at 2000 is not.
                    _stmt.bindLong(_argIndex, fromOrUpdatedMs)
                    _argIndex = 3
                    _stmt.bindLong(_argIndex, toOrOldLineId)
                    // Column positions are looked up once by name before stepping; a missing
                    // column throws here, before any row is read.
                    val _columnIndexOfId = getColumnIndexOrThrow(_stmt, "id")
                    val _columnIndexOfAmountMinor = getColumnIndexOrThrow(_stmt, "amountMinor")
                    val _columnIndexOfCurrencyCode = getColumnIndexOrThrow(_stmt, "currencyCode")
                    val _columnIndexOfCategoryId = getColumnIndexOrThrow(_stmt, "categoryId")
                    val _columnIndexOfNote = getColumnIndexOrThrow(_stmt, "note")
                    val _columnIndexOfOccurredAtEpochMs = getColumnIndexOrThrow(_stmt, "occurredAtEpochMs")
                    val _columnIndexOfCreatedAtEpochMs = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
                    val _columnIndexOfSource = getColumnIndexOrThrow(_stmt, "source")
                    val _columnIndexOfLedgerScope = getColumnIndexOrThrow(_stmt, "ledgerScope")
                    val _columnIndexOfSplitGroupId = getColumnIndexOrThrow(_stmt, "splitGroupId")
                    val _columnIndexOfBudgetLineId = getColumnIndexOrThrow(_stmt, "budgetLineId")
                    val _columnIndexOfAccountId = getColumnIndexOrThrow(_stmt, "accountId")
                    val _columnIndexOfTransferPairId = getColumnIndexOrThrow(_stmt, "transferPairId")
                    val _columnIndexOfCommitmentId = getColumnIndexOrThrow(_stmt, "commitmentId")
                    val _columnIndexOfAttachmentUri = getColumnIndexOrThrow(_stmt, "attachmentUri")
                    val _columnIndexOfUpdatedAtEpochMs = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
                    val _result = mutableListOf<TransactionEntity>()
                    // Each step moves to the next row; with no matching rows the loop never runs
                    // and an empty list is returned.
                    while (_stmt.step()) {
                        val _item: TransactionEntity
                        val _tmpId: Long
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpAmountMinor: Long
                        _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor)
                        val _tmpCurrencyCode: String
                        // currencyCode, source and ledgerScope are read straight into non-null
                        // strings, with no isNull check.
                        _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
                        val _tmpCategoryId: Long
                        _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
                        // Nullable columns are checked with isNull first, so a NULL becomes Kotlin
                        // null instead of being read through a typed getter.
                        val _tmpNote: String?
                        if (_stmt.isNull(_columnIndexOfNote)) {
                            _tmpNote = null
                        } else {
                            _tmpNote = _stmt.getText(_columnIndexOfNote)
                        }
                        val _tmpOccurredAtEpochMs: Long
                        _tmpOccurredAtEpochMs = _stmt.getLong(_columnIndexOfOccurredAtEpochMs)
                        val _tmpCreatedAtEpochMs: Long
                        _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
                        val _tmpSource: String
                        _tmpSource = _stmt.getText(_columnIndexOfSource)
                        val _tmpLedgerScope: String
                        _tmpLedgerScope = _stmt.getText(_columnIndexOfLedgerScope)
                        val _tmpSplitGroupId: String?
                        if (_stmt.isNull(_columnIndexOfSplitGroupId)) {
                            _tmpSplitGroupId = null
                        } else {
                            _tmpSplitGroupId = _stmt.getText(_columnIndexOfSplitGroupId)
                        }
                        val _tmpBudgetLineId: Long?
                        if (_stmt.isNull(_columnIndexOfBudgetLineId)) {
                            _tmpBudgetLineId = null
                        } else {
                            _tmpBudgetLineId = _stmt.getLong(_columnIndexOfBudgetLineId)
                        }
                        val _tmpAccountId: Long?
                        if (_stmt.isNull(_columnIndexOfAccountId)) {
                            _tmpAccountId = null
                        } else {
                            _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId)
                        }
                        val _tmpTransferPairId: String?
                        if (_stmt.isNull(_columnIndexOfTransferPairId)) {
                            _tmpTransferPairId = null
                        } else {
                            _tmpTransferPairId = _stmt.getText(_columnIndexOfTransferPairId)
                        }
                        val _tmpCommitmentId: Long?
                        if (_stmt.isNull(_columnIndexOfCommitmentId)) {
                            _tmpCommitmentId = null
                        } else {
                            _tmpCommitmentId = _stmt.getLong(_columnIndexOfCommitmentId)
                        }
                        val _tmpAttachmentUri: String?
                        if (_stmt.isNull(_columnIndexOfAttachmentUri)) {
                            _tmpAttachmentUri = null
                        } else {
                            _tmpAttachmentUri = _stmt.getText(_columnIndexOfAttachmentUri)
                        }
                        val _tmpUpdatedAtEpochMs: Long?
                        if (_stmt.isNull(_columnIndexOfUpdatedAtEpochMs)) {
                            _tmpUpdatedAtEpochMs = null
                        } else {
                            _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
                        }
                        // Named arguments tie each read value to its property, so the order of the
                        // reads above does not have to match the constructor.
                        _item =
                            TransactionEntity(
                                id = _tmpId,
                                amountMinor = _tmpAmountMinor,
                                currencyCode = _tmpCurrencyCode,
                                categoryId = _tmpCategoryId,
                                note = _tmpNote,
                                occurredAtEpochMs = _tmpOccurredAtEpochMs,
                                createdAtEpochMs = _tmpCreatedAtEpochMs,
                                source = _tmpSource,
                                ledgerScope = _tmpLedgerScope,
                                splitGroupId = _tmpSplitGroupId,
                                budgetLineId = _tmpBudgetLineId,
                                accountId = _tmpAccountId,
                                transferPairId = _tmpTransferPairId,
                                commitmentId = _tmpCommitmentId,
                                attachmentUri = _tmpAttachmentUri,
                                updatedAtEpochMs = _tmpUpdatedAtEpochMs,
                            )
                        // Rows are appended in the statement's order, so the list keeps the
                        // newest-first sorting.
                        _result.add(_item)
                    }
                    // The list is returned from inside try, and the finally block still closes the
                    // statement before the caller receives it.
                    return _result
                } finally {
                    _stmt.close()
                }
            }
        }
    }
}
