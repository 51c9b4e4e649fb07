/*
 * Stores and reads cached opportunity rows for each country in the opportunity_cache table through
 * Room's SQLite driver API. Writes go through one insert adapter whose INSERT OR REPLACE statement
 * binds the eleven entity fields in column order, so a row with an existing id is overwritten.
 * Each read method prepares a statement, binds the country as parameter 1, maps every result row
 * back into an OpportunityCacheEntity by column name and closes the statement in a finally block.
 * observeByCountry wraps that in a Flow that reruns when the table changes, so upsertAll or
 * clearCountry on the same database make it emit again.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.talrara.gestionfinancesperso.data.local.entity.OpportunityCacheEntity

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "KotlinRedundantDiagnosticSuppress")
public class OpportunityCacheDao_Impl(
  __db: RoomDatabase,
) : OpportunityCacheDao {
  /**
   * The database every call runs against; it is set once in init.
   */
  private val db: RoomDatabase

  /**
   * Built once in init and reused by upsertAll for every batch.
   */
  private val __insertAdapterOfOpportunityCacheEntity: EntityInsertAdapter<OpportunityCacheEntity>
  init {
    this.db = __db
    this.__insertAdapterOfOpportunityCacheEntity = object : EntityInsertAdapter<OpportunityCacheEntity>() {
      // The column list must stay in step with the bind indexes below: placeholder n takes the
      // value bound at index n, counting from 1.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `opportunity_cache` (`id`,`countryCode`,`title`,`sector`,`yieldMinPct`,`yieldMaxPct`,`riskLevel`,`horizonDays`,`liquidityScore`,`sourceLabel`,`fetchedAtEpochMs`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: OpportunityCacheEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.countryCode)
        statement.bindText(3, entity.title)
        statement.bindText(4, entity.sector)
        statement.bindDouble(5, entity.yieldMinPct)
        statement.bindDouble(6, entity.yieldMaxPct)
        // Int fields are widened to Long for binding and narrowed back with toInt when read, so
        // values in Int range come back unchanged.
        statement.bindLong(7, entity.riskLevel.toLong())
        statement.bindLong(8, entity.horizonDays.toLong())
        statement.bindLong(9, entity.liquidityScore.toLong())
        statement.bindText(10, entity.sourceLabel)
        statement.bindLong(11, entity.fetchedAtEpochMs)
      }
    }
  }

  /**
   * Runs as a write (isReadOnly false) inside a transaction, so the whole list lands together or,
   * if one row fails, none of it does.
   */
  public override suspend fun upsertAll(items: List<OpportunityCacheEntity>): Unit = performSuspending(db, false, true) { _connection ->
    __insertAdapterOfOpportunityCacheEntity.insert(_connection, items)
  }

  /**
   * Rows are ordered by riskLevel ascending, then yieldMaxPct descending; for example (risk 1,
   * 5.0), (risk 2, 12.0) and (risk 1, 8.0) come out as 8.0, 5.0, 12.0.
   */
  public override fun observeByCountry(country: String): Flow<List<OpportunityCacheEntity>> {
    val _sql: String = """
        |
        |        SELECT * FROM opportunity_cache
        |        WHERE countryCode = ?
        |        ORDER BY riskLevel ASC, yieldMaxPct DESC
        |        
        """.trimMargin()
    // The block reruns and emits a fresh list each time opportunity_cache is invalidated; false
    // means it does not run inside a transaction.
    return createFlow(db, false, arrayOf("opportunity_cache")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, country)
        // Indexes are looked up by name, so the mapping does not depend on the column order SELECT
        // * returns, and a missing column throws instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSector: Int = getColumnIndexOrThrow(_stmt, "sector")
        val _columnIndexOfYieldMinPct: Int = getColumnIndexOrThrow(_stmt, "yieldMinPct")
        val _columnIndexOfYieldMaxPct: Int = getColumnIndexOrThrow(_stmt, "yieldMaxPct")
        val _columnIndexOfRiskLevel: Int = getColumnIndexOrThrow(_stmt, "riskLevel")
        val _columnIndexOfHorizonDays: Int = getColumnIndexOrThrow(_stmt, "horizonDays")
        val _columnIndexOfLiquidityScore: Int = getColumnIndexOrThrow(_stmt, "liquidityScore")
        val _columnIndexOfSourceLabel: Int = getColumnIndexOrThrow(_stmt, "sourceLabel")
        val _columnIndexOfFetchedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "fetchedAtEpochMs")
        val _result: MutableList<OpportunityCacheEntity> = mutableListOf()
        // step returns false after the last row, so a country with no rows yields an empty list,
        // not null.
        while (_stmt.step()) {
          val _item: OpportunityCacheEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSector: String
          _tmpSector = _stmt.getText(_columnIndexOfSector)
          val _tmpYieldMinPct: Double
          _tmpYieldMinPct = _stmt.getDouble(_columnIndexOfYieldMinPct)
          val _tmpYieldMaxPct: Double
          _tmpYieldMaxPct = _stmt.getDouble(_columnIndexOfYieldMaxPct)
          val _tmpRiskLevel: Int
          _tmpRiskLevel = _stmt.getLong(_columnIndexOfRiskLevel).toInt()
          val _tmpHorizonDays: Int
          _tmpHorizonDays = _stmt.getLong(_columnIndexOfHorizonDays).toInt()
          val _tmpLiquidityScore: Int
          _tmpLiquidityScore = _stmt.getLong(_columnIndexOfLiquidityScore).toInt()
          val _tmpSourceLabel: String
          _tmpSourceLabel = _stmt.getText(_columnIndexOfSourceLabel)
          val _tmpFetchedAtEpochMs: Long
          _tmpFetchedAtEpochMs = _stmt.getLong(_columnIndexOfFetchedAtEpochMs)
          // Arguments are positional and must follow the entity's constructor order.
          _item = OpportunityCacheEntity(_tmpId,_tmpCountryCode,_tmpTitle,_tmpSector,_tmpYieldMinPct,_tmpYieldMaxPct,_tmpRiskLevel,_tmpHorizonDays,_tmpLiquidityScore,_tmpSourceLabel,_tmpFetchedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a read or mapping step throws.
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same mapping as observeByCountry, but reads once and has no ORDER BY, so the query
   * does not fix the order of the list.
   */
  public override suspend fun listByCountry(country: String): List<OpportunityCacheEntity> {
    val _sql: String = "SELECT * FROM opportunity_cache WHERE countryCode = ?"
    // Read-only and outside a transaction.
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, country)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCountryCode: Int = getColumnIndexOrThrow(_stmt, "countryCode")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfSector: Int = getColumnIndexOrThrow(_stmt, "sector")
        val _columnIndexOfYieldMinPct: Int = getColumnIndexOrThrow(_stmt, "yieldMinPct")
        val _columnIndexOfYieldMaxPct: Int = getColumnIndexOrThrow(_stmt, "yieldMaxPct")
        val _columnIndexOfRiskLevel: Int = getColumnIndexOrThrow(_stmt, "riskLevel")
        val _columnIndexOfHorizonDays: Int = getColumnIndexOrThrow(_stmt, "horizonDays")
        val _columnIndexOfLiquidityScore: Int = getColumnIndexOrThrow(_stmt, "liquidityScore")
        val _columnIndexOfSourceLabel: Int = getColumnIndexOrThrow(_stmt, "sourceLabel")
        val _columnIndexOfFetchedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "fetchedAtEpochMs")
        val _result: MutableList<OpportunityCacheEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: OpportunityCacheEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpCountryCode: String
          _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpSector: String
          _tmpSector = _stmt.getText(_columnIndexOfSector)
          val _tmpYieldMinPct: Double
          _tmpYieldMinPct = _stmt.getDouble(_columnIndexOfYieldMinPct)
          val _tmpYieldMaxPct: Double
          _tmpYieldMaxPct = _stmt.getDouble(_columnIndexOfYieldMaxPct)
          val _tmpRiskLevel: Int
          _tmpRiskLevel = _stmt.getLong(_columnIndexOfRiskLevel).toInt()
          val _tmpHorizonDays: Int
          _tmpHorizonDays = _stmt.getLong(_columnIndexOfHorizonDays).toInt()
          val _tmpLiquidityScore: Int
          _tmpLiquidityScore = _stmt.getLong(_columnIndexOfLiquidityScore).toInt()
          val _tmpSourceLabel: String
          _tmpSourceLabel = _stmt.getText(_columnIndexOfSourceLabel)
          val _tmpFetchedAtEpochMs: Long
          _tmpFetchedAtEpochMs = _stmt.getLong(_columnIndexOfFetchedAtEpochMs)
          _item = OpportunityCacheEntity(_tmpId,_tmpCountryCode,_tmpTitle,_tmpSector,_tmpYieldMinPct,_tmpYieldMaxPct,_tmpRiskLevel,_tmpHorizonDays,_tmpLiquidityScore,_tmpSourceLabel,_tmpFetchedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun latestFetchedAt(country: String): Long? {
    // Without GROUP BY, MAX always yields exactly one row; when no rows match, its value is NULL.
    val _sql: String = "SELECT MAX(fetchedAtEpochMs) FROM opportunity_cache WHERE countryCode = ?"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, country)
        val _result: Long?
        if (_stmt.step()) {
          val _tmp: Long?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(0)
          }
          _result = _tmp
        } else {
          // Reached only if the statement returns no row at all.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every cached row for the country in one write transaction; other countries are
   * untouched.
   */
  public override suspend fun clearCountry(country: String): Unit = performSuspending(db, false, true) { _connection ->
    val _sql: String = "DELETE FROM opportunity_cache WHERE countryCode = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, country)
      // A single step runs the DELETE; use then closes the statement even if it throws.
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Empty because every column maps to text, double or long without a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
