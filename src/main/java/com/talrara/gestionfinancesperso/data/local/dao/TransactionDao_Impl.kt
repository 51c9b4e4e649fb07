/*
 * Reads and writes rows of the transactions table through a Room database, turning each row into a
 * TransactionEntity of sixteen columns and back. Writes go through two adapters built once in init
 * or through hand-built UPDATE and DELETE statements, and performSuspending runs every one of them
 * on a writable connection inside a transaction. One-off reads use performSuspending on a
 * read-only connection. The observe methods wrap the same kind of query in createFlow, so it runs
 * again and emits again after each change to the table. Row-reading queries find column indices by
 * name, walk the rows with step() and test isNull before each nullable column, and every statement
 * is closed once its block ends. Several aggregates join categories and use its kind to choose
 * rows or the sign of an amount.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.talrara.gestionfinancesperso.data.local.entity.TransactionEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements TransactionDao over one RoomDatabase. The adapters below hold the INSERT and UPDATE
 * text and their bind order. Each query method prepares its own statement on the connection Room
 * hands to its block and closes that statement before returning.
 */
@Suppress("UNCHECKED_CAST")
public class TransactionDao_Impl(
  __db: RoomDatabase,
) : TransactionDao {
  /**
   * The database every call runs against. performSuspending and createFlow take it to borrow a
   * connection, and the Flow methods also use it to learn of writes to the transactions table.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insert and insertAll. The column list in its INSERT and the
   * index order in its bind must stay in step with each other.
   */
  private val __insertAdapterOfTransactionEntity: EntityInsertAdapter<TransactionEntity>

  /**
   * Used only by update. Its statement has seventeen parameters: the sixteen SET values, then the
   * id again for the WHERE clause.
   */
  private val __updateAdapterOfTransactionEntity: EntityDeleteOrUpdateAdapter<TransactionEntity>
  /**
   * The adapters are anonymous subclasses created here, after __db is set. Both only describe SQL
   * and binding and run nothing until a write method passes them a connection.
   */
  init {
    this.__db = __db
    // INSERT OR ABORT makes a constraint clash, such as an existing id, fail the statement with an
    // exception rather than replace or skip the row. nullif(?, 0) turns an id of 0 into NULL so
    // that the database assigns the key. An entity built with id 0 is stored under a fresh id,
    // while an entity with id 15 is inserted as 15.
    this.__insertAdapterOfTransactionEntity = object : EntityInsertAdapter<TransactionEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `transactions` (`id`,`amountMinor`,`currencyCode`,`categoryId`,`note`,`occurredAtEpochMs`,`createdAtEpochMs`,`source`,`ledgerScope`,`splitGroupId`,`budgetLineId`,`accountId`,`transferPairId`,`commitmentId`,`attachmentUri`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameters are numbered from 1 in the same order as the column list above, so parameter 4
      // is categoryId and parameter 16 is updatedAtEpochMs. Moving a column in one place without
      // the other would store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: TransactionEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.amountMinor)
        statement.bindText(3, entity.currencyCode)
        statement.bindLong(4, entity.categoryId)
        val _tmpNote: String? = entity.note
        // Nullable fields need their own branch because bindText and bindLong take non-null
        // values. A null note is written as SQL NULL at position 5.
        if (_tmpNote == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpNote)
        }
        statement.bindLong(6, entity.occurredAtEpochMs)
        statement.bindLong(7, entity.createdAtEpochMs)
        statement.bindText(8, entity.source)
        statement.bindText(9, entity.ledgerScope)
        // splitGroupId, transferPairId and attachmentUri are bound as text, and budgetLineId,
        // accountId and commitmentId as integers. Each one is stored as NULL when it is absent.
        val _tmpSplitGroupId: String? = entity.splitGroupId
        if (_tmpSplitGroupId == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpSplitGroupId)
        }
        val _tmpBudgetLineId: Long? = entity.budgetLineId
        if (_tmpBudgetLineId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpBudgetLineId)
        }
        val _tmpAccountId: Long? = entity.accountId
        if (_tmpAccountId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpAccountId)
        }
        val _tmpTransferPairId: String? = entity.transferPairId
        if (_tmpTransferPairId == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpTransferPairId)
        }
        val _tmpCommitmentId: Long? = entity.commitmentId
        if (_tmpCommitmentId == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpCommitmentId)
        }
        val _tmpAttachmentUri: String? = entity.attachmentUri
        if (_tmpAttachmentUri == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpAttachmentUri)
        }
        // updatedAtEpochMs is nullable, so a row inserted without it keeps NULL there until
        // update, assignBudgetLine or reassignBudgetLine writes a value.
        val _tmpUpdatedAtEpochMs: Long? = entity.updatedAtEpochMs
        if (_tmpUpdatedAtEpochMs == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpUpdatedAtEpochMs)
        }
      }
    }
    // UPDATE OR ABORT rewrites every column of the row whose id matches, including id itself. The
    // new id is the same value the row is matched on, so the key never changes. A constraint
    // failure aborts with an exception, and an id with no row changes nothing.
    this.__updateAdapterOfTransactionEntity = object : EntityDeleteOrUpdateAdapter<TransactionEntity>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `transactions` SET `id` = ?,`amountMinor` = ?,`currencyCode` = ?,`categoryId` = ?,`note` = ?,`occurredAtEpochMs` = ?,`createdAtEpochMs` = ?,`source` = ?,`ledgerScope` = ?,`splitGroupId` = ?,`budgetLineId` = ?,`accountId` = ?,`transferPairId` = ?,`commitmentId` = ?,`attachmentUri` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"

      // Positions 1 to 16 follow the same order as the insert adapter's bind, so insert and update
      // write the entity's fields to the same columns.
      protected override fun bind(statement: SQLiteStatement, entity: TransactionEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.amountMinor)
        statement.bindText(3, entity.currencyCode)
        statement.bindLong(4, entity.categoryId)
        val _tmpNote: String? = entity.note
        if (_tmpNote == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpNote)
        }
        statement.bindLong(6, entity.occurredAtEpochMs)
        statement.bindLong(7, entity.createdAtEpochMs)
        statement.bindText(8, entity.source)
        statement.bindText(9, entity.ledgerScope)
        val _tmpSplitGroupId: String? = entity.splitGroupId
        if (_tmpSplitGroupId == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpSplitGroupId)
        }
        val _tmpBudgetLineId: Long? = entity.budgetLineId
        if (_tmpBudgetLineId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpBudgetLineId)
        }
        val _tmpAccountId: Long? = entity.accountId
        if (_tmpAccountId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpAccountId)
        }
        val _tmpTransferPairId: String? = entity.transferPairId
        if (_tmpTransferPairId == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpTransferPairId)
        }
        val _tmpCommitmentId: Long? = entity.commitmentId
        if (_tmpCommitmentId == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpCommitmentId)
        }
        val _tmpAttachmentUri: String? = entity.attachmentUri
        if (_tmpAttachmentUri == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpAttachmentUri)
        }
        val _tmpUpdatedAtEpochMs: Long? = entity.updatedAtEpochMs
        if (_tmpUpdatedAtEpochMs == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, _tmpUpdatedAtEpochMs)
        }
        // Position 17 is the WHERE id. Left unbound, it would stay NULL and id = NULL would match
        // no row.
        statement.bindLong(17, entity.id)
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction (the false, true arguments). Returns the
   * row id that the adapter reads back after the insert, which for an id of 0 is the newly
   * assigned key. An OR ABORT failure propagates as an exception.
   */
  public override suspend fun insert(item: TransactionEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfTransactionEntity.insertAndReturnId(_connection, item)
    _result
  }

  /**
   * All items are inserted in one transaction, and the ids come back in list order, one per item.
   * An exception on any row ends the block, so the transaction is rolled back and none of the list
   * is kept.
   */
  public override suspend fun insertAll(items: List<TransactionEntity>): List<Long> = performSuspending(__db, false, true) { _connection ->
    val _result: List<Long> = __insertAdapterOfTransactionEntity.insertAndReturnIdsList(_connection, items)
    _result
  }

  /**
   * handle computes a count of affected rows, but update discards it, so callers cannot tell
   * whether the id existed.
   */
  public override suspend fun update(item: TransactionEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfTransactionEntity.handle(_connection, item)
  }

  /**
   * Returns every transaction with the latest occurredAtEpochMs first. Rows that share a timestamp
   * are ordered by id descending, so their order stays the same between emissions.
   */
  public override fun observeAll(): Flow<List<TransactionEntity>> {
    val _sql: String = "SELECT * FROM transactions ORDER BY occurredAtEpochMs DESC, id DESC"
    // createFlow runs the block once when the Flow is collected, then again each time a write to
    // the transactions table is reported, and emits the full list afresh each time. The false
    // argument means the read is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * fixes no column positions, so each index is looked up by name once before the
        // loop. If a column is missing from the result, getColumnIndexOrThrow throws instead of
        // letting the loop read the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfOccurredAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "occurredAtEpochMs")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfSplitGroupId: Int = getColumnIndexOrThrow(_stmt, "splitGroupId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfTransferPairId: Int = getColumnIndexOrThrow(_stmt, "transferPairId")
        val _columnIndexOfCommitmentId: Int = getColumnIndexOrThrow(_stmt, "commitmentId")
        val _columnIndexOfAttachmentUri: Int = getColumnIndexOrThrow(_stmt, "attachmentUri")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<TransactionEntity> = mutableListOf()
        // Each step() moves to the next row and returns false after the last one, so an empty
        // table emits an empty list.
        while (_stmt.step()) {
          val _item: TransactionEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAmountMinor: Long
          _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpCategoryId: Long
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
          // isNull is tested first so that an absent value stays null instead of being read as a
          // number or as text. Non-null columns such as amountMinor are read directly.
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
          // Constructor arguments are positional, in the same order as the table columns. Swapping
          // two arguments of the same type, such as the two timestamps, would still compile and
          // would silently mix the values up.
          _item = TransactionEntity(_tmpId,_tmpAmountMinor,_tmpCurrencyCode,_tmpCategoryId,_tmpNote,_tmpOccurredAtEpochMs,_tmpCreatedAtEpochMs,_tmpSource,_tmpLedgerScope,_tmpSplitGroupId,_tmpBudgetLineId,_tmpAccountId,_tmpTransferPairId,_tmpCommitmentId,_tmpAttachmentUri,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed in finally, so a throw from a lookup or a read does not leave it
        // open on the connection.
        _stmt.close()
      }
    }
  }

  /**
   * Read-only and without a transaction (the true, false arguments). LIMIT 1 and a single step()
   * give the row with this id, or null when no row has it.
   */
  public override suspend fun byId(id: Long): TransactionEntity? {
    val _sql: String = "SELECT * FROM transactions WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Parameter indices start at 1, and id fills the only placeholder.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfOccurredAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "occurredAtEpochMs")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfSplitGroupId: Int = getColumnIndexOrThrow(_stmt, "splitGroupId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfTransferPairId: Int = getColumnIndexOrThrow(_stmt, "transferPairId")
        val _columnIndexOfCommitmentId: Int = getColumnIndexOrThrow(_stmt, "commitmentId")
        val _columnIndexOfAttachmentUri: Int = getColumnIndexOrThrow(_stmt, "attachmentUri")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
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
          _result = TransactionEntity(_tmpId,_tmpAmountMinor,_tmpCurrencyCode,_tmpCategoryId,_tmpNote,_tmpOccurredAtEpochMs,_tmpCreatedAtEpochMs,_tmpSource,_tmpLedgerScope,_tmpSplitGroupId,_tmpBudgetLineId,_tmpAccountId,_tmpTransferPairId,_tmpCommitmentId,_tmpAttachmentUri,_tmpUpdatedAtEpochMs)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The window is half-open. With startInclusive = 1000 and endExclusive = 2000, a row at 1000 is
   * included and a row at 2000 is not, so two windows that share an edge never both count the same
   * row.
   */
  public override fun observeInRange(startInclusive: Long, endExclusive: Long): Flow<List<TransactionEntity>> {
    // trimMargin keeps only the text after each leading |, and the leftover whitespace and blank
    // lines have no effect on the query.
    val _sql: String = """
        |
        |        SELECT * FROM transactions
        |        WHERE occurredAtEpochMs >= ? AND occurredAtEpochMs < ?
        |        ORDER BY occurredAtEpochMs DESC, id DESC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding follows the placeholders from left to right: start first, then end.
        _stmt.bindLong(_argIndex, startInclusive)
        _argIndex = 2
        _stmt.bindLong(_argIndex, endExclusive)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfOccurredAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "occurredAtEpochMs")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfSplitGroupId: Int = getColumnIndexOrThrow(_stmt, "splitGroupId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfTransferPairId: Int = getColumnIndexOrThrow(_stmt, "transferPairId")
        val _columnIndexOfCommitmentId: Int = getColumnIndexOrThrow(_stmt, "commitmentId")
        val _columnIndexOfAttachmentUri: Int = getColumnIndexOrThrow(_stmt, "attachmentUri")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<TransactionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TransactionEntity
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
          _item = TransactionEntity(_tmpId,_tmpAmountMinor,_tmpCurrencyCode,_tmpCategoryId,_tmpNote,_tmpOccurredAtEpochMs,_tmpCreatedAtEpochMs,_tmpSource,_tmpLedgerScope,_tmpSplitGroupId,_tmpBudgetLineId,_tmpAccountId,_tmpTransferPairId,_tmpCommitmentId,_tmpAttachmentUri,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Adds a ledger filter on top of the half-open time window. scope is bound twice because it
   * fills two placeholders. With scope = "ALL" the first test is true and every ledgerScope
   * passes. With scope = "BUSINESS" only rows whose ledgerScope is exactly "BUSINESS" are kept.
   * The comparison is case-sensitive, so "all" selects rows whose ledgerScope is "all".
   */
  public override fun observeInRangeScoped(
    startInclusive: Long,
    endExclusive: Long,
    scope: String,
  ): Flow<List<TransactionEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM transactions
        |        WHERE occurredAtEpochMs >= ? AND occurredAtEpochMs < ?
        |          AND (? = 'ALL' OR ledgerScope = ?)
        |        ORDER BY occurredAtEpochMs DESC, id DESC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startInclusive)
        _argIndex = 2
        _stmt.bindLong(_argIndex, endExclusive)
        // Positions 3 and 4 must both carry scope. If only one were bound, the other would stay
        // NULL, and NULL = 'ALL' is never true.
        _argIndex = 3
        _stmt.bindText(_argIndex, scope)
        _argIndex = 4
        _stmt.bindText(_argIndex, scope)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfOccurredAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "occurredAtEpochMs")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfSplitGroupId: Int = getColumnIndexOrThrow(_stmt, "splitGroupId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfTransferPairId: Int = getColumnIndexOrThrow(_stmt, "transferPairId")
        val _columnIndexOfCommitmentId: Int = getColumnIndexOrThrow(_stmt, "commitmentId")
        val _columnIndexOfAttachmentUri: Int = getColumnIndexOrThrow(_stmt, "attachmentUri")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<TransactionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TransactionEntity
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
          _item = TransactionEntity(_tmpId,_tmpAmountMinor,_tmpCurrencyCode,_tmpCategoryId,_tmpNote,_tmpOccurredAtEpochMs,_tmpCreatedAtEpochMs,_tmpSource,_tmpLedgerScope,_tmpSplitGroupId,_tmpBudgetLineId,_tmpAccountId,_tmpTransferPairId,_tmpCommitmentId,_tmpAttachmentUri,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches notes that contain fragment anywhere, because the SQL wraps the bound value in % on
   * both sides. SQLite's LIKE ignores ASCII case by default, so "taxi" matches "Taxi to airport".
   * Rows with a NULL note never match, and an empty fragment matches every non-null note. Any % or
   * _ inside fragment acts as a wildcard, since the query gives no ESCAPE clause.
   */
  public override fun observeByNoteLike(fragment: String): Flow<List<TransactionEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM transactions
        |        WHERE note LIKE '%' || ? || '%'
        |        ORDER BY occurredAtEpochMs DESC, id DESC
        |        
        """.trimMargin()
    return createFlow(__db, false, arrayOf("transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The fragment is bound as a parameter, so its text is compared as a value and never
        // parsed as SQL.
        _stmt.bindText(_argIndex, fragment)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfOccurredAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "occurredAtEpochMs")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfSplitGroupId: Int = getColumnIndexOrThrow(_stmt, "splitGroupId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfTransferPairId: Int = getColumnIndexOrThrow(_stmt, "transferPairId")
        val _columnIndexOfCommitmentId: Int = getColumnIndexOrThrow(_stmt, "commitmentId")
        val _columnIndexOfAttachmentUri: Int = getColumnIndexOrThrow(_stmt, "attachmentUri")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<TransactionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TransactionEntity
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
          _item = TransactionEntity(_tmpId,_tmpAmountMinor,_tmpCurrencyCode,_tmpCategoryId,_tmpNote,_tmpOccurredAtEpochMs,_tmpCreatedAtEpochMs,_tmpSource,_tmpLedgerScope,_tmpSplitGroupId,_tmpBudgetLineId,_tmpAccountId,_tmpTransferPairId,_tmpCommitmentId,_tmpAttachmentUri,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the total row count, then emits again whenever a write to the transactions table is
   * reported.
   */
  public override fun observeCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM transactions"
    return createFlow(__db, false, arrayOf("transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields one row, so the 0 branch only covers a step that returns no row.
        // getLong(0).toInt() narrows the count to an Int.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts rows tied to one commitment whose occurredAtEpochMs falls in [dayStart, dayEnd).
   * Passing one midnight and the next counts that day only. A result above zero shows that at
   * least one such row already exists for that day.
   */
  public override suspend fun countForCommitmentOnDay(
    commitmentId: Long,
    dayStart: Long,
    dayEnd: Long,
  ): Int {
    val _sql: String = """
        |
        |        SELECT COUNT(*) FROM transactions
        |        WHERE commitmentId = ?
        |          AND occurredAtEpochMs >= ?
        |          AND occurredAtEpochMs < ?
        |        
        """.trimMargin()
    // A single read on a read-only connection. Unlike the observe methods, it does not run again
    // when the table changes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding order is commitmentId, dayStart, dayEnd, matching the three placeholders from
        // top to bottom.
        _stmt.bindLong(_argIndex, commitmentId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, dayStart)
        _argIndex = 3
        _stmt.bindLong(_argIndex, dayEnd)
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row that shares one splitGroupId, lowest id first. This ascending id order
   * differs from the date-descending lists elsewhere. An unknown group gives an empty list. Rows
   * whose splitGroupId is NULL never match, since NULL = ? is never true.
   */
  public override suspend fun bySplitGroupId(groupId: String): List<TransactionEntity> {
    val _sql: String = "SELECT * FROM transactions WHERE splitGroupId = ? ORDER BY id"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, groupId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfOccurredAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "occurredAtEpochMs")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfSplitGroupId: Int = getColumnIndexOrThrow(_stmt, "splitGroupId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfTransferPairId: Int = getColumnIndexOrThrow(_stmt, "transferPairId")
        val _columnIndexOfCommitmentId: Int = getColumnIndexOrThrow(_stmt, "commitmentId")
        val _columnIndexOfAttachmentUri: Int = getColumnIndexOrThrow(_stmt, "attachmentUri")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<TransactionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TransactionEntity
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
          _item = TransactionEntity(_tmpId,_tmpAmountMinor,_tmpCurrencyCode,_tmpCategoryId,_tmpNote,_tmpOccurredAtEpochMs,_tmpCreatedAtEpochMs,_tmpSource,_tmpLedgerScope,_tmpSplitGroupId,_tmpBudgetLineId,_tmpAccountId,_tmpTransferPairId,_tmpCommitmentId,_tmpAttachmentUri,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-off read of one category's rows in the half-open window, newest occurredAtEpochMs first.
   * It returns a plain list and does not follow later changes.
   */
  public override suspend fun listForCategoryInRange(
    categoryId: Long,
    startInclusive: Long,
    endExclusive: Long,
  ): List<TransactionEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM transactions
        |        WHERE categoryId = ?
        |          AND occurredAtEpochMs >= ?
        |          AND occurredAtEpochMs < ?
        |        ORDER BY occurredAtEpochMs DESC, id DESC
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binding order is categoryId, then the window start and end, matching the placeholders.
        _stmt.bindLong(_argIndex, categoryId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, startInclusive)
        _argIndex = 3
        _stmt.bindLong(_argIndex, endExclusive)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfOccurredAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "occurredAtEpochMs")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfSplitGroupId: Int = getColumnIndexOrThrow(_stmt, "splitGroupId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfTransferPairId: Int = getColumnIndexOrThrow(_stmt, "transferPairId")
        val _columnIndexOfCommitmentId: Int = getColumnIndexOrThrow(_stmt, "commitmentId")
        val _columnIndexOfAttachmentUri: Int = getColumnIndexOrThrow(_stmt, "attachmentUri")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<TransactionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TransactionEntity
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
          _item = TransactionEntity(_tmpId,_tmpAmountMinor,_tmpCurrencyCode,_tmpCategoryId,_tmpNote,_tmpOccurredAtEpochMs,_tmpCreatedAtEpochMs,_tmpSource,_tmpLedgerScope,_tmpSplitGroupId,_tmpBudgetLineId,_tmpAccountId,_tmpTransferPairId,_tmpCommitmentId,_tmpAttachmentUri,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Totals amountMinor for rows whose category has the given kind, within the window, the ledger
   * scope and one currency. Transfer rows, those with transferPairId set, are left out. The INNER
   * JOIN drops any row whose categoryId has no matching categories row. COALESCE turns the NULL
   * that SUM returns over no rows into 0. Two EUR expense rows of 1500 and 250 in range give 1750.
   */
  public override suspend fun sumByKind(
    kind: String,
    startInclusive: Long,
    endExclusive: Long,
    scope: String,
    currencyCode: String,
  ): Long {
    val _sql: String = """
        |
        |        SELECT COALESCE(SUM(amountMinor), 0) FROM transactions t
        |        INNER JOIN categories c ON c.id = t.categoryId
        |        WHERE c.kind = ?
        |          AND t.occurredAtEpochMs >= ?
        |          AND t.occurredAtEpochMs < ?
        |          AND (? = 'ALL' OR t.ledgerScope = ?)
        |          AND t.currencyCode = ?
        |          AND t.transferPairId IS NULL
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Six placeholders, in order: kind, start, end, scope twice for the 'ALL' test, then
        // currencyCode.
        _stmt.bindText(_argIndex, kind)
        _argIndex = 2
        _stmt.bindLong(_argIndex, startInclusive)
        _argIndex = 3
        _stmt.bindLong(_argIndex, endExclusive)
        _argIndex = 4
        _stmt.bindText(_argIndex, scope)
        _argIndex = 5
        _stmt.bindText(_argIndex, scope)
        _argIndex = 6
        _stmt.bindText(_argIndex, currencyCode)
        val _result: Long
        // The aggregate always returns one row, and getLong(0) reads the total from it.
        if (_stmt.step()) {
          _result = _stmt.getLong(0)
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sums one account's non-transfer rows, with the sign taken from the category: INCOME adds and
   * every other kind subtracts. Income of 10000 and an expense of 2500 give 7500. No currency
   * filter is applied, so amounts are added as stored whatever their currencyCode. Rows with no
   * matching category are dropped by the join, and an account with no rows gives 0.
   */
  public override suspend fun netForAccountExcludingTransfers(accountId: Long): Long {
    val _sql: String = """
        |
        |        SELECT COALESCE(SUM(
        |          CASE WHEN c.kind = 'INCOME' THEN t.amountMinor ELSE -t.amountMinor END
        |        ), 0)
        |        FROM transactions t
        |        INNER JOIN categories c ON c.id = t.categoryId
        |        WHERE t.accountId = ?
        |          AND t.transferPairId IS NULL
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, accountId)
        val _result: Long
        if (_stmt.step()) {
          _result = _stmt.getLong(0)
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Works like netForAccountExcludingTransfers but keeps transfer rows. Traced case by case, every
   * branch of the CASE signs the same way, whether or not transferPairId is set: INCOME adds, and
   * EXPENSE or any other kind subtracts. Income of 10000, an expense of 2500 and a transfer row of
   * 3000 under an INCOME category give 10500. With no rows the result is 0.
   */
  public override suspend fun balanceDeltaForAccount(accountId: Long): Long {
    val _sql: String = """
        |
        |        SELECT COALESCE(SUM(
        |          CASE
        |            WHEN t.transferPairId IS NOT NULL AND c.kind = 'INCOME' THEN t.amountMinor
        |            WHEN t.transferPairId IS NOT NULL AND c.kind = 'EXPENSE' THEN -t.amountMinor
        |            WHEN c.kind = 'INCOME' THEN t.amountMinor
        |            ELSE -t.amountMinor
        |          END
        |        ), 0)
        |        FROM transactions t
        |        INNER JOIN categories c ON c.id = t.categoryId
        |        WHERE t.accountId = ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, accountId)
        val _result: Long
        if (_stmt.step()) {
          _result = _stmt.getLong(0)
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds expense rows in the window that carry no budget line and are not transfers, newest
   * first.
   */
  public override suspend fun listOrphanExpenses(startInclusive: Long, endExclusive: Long):
      List<TransactionEntity> {
    // SELECT t.* returns only the transaction columns, so the name lookups below cannot pick up
    // the id column of categories.
    val _sql: String = """
        |
        |        SELECT t.* FROM transactions t
        |        INNER JOIN categories c ON c.id = t.categoryId
        |        WHERE c.kind = 'EXPENSE'
        |          AND t.budgetLineId IS NULL
        |          AND t.transferPairId IS NULL
        |          AND t.occurredAtEpochMs >= ?
        |          AND t.occurredAtEpochMs < ?
        |        ORDER BY t.occurredAtEpochMs DESC, t.id DESC
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, startInclusive)
        _argIndex = 2
        _stmt.bindLong(_argIndex, endExclusive)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfOccurredAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "occurredAtEpochMs")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfSplitGroupId: Int = getColumnIndexOrThrow(_stmt, "splitGroupId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfTransferPairId: Int = getColumnIndexOrThrow(_stmt, "transferPairId")
        val _columnIndexOfCommitmentId: Int = getColumnIndexOrThrow(_stmt, "commitmentId")
        val _columnIndexOfAttachmentUri: Int = getColumnIndexOrThrow(_stmt, "attachmentUri")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<TransactionEntity> = mutableListOf()
        // Each matching row becomes one entity, so an empty window, or one with every expense
        // already assigned, returns an empty list.
        while (_stmt.step()) {
          val _item: TransactionEntity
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
          _item = TransactionEntity(_tmpId,_tmpAmountMinor,_tmpCurrencyCode,_tmpCategoryId,_tmpNote,_tmpOccurredAtEpochMs,_tmpCreatedAtEpochMs,_tmpSource,_tmpLedgerScope,_tmpSplitGroupId,_tmpBudgetLineId,_tmpAccountId,_tmpTransferPairId,_tmpCommitmentId,_tmpAttachmentUri,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows assigned to one budget line within the window, newest first. Rows with a NULL
   * budgetLineId never match.
   */
  public override suspend fun listForBudgetLine(
    budgetLineId: Long,
    startInclusive: Long,
    endExclusive: Long,
  ): List<TransactionEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM transactions
        |        WHERE budgetLineId = ?
        |          AND occurredAtEpochMs >= ?
        |          AND occurredAtEpochMs < ?
        |        ORDER BY occurredAtEpochMs DESC, id DESC
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, budgetLineId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, startInclusive)
        _argIndex = 3
        _stmt.bindLong(_argIndex, endExclusive)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfOccurredAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "occurredAtEpochMs")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfSplitGroupId: Int = getColumnIndexOrThrow(_stmt, "splitGroupId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfTransferPairId: Int = getColumnIndexOrThrow(_stmt, "transferPairId")
        val _columnIndexOfCommitmentId: Int = getColumnIndexOrThrow(_stmt, "commitmentId")
        val _columnIndexOfAttachmentUri: Int = getColumnIndexOrThrow(_stmt, "attachmentUri")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<TransactionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TransactionEntity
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
          _item = TransactionEntity(_tmpId,_tmpAmountMinor,_tmpCurrencyCode,_tmpCategoryId,_tmpNote,_tmpOccurredAtEpochMs,_tmpCreatedAtEpochMs,_tmpSource,_tmpLedgerScope,_tmpSplitGroupId,_tmpBudgetLineId,_tmpAccountId,_tmpTransferPairId,_tmpCommitmentId,_tmpAttachmentUri,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Does the same as listForBudgetLine for several lines at once. The SQL is built on each call,
   * because the IN list needs one placeholder per id.
   */
  public override suspend fun listForBudgetLines(
    budgetLineIds: List<Long>,
    startInclusive: Long,
    endExclusive: Long,
  ): List<TransactionEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT * FROM transactions\n")
    _stringBuilder.append("        WHERE budgetLineId IN (")
    val _inputSize: Int = budgetLineIds.size
    // appendPlaceholders writes one ? per id, separated by commas, so three ids give ?,?,?. SQLite
    // accepts an empty list, which makes IN () false and returns nothing. A list longer than
    // SQLite's host parameter limit makes prepare fail.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("          AND occurredAtEpochMs >= ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("          AND occurredAtEpochMs < ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ORDER BY occurredAtEpochMs DESC, id DESC")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Ids fill positions 1 to n in list order. With ids [7, 9] they take positions 1 and 2, so
        // startInclusive goes to 3 and endExclusive to 4, which is what 1 + _inputSize and 2 +
        // _inputSize compute.
        for (_item: Long in budgetLineIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        // The loop has already left _argIndex at n + 1. Setting it from _inputSize ties the two
        // window bounds to the list length rather than to the loop.
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, startInclusive)
        _argIndex = 2 + _inputSize
        _stmt.bindLong(_argIndex, endExclusive)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfNote: Int = getColumnIndexOrThrow(_stmt, "note")
        val _columnIndexOfOccurredAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "occurredAtEpochMs")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfSource: Int = getColumnIndexOrThrow(_stmt, "source")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfSplitGroupId: Int = getColumnIndexOrThrow(_stmt, "splitGroupId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfTransferPairId: Int = getColumnIndexOrThrow(_stmt, "transferPairId")
        val _columnIndexOfCommitmentId: Int = getColumnIndexOrThrow(_stmt, "commitmentId")
        val _columnIndexOfAttachmentUri: Int = getColumnIndexOrThrow(_stmt, "attachmentUri")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<TransactionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: TransactionEntity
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
          _item_1 = TransactionEntity(_tmpId,_tmpAmountMinor,_tmpCurrencyCode,_tmpCategoryId,_tmpNote,_tmpOccurredAtEpochMs,_tmpCreatedAtEpochMs,_tmpSource,_tmpLedgerScope,_tmpSplitGroupId,_tmpBudgetLineId,_tmpAccountId,_tmpTransferPairId,_tmpCommitmentId,_tmpAttachmentUri,_tmpUpdatedAtEpochMs)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Counts instead of listing, with the same IN list and half-open window. A duplicate id in the
   * list does not count a row twice, because IN only tests membership.
   */
  public override suspend fun countForBudgetLines(
    budgetLineIds: List<Long>,
    startInclusive: Long,
    endExclusive: Long,
  ): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT COUNT(*) FROM transactions\n")
    _stringBuilder.append("        WHERE budgetLineId IN (")
    val _inputSize: Int = budgetLineIds.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("          AND occurredAtEpochMs >= ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("          AND occurredAtEpochMs < ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    // Read-only with no transaction, like the other one-off reads. The statement text was built
    // before the block, so it is fixed before a connection is borrowed.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        for (_item: Long in budgetLineIds) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _argIndex = 1 + _inputSize
        _stmt.bindLong(_argIndex, startInclusive)
        _argIndex = 2 + _inputSize
        _stmt.bindLong(_argIndex, endExclusive)
        val _result: Int
        // COUNT(*) gives one row, and the 0 branch only covers a step that returns no row.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a write transaction, and use closes the statement even if step throws. An id with no
   * row deletes nothing and raises no error, and the number of rows removed is not returned.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM transactions WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Removes every row that carries this transferPairId in one statement, so all rows of a transfer
   * pair go together. Rows whose transferPairId is NULL are never touched.
   */
  public override suspend fun deleteByTransferPairId(pairId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM transactions WHERE transferPairId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, pairId)
      _stmt.step()
    }
  }

  /**
   * Removes all rows of a split group in one statement. Flows built by createFlow on this table
   * then run their queries again.
   */
  public override suspend fun deleteBySplitGroupId(groupId: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM transactions WHERE splitGroupId = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, groupId)
      _stmt.step()
    }
  }

  /**
   * Moves rows from the HOUSEHOLD ledger to BUSINESS when their category's code is BUSINESS, and
   * returns how many rows changed. Running it again returns 0, because the moved rows are no
   * longer HOUSEHOLD. Rows in any other ledger are left alone, and updatedAtEpochMs is not
   * touched.
   */
  public override suspend fun migrateBusinessCategoryToBusinessScope(): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE transactions SET ledgerScope = 'BUSINESS'
        |        WHERE ledgerScope = 'HOUSEHOLD'
        |          AND categoryId IN (SELECT id FROM categories WHERE code = 'BUSINESS')
        |        
        """.trimMargin()
    // Unlike the delete methods, this one closes its statement with try and finally, because the
    // block's value comes from the later change count rather than from step().
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
      // getTotalChangedRows is read after step() and before any other write on this connection, so
      // the count belongs to this UPDATE. As the last expression in the block, it becomes the
      // method's result.
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Sets or clears the budget line on the listed rows, stamps updatedAtEpochMs with now, and
   * returns the number of rows changed. Ids with no row are skipped without error.
   */
  public override suspend fun assignBudgetLine(
    ids: List<Long>,
    budgetLineId: Long?,
    now: Long,
  ): Int {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        UPDATE transactions\n")
    _stringBuilder.append("        SET budgetLineId = ?, updatedAtEpochMs = ?\n")
    _stringBuilder.append("        WHERE id IN (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    _stringBuilder.append("        ")
    val _sql: String = _stringBuilder.toString()
    // The SQL is assembled before the block, so the placeholder count is fixed by ids.size when
    // the write transaction starts.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // A null budgetLineId is bound as NULL, which detaches the rows from any budget line.
        if (budgetLineId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindLong(_argIndex, budgetLineId)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, now)
        // Ids start at position 3 because the SET values take positions 1 and 2. With ids [4, 5,
        // 6] they fill positions 3, 4 and 5. An empty list gives IN (), which matches nothing, so
        // 0 is returned.
        _argIndex = 3
        for (_item: Long in ids) {
          _stmt.bindLong(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
        // The changed-row count is read right after step(), so it reflects this UPDATE alone and
        // becomes the method's result.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Moves every row on oldBudgetLineId to newBudgetLineId in one statement, stamps those rows with
   * now, and returns how many moved. Passing the same id for both still rewrites updatedAtEpochMs
   * on those rows.
   */
  public override suspend fun reassignBudgetLine(
    oldBudgetLineId: Long,
    newBudgetLineId: Long,
    now: Long,
  ): Int = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE transactions
        |        SET budgetLineId = ?, updatedAtEpochMs = ?
        |        WHERE budgetLineId = ?
        |        
        """.trimMargin()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // The placeholders run new id, now, old id, which is not the method's parameter order, so
      // the binds here follow the SQL instead.
      _stmt.bindLong(_argIndex, newBudgetLineId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, now)
      _argIndex = 3
      _stmt.bindLong(_argIndex, oldBudgetLineId)
      _stmt.step()
      getTotalChangedRows(_connection)
    } finally {
      _stmt.close()
    }
  }

  /**
   * Declares no type converters, because every column maps directly to a Long or a String.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
