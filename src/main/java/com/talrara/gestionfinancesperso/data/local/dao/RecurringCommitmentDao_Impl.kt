/*
 * Stores, changes and reads recurring commitment rows in the recurring_commitments table through a
 * Room database. Each row is mapped to and from RecurringCommitmentEntity across seventeen
 * columns. Writes go through two adapters, one for insert and one for update. Both bind every
 * field in the same column order, turning booleans into 1 or 0 and nullable fields into SQL NULL.
 * Reads either run once on a suspending read-only connection or, for observeActive, as a Flow that
 * reruns its query when the table changes. All methods share the one RoomDatabase given to the
 * constructor, and every prepared statement is closed in a finally block on success and on error.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.talrara.gestionfinancesperso.data.local.entity.RecurringCommitmentEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class RecurringCommitmentDao_Impl(
  __db: RoomDatabase,
) : RecurringCommitmentDao {
  /**
   * The one database every method takes connections from; it is assigned once in init and never
   * replaced.
   */
  private val __db: RoomDatabase

  /**
   * Holds the INSERT statement and binds one entity into it; insert reuses this single adapter on
   * every call.
   */
  private val __insertAdapterOfRecurringCommitmentEntity: EntityInsertAdapter<RecurringCommitmentEntity>
    = object : EntityInsertAdapter<RecurringCommitmentEntity>() {
    // nullif(?, 0) turns an id of 0 into NULL. When id is an integer primary key, SQLite then
    // assigns a fresh key, while a nonzero id is stored as given. OR ABORT makes a conflicting
    // row, such as a duplicate id, fail the statement and throw instead of replacing the stored
    // row.
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `recurring_commitments` (`id`,`title`,`kind`,`amountMinor`,`currencyCode`,`frequency`,`payoutMonth`,`active`,`sourceEvdaliaId`,`dayOfMonth`,`accountId`,`sourceCreditId`,`optional`,`categoryId`,`budgetLineId`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Placeholders are 1-based and follow the column list in the query. A column added or moved
    // there must be bound at the matching index here and in the update adapter.
    protected override fun bind(statement: SQLiteStatement, entity: RecurringCommitmentEntity) {
        // The id is bound even when it is 0, because the nullif in the query is what makes 0 mean
        // "assign a new id".
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.kind)
        statement.bindLong(4, entity.amountMinor)
        statement.bindText(5, entity.currencyCode)
        statement.bindText(6, entity.frequency)
        // Each nullable field is copied to a local so the null check and the bind see the same
        // value. Null is bound as SQL NULL rather than 0 or empty text, so reads can tell an
        // absent value from a zero.
        val _tmpPayoutMonth: Int? = entity.payoutMonth
        if (_tmpPayoutMonth == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPayoutMonth.toLong())
        }
        // Booleans are stored as integers, with true written as 1 and false as 0. The active = 1
        // filters in the read queries depend on this encoding.
        val _tmp: Int = if (entity.active) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        val _tmpSourceEvdaliaId: String? = entity.sourceEvdaliaId
        if (_tmpSourceEvdaliaId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSourceEvdaliaId)
        }
        val _tmpDayOfMonth: Int? = entity.dayOfMonth
        if (_tmpDayOfMonth == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpDayOfMonth.toLong())
        }
        val _tmpAccountId: Long? = entity.accountId
        if (_tmpAccountId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpAccountId)
        }
        val _tmpSourceCreditId: Long? = entity.sourceCreditId
        if (_tmpSourceCreditId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpSourceCreditId)
        }
        val _tmp_1: Int = if (entity.optional) 1 else 0
        statement.bindLong(13, _tmp_1.toLong())
        val _tmpCategoryId: Long? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpCategoryId)
        }
        val _tmpBudgetLineId: Long? = entity.budgetLineId
        if (_tmpBudgetLineId == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpBudgetLineId)
        }
        // Timestamps are bound exactly as given; neither adapter fills them, so the caller must
        // set createdAtEpochMs and updatedAtEpochMs before insert or update.
        statement.bindLong(16, entity.createdAtEpochMs)
        statement.bindLong(17, entity.updatedAtEpochMs)
    }
  }

  /**
   * Holds the UPDATE statement keyed on id. It overwrites all seventeen columns of the matching
   * row, so a partly filled entity replaces stored values with its own.
   */
  private val __updateAdapterOfRecurringCommitmentEntity:
      EntityDeleteOrUpdateAdapter<RecurringCommitmentEntity> =
      object : EntityDeleteOrUpdateAdapter<RecurringCommitmentEntity>() {
    // The WHERE id = ? placeholder is the eighteenth, after the seventeen SET values. An UPDATE
    // whose id matches no row changes nothing and raises no SQL error.
    protected override fun createQuery(): String = "UPDATE OR ABORT `recurring_commitments` SET `id` = ?,`title` = ?,`kind` = ?,`amountMinor` = ?,`currencyCode` = ?,`frequency` = ?,`payoutMonth` = ?,`active` = ?,`sourceEvdaliaId` = ?,`dayOfMonth` = ?,`accountId` = ?,`sourceCreditId` = ?,`optional` = ?,`categoryId` = ?,`budgetLineId` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"

    protected override fun bind(statement: SQLiteStatement, entity: RecurringCommitmentEntity) {
        // The id is bound here for the SET list and again at index 18 for the WHERE clause, so
        // both carry the same value and an update never moves a row to a new id. For an entity
        // with id 42, the row with id 42 is rewritten in place.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.kind)
        statement.bindLong(4, entity.amountMinor)
        statement.bindText(5, entity.currencyCode)
        statement.bindText(6, entity.frequency)
        val _tmpPayoutMonth: Int? = entity.payoutMonth
        if (_tmpPayoutMonth == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpPayoutMonth.toLong())
        }
        val _tmp: Int = if (entity.active) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        val _tmpSourceEvdaliaId: String? = entity.sourceEvdaliaId
        if (_tmpSourceEvdaliaId == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSourceEvdaliaId)
        }
        val _tmpDayOfMonth: Int? = entity.dayOfMonth
        if (_tmpDayOfMonth == null) {
          statement.bindNull(10)
        } else {
          statement.bindLong(10, _tmpDayOfMonth.toLong())
        }
        val _tmpAccountId: Long? = entity.accountId
        if (_tmpAccountId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpAccountId)
        }
        val _tmpSourceCreditId: Long? = entity.sourceCreditId
        if (_tmpSourceCreditId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpSourceCreditId)
        }
        val _tmp_1: Int = if (entity.optional) 1 else 0
        statement.bindLong(13, _tmp_1.toLong())
        val _tmpCategoryId: Long? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(14)
        } else {
          statement.bindLong(14, _tmpCategoryId)
        }
        val _tmpBudgetLineId: Long? = entity.budgetLineId
        if (_tmpBudgetLineId == null) {
          statement.bindNull(15)
        } else {
          statement.bindLong(15, _tmpBudgetLineId)
        }
        statement.bindLong(16, entity.createdAtEpochMs)
        statement.bindLong(17, entity.updatedAtEpochMs)
        // Index 18 selects the row to rewrite. If left unbound, the placeholder would be NULL in
        // SQLite, and id = NULL matches no row.
        statement.bindLong(18, entity.id)
    }
  }
  /**
   * Stores the constructor argument before any method can run; the adapters need no database when
   * created, only a connection when used.
   */
  init {
    this.__db = __db
  }

  /**
   * Runs as a write inside a transaction, since the flags mean not read-only and in a transaction.
   * It returns the row id SQLite reports for the new row, which for an entity with id 0 is the key
   * SQLite assigned. A failed insert, such as one aborted by a conflict, throws from here.
   */
  public override suspend fun insert(item: RecurringCommitmentEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfRecurringCommitmentEntity.insertAndReturnId(_connection,
        item)
    _result
  }

  /**
   * Uses the same write mode as insert. The changed-row count from handle is discarded because the
   * function returns Unit, so a caller cannot tell whether any row matched the id.
   */
  public override suspend fun update(item: RecurringCommitmentEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfRecurringCommitmentEntity.handle(_connection, item)
  }

  /**
   * Returns a Flow that runs the query when collected and again each time the
   * recurring_commitments table is reported changed, emitting a fresh list each time. The list
   * holds only rows whose active column equals 1, sorted by title.
   */
  public override fun observeActive(): Flow<List<RecurringCommitmentEntity>> {
    val _sql: String = "SELECT * FROM recurring_commitments WHERE active = 1 ORDER BY title ASC"
    // The false flag runs the query outside a transaction. The array names the table whose changes
    // trigger a rerun, so a query that later reads another table must list that table here too.
    return createFlow(__db, false, arrayOf("recurring_commitments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per run, before the row loop. The lookup
        // throws if a name is missing from the result, so a renamed column fails loudly instead of
        // reading the wrong value.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfPayoutMonth: Int = getColumnIndexOrThrow(_stmt, "payoutMonth")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfSourceEvdaliaId: Int = getColumnIndexOrThrow(_stmt, "sourceEvdaliaId")
        val _columnIndexOfDayOfMonth: Int = getColumnIndexOrThrow(_stmt, "dayOfMonth")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfSourceCreditId: Int = getColumnIndexOrThrow(_stmt, "sourceCreditId")
        val _columnIndexOfOptional: Int = getColumnIndexOrThrow(_stmt, "optional")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<RecurringCommitmentEntity> =
            mutableListOf<RecurringCommitmentEntity>()
        // step advances one row at a time and returns false once rows run out. With no active rows
        // the loop never runs and an empty list is emitted.
        while (_stmt.step()) {
          val _item: RecurringCommitmentEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpAmountMinor: Long
          _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpFrequency: String
          _tmpFrequency = _stmt.getText(_columnIndexOfFrequency)
          // For each nullable column, isNull is checked first, so an SQL NULL becomes a Kotlin
          // null instead of a 0.
          val _tmpPayoutMonth: Int?
          if (_stmt.isNull(_columnIndexOfPayoutMonth)) {
            _tmpPayoutMonth = null
          } else {
            // Integers come back as Long and are narrowed with toInt, which keeps only the low 32
            // bits. A stored 12 reads back as 12, but a value beyond the Int range would wrap.
            _tmpPayoutMonth = _stmt.getLong(_columnIndexOfPayoutMonth).toInt()
          }
          // Any nonzero stored value reads as true; the adapters in this class only ever write 0
          // or 1.
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpSourceEvdaliaId: String?
          if (_stmt.isNull(_columnIndexOfSourceEvdaliaId)) {
            _tmpSourceEvdaliaId = null
          } else {
            _tmpSourceEvdaliaId = _stmt.getText(_columnIndexOfSourceEvdaliaId)
          }
          val _tmpDayOfMonth: Int?
          if (_stmt.isNull(_columnIndexOfDayOfMonth)) {
            _tmpDayOfMonth = null
          } else {
            _tmpDayOfMonth = _stmt.getLong(_columnIndexOfDayOfMonth).toInt()
          }
          val _tmpAccountId: Long?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId)
          }
          val _tmpSourceCreditId: Long?
          if (_stmt.isNull(_columnIndexOfSourceCreditId)) {
            _tmpSourceCreditId = null
          } else {
            _tmpSourceCreditId = _stmt.getLong(_columnIndexOfSourceCreditId)
          }
          val _tmpOptional: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOptional).toInt()
          _tmpOptional = _tmp_1 != 0
          val _tmpCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
          }
          val _tmpBudgetLineId: Long?
          if (_stmt.isNull(_columnIndexOfBudgetLineId)) {
            _tmpBudgetLineId = null
          } else {
            _tmpBudgetLineId = _stmt.getLong(_columnIndexOfBudgetLineId)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          // Arguments are positional and must follow the entity constructor's parameter order.
          // Swapping two columns of the same type, such as accountId and categoryId, would still
          // compile and silently mix their values.
          _item =
              RecurringCommitmentEntity(_tmpId,_tmpTitle,_tmpKind,_tmpAmountMinor,_tmpCurrencyCode,_tmpFrequency,_tmpPayoutMonth,_tmpActive,_tmpSourceEvdaliaId,_tmpDayOfMonth,_tmpAccountId,_tmpSourceCreditId,_tmpOptional,_tmpCategoryId,_tmpBudgetLineId,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement whether the mapping finishes or a getter
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Reads the same active rows once, on a read-only connection without a transaction. Unlike
   * observeActive, it returns a single snapshot rather than a stream.
   */
  public override suspend fun listActive(): List<RecurringCommitmentEntity> {
    // This query has no ORDER BY, unlike observeActive, so callers must not rely on the order of
    // the returned list.
    val _sql: String = "SELECT * FROM recurring_commitments WHERE active = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfPayoutMonth: Int = getColumnIndexOrThrow(_stmt, "payoutMonth")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfSourceEvdaliaId: Int = getColumnIndexOrThrow(_stmt, "sourceEvdaliaId")
        val _columnIndexOfDayOfMonth: Int = getColumnIndexOrThrow(_stmt, "dayOfMonth")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfSourceCreditId: Int = getColumnIndexOrThrow(_stmt, "sourceCreditId")
        val _columnIndexOfOptional: Int = getColumnIndexOrThrow(_stmt, "optional")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<RecurringCommitmentEntity> =
            mutableListOf<RecurringCommitmentEntity>()
        while (_stmt.step()) {
          val _item: RecurringCommitmentEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpAmountMinor: Long
          _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpFrequency: String
          _tmpFrequency = _stmt.getText(_columnIndexOfFrequency)
          val _tmpPayoutMonth: Int?
          if (_stmt.isNull(_columnIndexOfPayoutMonth)) {
            _tmpPayoutMonth = null
          } else {
            _tmpPayoutMonth = _stmt.getLong(_columnIndexOfPayoutMonth).toInt()
          }
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpSourceEvdaliaId: String?
          if (_stmt.isNull(_columnIndexOfSourceEvdaliaId)) {
            _tmpSourceEvdaliaId = null
          } else {
            _tmpSourceEvdaliaId = _stmt.getText(_columnIndexOfSourceEvdaliaId)
          }
          val _tmpDayOfMonth: Int?
          if (_stmt.isNull(_columnIndexOfDayOfMonth)) {
            _tmpDayOfMonth = null
          } else {
            _tmpDayOfMonth = _stmt.getLong(_columnIndexOfDayOfMonth).toInt()
          }
          val _tmpAccountId: Long?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId)
          }
          val _tmpSourceCreditId: Long?
          if (_stmt.isNull(_columnIndexOfSourceCreditId)) {
            _tmpSourceCreditId = null
          } else {
            _tmpSourceCreditId = _stmt.getLong(_columnIndexOfSourceCreditId)
          }
          val _tmpOptional: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOptional).toInt()
          _tmpOptional = _tmp_1 != 0
          val _tmpCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
          }
          val _tmpBudgetLineId: Long?
          if (_stmt.isNull(_columnIndexOfBudgetLineId)) {
            _tmpBudgetLineId = null
          } else {
            _tmpBudgetLineId = _stmt.getLong(_columnIndexOfBudgetLineId)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          _item =
              RecurringCommitmentEntity(_tmpId,_tmpTitle,_tmpKind,_tmpAmountMinor,_tmpCurrencyCode,_tmpFrequency,_tmpPayoutMonth,_tmpActive,_tmpSourceEvdaliaId,_tmpDayOfMonth,_tmpAccountId,_tmpSourceCreditId,_tmpOptional,_tmpCategoryId,_tmpBudgetLineId,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one row by primary key on a read-only connection and returns it mapped, or null when
   * no row has that id.
   */
  public override suspend fun byId(id: Long): RecurringCommitmentEntity? {
    val _sql: String = "SELECT * FROM recurring_commitments WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The id is the only parameter and sits at index 1. The column lookups that follow read
        // only result names, so they do not depend on this bind.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfAmountMinor: Int = getColumnIndexOrThrow(_stmt, "amountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfPayoutMonth: Int = getColumnIndexOrThrow(_stmt, "payoutMonth")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfSourceEvdaliaId: Int = getColumnIndexOrThrow(_stmt, "sourceEvdaliaId")
        val _columnIndexOfDayOfMonth: Int = getColumnIndexOrThrow(_stmt, "dayOfMonth")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "accountId")
        val _columnIndexOfSourceCreditId: Int = getColumnIndexOrThrow(_stmt, "sourceCreditId")
        val _columnIndexOfOptional: Int = getColumnIndexOrThrow(_stmt, "optional")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfBudgetLineId: Int = getColumnIndexOrThrow(_stmt, "budgetLineId")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        // A single step reads at most one row; LIMIT 1 already caps the result, so no further step
        // is needed.
        val _result: RecurringCommitmentEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpAmountMinor: Long
          _tmpAmountMinor = _stmt.getLong(_columnIndexOfAmountMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpFrequency: String
          _tmpFrequency = _stmt.getText(_columnIndexOfFrequency)
          val _tmpPayoutMonth: Int?
          if (_stmt.isNull(_columnIndexOfPayoutMonth)) {
            _tmpPayoutMonth = null
          } else {
            _tmpPayoutMonth = _stmt.getLong(_columnIndexOfPayoutMonth).toInt()
          }
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpSourceEvdaliaId: String?
          if (_stmt.isNull(_columnIndexOfSourceEvdaliaId)) {
            _tmpSourceEvdaliaId = null
          } else {
            _tmpSourceEvdaliaId = _stmt.getText(_columnIndexOfSourceEvdaliaId)
          }
          val _tmpDayOfMonth: Int?
          if (_stmt.isNull(_columnIndexOfDayOfMonth)) {
            _tmpDayOfMonth = null
          } else {
            _tmpDayOfMonth = _stmt.getLong(_columnIndexOfDayOfMonth).toInt()
          }
          val _tmpAccountId: Long?
          if (_stmt.isNull(_columnIndexOfAccountId)) {
            _tmpAccountId = null
          } else {
            _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId)
          }
          val _tmpSourceCreditId: Long?
          if (_stmt.isNull(_columnIndexOfSourceCreditId)) {
            _tmpSourceCreditId = null
          } else {
            _tmpSourceCreditId = _stmt.getLong(_columnIndexOfSourceCreditId)
          }
          val _tmpOptional: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfOptional).toInt()
          _tmpOptional = _tmp_1 != 0
          val _tmpCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
          }
          val _tmpBudgetLineId: Long?
          if (_stmt.isNull(_columnIndexOfBudgetLineId)) {
            _tmpBudgetLineId = null
          } else {
            _tmpBudgetLineId = _stmt.getLong(_columnIndexOfBudgetLineId)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          _result =
              RecurringCommitmentEntity(_tmpId,_tmpTitle,_tmpKind,_tmpAmountMinor,_tmpCurrencyCode,_tmpFrequency,_tmpPayoutMonth,_tmpActive,_tmpSourceEvdaliaId,_tmpDayOfMonth,_tmpAccountId,_tmpSourceCreditId,_tmpOptional,_tmpCategoryId,_tmpBudgetLineId,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
        } else {
          // An id with no row, including 0 if no row holds it, yields null instead of an
          // exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks every commitment whose sourceCreditId equals creditId as inactive and stamps
   * updatedAtEpochMs with now, inside a write transaction. Rows with a null sourceCreditId never
   * match, and rows already inactive are stamped again. No match at all changes nothing and raises
   * no error, and the number of changed rows is not returned.
   */
  public override suspend fun deactivateForCredit(creditId: Long, now: Long): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = """
        |
        |        UPDATE recurring_commitments
        |        SET active = 0, updatedAtEpochMs = ?
        |        WHERE sourceCreditId = ?
        |        
        """.trimMargin()
    // The statement is prepared on the transaction's connection on each call and closed in finally
    // even if step throws.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Parameters are bound in placeholder order: now fills the SET value at index 1 and creditId
      // the WHERE value at index 2. Swapping them would write the credit id as a timestamp and
      // filter on the time.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, now)
      _argIndex = 2
      _stmt.bindLong(_argIndex, creditId)
      // A single step runs the UPDATE to completion, since it produces no result rows to read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every entity field maps directly to an integer or text column,
     * as the binds above show, so no type converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
