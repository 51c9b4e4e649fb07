/*
 * Finds the single transaction that best matches an expected payment. It must have the same amount
 * and currency, must not already be tied to a commitment or a transfer, and must have been created
 * inside a time window. Among the candidates, it picks the one created closest to a target
 * instant. The caller supplies the connection. The query binds its five parameters, resolves
 * column positions by name, builds one TransactionEntity from the first row, and returns null when
 * nothing qualifies.
 */
package app.dao

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection

import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity

class TransactionMatchQuery(
    val amountMinor: Long,
    val windowStartMs: Long,
    val windowEndMs: Long,
    val targetEpochMs: Long,
    val currencyCode: String,
) : (Any) -> TransactionEntity? {
    override fun invoke(_connection: Any): TransactionEntity? {
        val _connection = _connection as SQLiteConnection
        // BETWEEN includes both window ends. Candidates are ranked by their distance from
        // targetEpochMs. Example: with target 1000 and candidates created at 900 and 1150, the
        // distances are 100 and 150, so the row at 900 wins. Rows at equal distance have no
        // defined order between them, and LIMIT 1 keeps whichever comes first.
        val _sql = "\n        SELECT * FROM transactions\n        WHERE commitmentId IS NULL AND transferPairId IS NULL\n          AND amountMinor = ? AND currencyCode = ?\n          AND createdAtEpochMs BETWEEN ? AND ?\n        ORDER BY ABS(createdAtEpochMs - ?) ASC\n        LIMIT 1\n        "
        val _stmt = _connection.prepare(_sql)
        try {
            var _argIndex = 1
            // Parameters are bound in the order of the SQL placeholders, which differs from the
            // constructor order: amount, currency, window start, window end, then target. Moving a
            // placeholder in the SQL requires renumbering these binds.
            _stmt.bindLong(_argIndex, amountMinor)
            _argIndex = 2
            _stmt.bindText(_argIndex, currencyCode)
            _argIndex = 3
            _stmt.bindLong(_argIndex, windowStartMs)
            _argIndex = 4
            _stmt.bindLong(_argIndex, windowEndMs)
            _argIndex = 5
            _stmt.bindLong(_argIndex, targetEpochMs)
            // Because the query is SELECT *, positions are looked up by column name rather than
            // assumed. A renamed or missing column throws here before any row is read.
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
            val _result: TransactionEntity?
            if (_stmt.step()) {
                val _tmpId: Long
                _tmpId = _stmt.getLong(_columnIndexOfId)
                val _tmpAmountMinor: Long
                _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor)
                val _tmpCurrencyCode: String
                _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
                val _tmpCategoryId: Long
                _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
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
                // The arguments are positional and must follow the TransactionEntity constructor's
                // parameter order. Swapping two values of the same type, such as two Long
                // timestamps, would compile silently.
                _result =
                    TransactionEntity(_tmpId,_tmpAmountMinor,_tmpCurrencyCode,_tmpCategoryId,_tmpNote,_tmpOccurredAtEpochMs,_tmpCreatedAtEpochMs,_tmpSource,_tmpLedgerScope,_tmpSplitGroupId,_tmpBudgetLineId,_tmpAccountId,_tmpTransferPairId,_tmpCommitmentId,_tmpAttachmentUri,_tmpUpdatedAtEpochMs)
            } else {
                _result = null
            }
            return _result
        } finally {
            // The statement is closed on every exit path, including when a column lookup or read
            // throws.
            _stmt.close()
        }
    }

}
