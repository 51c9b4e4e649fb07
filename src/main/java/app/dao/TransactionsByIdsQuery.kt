/*
 * Loads transactions for a caller-built SQL statement whose placeholders are filled, in order,
 * from a list of ids, and maps every returned row into a TransactionEntity. invoke takes the
 * SQLite connection, prepares sql, binds each id as a long from placeholder 1, resolves the
 * sixteen entity columns by name, then steps through the rows collecting entities. Both variant
 * branches run the same binding and mapping code. The statement is closed in finally on every
 * exit.
 */
package app.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

/**
 * Binding is purely positional: id k goes to placeholder k, so sql's placeholders should line up
 * one-to-one with ids; an extra placeholder left unbound stays NULL in SQLite.
 */
class TransactionsByIdsQuery(
    val variant: Int,
    val sql: String,
    val ids: List<Any?>,
) : Function1<Any?, Any?> {
    /**
     * The argument must be a SQLiteConnection; any other object fails the cast before anything is
     * prepared.
     */
    override fun invoke(p0: Any?): Any? {
        val _connection = p0 as SQLiteConnection
        // Variant 0 and every other value take separate branches, but the branches prepare, bind
        // and map identically; a change to one needs the same change in the other.
        when (variant) {
            0 -> {
                // sql is prepared as given; the result order, filtering and any duplicates come
                // from the statement itself, not from this code.
                val _stmt = _connection.prepare(sql)
                try {
                    var _argIndex = 1
                    // Each element must be a non-null Number; a Double is truncated by toLong, so
                    // 7.9 binds as 7.
                    ids.forEach { _item: Any? ->
                        _stmt.bindLong(_argIndex, (_item as Number).toLong())
                        _argIndex++
                    }
                    // getColumnIndexOrThrow resolves each column by its name, so sql may select
                    // extra columns or list them in any order, but omitting any of the sixteen
                    // throws before the first row is read.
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
                    // A fresh list is built per call; with no rows it comes back empty, never
                    // null.
                    val _result = mutableListOf<TransactionEntity>()
                    // step returns true while a row is available and false once the result is
                    // exhausted.
                    while (_stmt.step()) {
                        val _item_1: TransactionEntity
                        val _tmpId: Long
                        // id, amountMinor, categoryId and the two timestamps occurredAtEpochMs and
                        // createdAtEpochMs are read as non-null longs.
                        _tmpId = _stmt.getLong(_columnIndexOfId)
                        val _tmpAmountMinor: Long
                        _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor)
                        val _tmpCurrencyCode: String
                        // currencyCode, source and ledgerScope go into non-null strings without an
                        // isNull check.
                        _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
                        val _tmpCategoryId: Long
                        _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
                        // Each nullable column is tested with isNull before its getter, turning
                        // SQL NULL into Kotlin null for the optional entity fields.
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
                        // splitGroupId, transferPairId and attachmentUri are optional text columns
                        // read the same way.
                        val _tmpSplitGroupId: String?
                        if (_stmt.isNull(_columnIndexOfSplitGroupId)) {
                            _tmpSplitGroupId = null
                        } else {
                            _tmpSplitGroupId = _stmt.getText(_columnIndexOfSplitGroupId)
                        }
                        // budgetLineId, accountId and commitmentId are optional longs and follow
                        // the same NULL check.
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
                        // updatedAtEpochMs may be NULL, unlike the two other timestamps, which are
                        // read without a check.
                        val _tmpUpdatedAtEpochMs: Long?
                        if (_stmt.isNull(_columnIndexOfUpdatedAtEpochMs)) {
                            _tmpUpdatedAtEpochMs = null
                        } else {
                            _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
                        }
                        // Named arguments bind each value to its property, so the read order above
                        // need not match the constructor's parameter order.
                        _item_1 =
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
                        // Entities are appended in the order the statement yields rows.
                        _result.add(_item_1)
                    }
                    // Returning from inside try still runs finally, so the statement is closed
                    // before the list reaches the caller.
                    return _result
                } finally {
                    // close runs on every exit, including a failed cast, bind or missing column,
                    // so no prepared statement is left open.
                    _stmt.close()
                }
            }
            else -> {
                // This branch prepares the same caller-supplied sql as variant 0.
                val _stmt = _connection.prepare(sql)
                try {
                    var _argIndex = 1
                    // Binding matches variant 0: three ids fill placeholders 1, 2 and 3 in list
                    // order.
                    ids.forEach { _item: Any? ->
                        _stmt.bindLong(_argIndex, (_item as Number).toLong())
                        _argIndex++
                    }
                    // Column lookups use the same sixteen names as in variant 0 and throw the same
                    // way when one is absent.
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
                    // Only the local names carry a _1 suffix in this branch; the values read and
                    // the entity built are the same.
                    val _result = mutableListOf<TransactionEntity>()
                    // Rows are consumed one step at a time until step reports no further row.
                    while (_stmt.step()) {
                        val _item_1: TransactionEntity
                        val _tmpId_1: Long
                        _tmpId_1 = _stmt.getLong(_columnIndexOfId)
                        val _tmpAmountMinor_1: Long
                        // Amount and category id are non-null longs read directly from their
                        // columns.
                        _tmpAmountMinor_1 =
                            _stmt.getLong(_columnIndexOfAmountMinor)
                        val _tmpCurrencyCode_1: String
                        _tmpCurrencyCode_1 =
                            _stmt.getText(_columnIndexOfCurrencyCode)
                        val _tmpCategoryId_1: Long
                        _tmpCategoryId_1 =
                            _stmt.getLong(_columnIndexOfCategoryId)
                        // note becomes null when the column holds SQL NULL, otherwise its text.
                        val _tmpNote_1: String?
                        if (_stmt.isNull(_columnIndexOfNote)) {
                            _tmpNote_1 = null
                        } else {
                            _tmpNote_1 = _stmt.getText(_columnIndexOfNote)
                        }
                        val _tmpOccurredAtEpochMs_1: Long
                        _tmpOccurredAtEpochMs_1 =
                            _stmt.getLong(_columnIndexOfOccurredAtEpochMs)
                        val _tmpCreatedAtEpochMs_1: Long
                        _tmpCreatedAtEpochMs_1 =
                            _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
                        val _tmpSource_1: String
                        _tmpSource_1 = _stmt.getText(_columnIndexOfSource)
                        val _tmpLedgerScope_1: String
                        _tmpLedgerScope_1 = _stmt.getText(_columnIndexOfLedgerScope)
                        val _tmpSplitGroupId_1: String?
                        if (_stmt.isNull(_columnIndexOfSplitGroupId)) {
                            _tmpSplitGroupId_1 = null
                        } else {
                            _tmpSplitGroupId_1 =
                                _stmt.getText(_columnIndexOfSplitGroupId)
                        }
                        // The optional long columns budgetLineId, accountId and commitmentId map
                        // NULL to null.
                        val _tmpBudgetLineId_1: Long?
                        if (_stmt.isNull(_columnIndexOfBudgetLineId)) {
                            _tmpBudgetLineId_1 = null
                        } else {
                            _tmpBudgetLineId_1 =
                                _stmt.getLong(_columnIndexOfBudgetLineId)
                        }
                        val _tmpAccountId_1: Long?
                        if (_stmt.isNull(_columnIndexOfAccountId)) {
                            _tmpAccountId_1 = null
                        } else {
                            _tmpAccountId_1 = _stmt.getLong(_columnIndexOfAccountId)
                        }
                        val _tmpTransferPairId_1: String?
                        if (_stmt.isNull(_columnIndexOfTransferPairId)) {
                            _tmpTransferPairId_1 = null
                        } else {
                            _tmpTransferPairId_1 =
                                _stmt.getText(_columnIndexOfTransferPairId)
                        }
                        val _tmpCommitmentId_1: Long?
                        if (_stmt.isNull(_columnIndexOfCommitmentId)) {
                            _tmpCommitmentId_1 = null
                        } else {
                            _tmpCommitmentId_1 =
                                _stmt.getLong(_columnIndexOfCommitmentId)
                        }
                        val _tmpAttachmentUri_1: String?
                        if (_stmt.isNull(_columnIndexOfAttachmentUri)) {
                            _tmpAttachmentUri_1 = null
                        } else {
                            _tmpAttachmentUri_1 = _stmt.getText(_columnIndexOfAttachmentUri)
                        }
                        // updatedAtEpochMs is the only timestamp allowed to be null here.
                        val _tmpUpdatedAtEpochMs_1: Long?
                        if (_stmt.isNull(_columnIndexOfUpdatedAtEpochMs)) {
                            _tmpUpdatedAtEpochMs_1 = null
                        } else {
                            _tmpUpdatedAtEpochMs_1 =
                                _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
                        }
                        // The entity is built with named arguments, matching the mapping in
                        // variant 0 field for field.
                        _item_1 =
                            TransactionEntity(
                                id = _tmpId_1,
                                amountMinor = _tmpAmountMinor_1,
                                currencyCode = _tmpCurrencyCode_1,
                                categoryId = _tmpCategoryId_1,
                                note = _tmpNote_1,
                                occurredAtEpochMs = _tmpOccurredAtEpochMs_1,
                                createdAtEpochMs = _tmpCreatedAtEpochMs_1,
                                source = _tmpSource_1,
                                ledgerScope = _tmpLedgerScope_1,
                                splitGroupId = _tmpSplitGroupId_1,
                                budgetLineId = _tmpBudgetLineId_1,
                                accountId = _tmpAccountId_1,
                                transferPairId = _tmpTransferPairId_1,
                                commitmentId = _tmpCommitmentId_1,
                                attachmentUri = _tmpAttachmentUri_1,
                                updatedAtEpochMs = _tmpUpdatedAtEpochMs_1,
                            )
                        // Rows keep the statement's order in the returned list.
                        _result.add(_item_1)
                    }
                    // An empty result gives an empty list; the list is mutable but reaches the
                    // caller typed only as Any?.
                    return _result
                } finally {
                    // The statement is released here whether the loop finished or threw.
                    _stmt.close()
                }
            }
        }
    }
}
