/*
 * Implements LifeGoalDao on a RoomDatabase by running SQL against the life_goals table. Writes go
 * through two statement adapters built once in init, which bind the eleven LifeGoalEntity fields
 * in the order the SQL lists the columns. Reads prepare a SELECT, find each column by name and
 * rebuild one entity per row. insert and update run as write transactions through
 * performSuspending. observeActive wraps its query in createFlow so it runs again after life_goals
 * changes, while listActive reads once without a transaction.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.talrara.gestionfinancesperso.data.local.entity.LifeGoalEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UnnecessaryOptInAnnotation", "RemoveRedundantQualifierName", "unused")
class LifeGoalDao_Impl(
  __db: RoomDatabase,
) : LifeGoalDao {
  private val __db: RoomDatabase

  /**
   * Holds the prepared INSERT text and its binder, reused by every insert call.
   */
  private val __insertAdapterOfLifeGoalEntity: EntityInsertAdapter<LifeGoalEntity>

  /**
   * Holds the prepared UPDATE text and its binder; update passes each entity through it one at a
   * time.
   */
  private val __updateAdapterOfLifeGoalEntity: EntityDeleteOrUpdateAdapter<LifeGoalEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfLifeGoalEntity = object : EntityInsertAdapter<LifeGoalEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL so the database picks the key itself; any other id
      // is inserted as given. OR ABORT makes a constraint conflict, such as a duplicate id, stop
      // the statement and raise an error.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `life_goals` (`id`,`title`,`targetAmountMinor`,`currencyCode`,`targetDateEpochMs`,`savedAmountMinor`,`active`,`projectType`,`whyNote`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      // Parameter indexes 1 to 11 follow the column list in createQuery, so adding or reordering a
      // column means changing both places together.
      protected override fun bind(statement: SQLiteStatement, entity: LifeGoalEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindLong(3, entity.targetAmountMinor)
        statement.bindText(4, entity.currencyCode)
        // Nullable fields bind SQL NULL instead of a number, so a goal without a target date stays
        // distinct from one dated 0.
        val _tmpTargetDateEpochMs: Long? = entity.targetDateEpochMs
        if (_tmpTargetDateEpochMs == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpTargetDateEpochMs)
        }
        statement.bindLong(6, entity.savedAmountMinor)
        // Booleans are stored as 1 or 0, matching the active = 1 filter used by both read queries.
        val _tmp: Int = if (entity.active) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindText(8, entity.projectType)
        val _tmpWhyNote: String? = entity.whyNote
        if (_tmpWhyNote == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpWhyNote)
        }
        statement.bindLong(10, entity.createdAtEpochMs)
        statement.bindLong(11, entity.updatedAtEpochMs)
      }
    }
    this.__updateAdapterOfLifeGoalEntity = object : EntityDeleteOrUpdateAdapter<LifeGoalEntity>() {
      // Every column is rewritten, id included, and only the row whose id equals the last
      // parameter changes; if no row has that id, nothing is written.
      protected override fun createQuery(): String = "UPDATE OR ABORT `life_goals` SET `id` = ?,`title` = ?,`targetAmountMinor` = ?,`currencyCode` = ?,`targetDateEpochMs` = ?,`savedAmountMinor` = ?,`active` = ?,`projectType` = ?,`whyNote` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LifeGoalEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindLong(3, entity.targetAmountMinor)
        statement.bindText(4, entity.currencyCode)
        val _tmpTargetDateEpochMs: Long? = entity.targetDateEpochMs
        if (_tmpTargetDateEpochMs == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpTargetDateEpochMs)
        }
        statement.bindLong(6, entity.savedAmountMinor)
        val _tmp: Int = if (entity.active) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        statement.bindText(8, entity.projectType)
        val _tmpWhyNote: String? = entity.whyNote
        if (_tmpWhyNote == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpWhyNote)
        }
        statement.bindLong(10, entity.createdAtEpochMs)
        statement.bindLong(11, entity.updatedAtEpochMs)
        // The twelfth parameter is the WHERE key and takes the same id as parameter 1, so the key
        // is set to its own value.
        statement.bindLong(12, entity.id)
      }
    }
  }

  /**
   * Runs as a write transaction and returns the row id that insertAndReturnId reports, which is
   * the new key when the entity's id was 0.
   */
  public override suspend fun insert(item: LifeGoalEntity): Long = performSuspending(__db, false, true) { _connection ->
    return@performSuspending __insertAdapterOfLifeGoalEntity.insertAndReturnId(_connection, item)
  }

  /**
   * handle returns a count of changed rows, but it is dropped here, so callers cannot tell whether
   * a row matched.
   */
  public override suspend fun update(item: LifeGoalEntity) {
    performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfLifeGoalEntity.handle(_connection, item)
    }
  }

  /**
   * Emits only active goals sorted by title, and runs the query again whenever life_goals is
   * changed through this database.
   */
  public override fun observeActive(): Flow<List<LifeGoalEntity>> {
    val _sql: String = "SELECT * FROM life_goals WHERE active = 1 ORDER BY title ASC"
    return createFlow(__db, false, arrayOf("life_goals")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name once, before the loop, so the order of SELECT * does not
        // matter; a missing column throws here.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTargetAmountMinor: Int = getColumnIndexOrThrow(_stmt, "targetAmountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfTargetDateEpochMs: Int = getColumnIndexOrThrow(_stmt, "targetDateEpochMs")
        val _columnIndexOfSavedAmountMinor: Int = getColumnIndexOrThrow(_stmt, "savedAmountMinor")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfProjectType: Int = getColumnIndexOrThrow(_stmt, "projectType")
        val _columnIndexOfWhyNote: Int = getColumnIndexOrThrow(_stmt, "whyNote")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<LifeGoalEntity> = mutableListOf()
        // step returns false after the last row, so an empty result gives an empty list and not
        // null.
        while (_stmt.step()) {
          val _item: LifeGoalEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpTargetAmountMinor: Long
          _tmpTargetAmountMinor = _stmt.getLong(_columnIndexOfTargetAmountMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          // isNull is checked first because a plain getLong on a NULL column would read as 0.
          val _tmpTargetDateEpochMs: Long?
          if (_stmt.isNull(_columnIndexOfTargetDateEpochMs)) {
            _tmpTargetDateEpochMs = null
          } else {
            _tmpTargetDateEpochMs = _stmt.getLong(_columnIndexOfTargetDateEpochMs)
          }
          val _tmpSavedAmountMinor: Long
          _tmpSavedAmountMinor = _stmt.getLong(_columnIndexOfSavedAmountMinor)
          val _tmpActive: Boolean
          val _tmp: Int
          // Any nonzero stored value reads as true; for example 2 gives true and only 0 gives
          // false.
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpProjectType: String
          _tmpProjectType = _stmt.getText(_columnIndexOfProjectType)
          val _tmpWhyNote: String?
          if (_stmt.isNull(_columnIndexOfWhyNote)) {
            _tmpWhyNote = null
          } else {
            _tmpWhyNote = _stmt.getText(_columnIndexOfWhyNote)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          // Arguments are positional, so they must follow the LifeGoalEntity constructor order
          // exactly.
          _item =
              LifeGoalEntity(_tmpId,_tmpTitle,_tmpTargetAmountMinor,_tmpCurrencyCode,_tmpTargetDateEpochMs,_tmpSavedAmountMinor,_tmpActive,_tmpProjectType,_tmpWhyNote,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike observeActive this query has no ORDER BY, so the order of rows is not fixed; it runs
   * read-only and outside a transaction.
   */
  public override suspend fun listActive(): List<LifeGoalEntity> {
    val _sql: String = "SELECT * FROM life_goals WHERE active = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfTargetAmountMinor: Int = getColumnIndexOrThrow(_stmt, "targetAmountMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfTargetDateEpochMs: Int = getColumnIndexOrThrow(_stmt, "targetDateEpochMs")
        val _columnIndexOfSavedAmountMinor: Int = getColumnIndexOrThrow(_stmt, "savedAmountMinor")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfProjectType: Int = getColumnIndexOrThrow(_stmt, "projectType")
        val _columnIndexOfWhyNote: Int = getColumnIndexOrThrow(_stmt, "whyNote")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<LifeGoalEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LifeGoalEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpTargetAmountMinor: Long
          _tmpTargetAmountMinor = _stmt.getLong(_columnIndexOfTargetAmountMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpTargetDateEpochMs: Long?
          if (_stmt.isNull(_columnIndexOfTargetDateEpochMs)) {
            _tmpTargetDateEpochMs = null
          } else {
            _tmpTargetDateEpochMs = _stmt.getLong(_columnIndexOfTargetDateEpochMs)
          }
          val _tmpSavedAmountMinor: Long
          _tmpSavedAmountMinor = _stmt.getLong(_columnIndexOfSavedAmountMinor)
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpProjectType: String
          _tmpProjectType = _stmt.getText(_columnIndexOfProjectType)
          val _tmpWhyNote: String?
          if (_stmt.isNull(_columnIndexOfWhyNote)) {
            _tmpWhyNote = null
          } else {
            _tmpWhyNote = _stmt.getText(_columnIndexOfWhyNote)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          _item =
              LifeGoalEntity(_tmpId,_tmpTitle,_tmpTargetAmountMinor,_tmpCurrencyCode,_tmpTargetDateEpochMs,_tmpSavedAmountMinor,_tmpActive,_tmpProjectType,_tmpWhyNote,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps directly to a Long, String, nullable Long or
     * String, or a Boolean stored as an integer.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
