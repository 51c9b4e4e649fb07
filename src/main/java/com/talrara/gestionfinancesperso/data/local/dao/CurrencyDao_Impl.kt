/*
 * Implements CurrencyDao on a RoomDatabase by preparing SQL on a connection, binding arguments,
 * and turning each result row into a CurrencyEntity. Writes go through one insert adapter created
 * at construction. Reads run through performSuspending, and observeAll runs through createFlow,
 * which repeats the query when Room reports a change to the currencies table. Every read looks up
 * its columns by name and closes its statement in a finally block, whether or not mapping throws.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.talrara.gestionfinancesperso.data.local.entity.CurrencyEntity

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Suppress(
  "ABSTRACT_SUPER_CALL_WITH_DEFAULT_ARGS",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REDUNDANT_NULLABLE",
  "UNCHECKED_CAST",
  "REMOVAL",
)
/**
 * Needs the database for every call and holds no other state.
 */
public class CurrencyDao_Impl(
  __db: RoomDatabase,
) : CurrencyDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCurrencyEntity: EntityInsertAdapter<CurrencyEntity>
  init {
    this.__db = __db
    // INSERT OR IGNORE skips a row that conflicts with a stored one, so existing currencies keep
    // their values.
    this.__insertAdapterOfCurrencyEntity = object : EntityInsertAdapter<CurrencyEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `currencies` (`isoCode`,`numericCode`,`name`,`symbol`,`minorUnits`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CurrencyEntity) {
        statement.bindText(1, entity.isoCode)
        statement.bindLong(2, entity.numericCode.toLong())
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.symbol)
        statement.bindLong(5, entity.minorUnits.toLong())
      }
    }
  }

  /**
   * Read-only false and in-transaction true: the whole list is written in one transaction, so a
   * failure partway leaves none of it stored.
   */
  public override suspend fun insertAll(items: List<CurrencyEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfCurrencyEntity.insert(_connection, items)
  }

  public override fun observeAll(): Flow<List<CurrencyEntity>> {
    val _sql: String = "SELECT * FROM currencies ORDER BY isoCode"
    // false means no transaction; the table array names what the flow watches for invalidation.
    return createFlow(__db, false, arrayOf("currencies")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions come from names, so SELECT * may return columns in any order; a missing
        // column throws.
        val _columnIndexOfIsoCode: Int = getColumnIndexOrThrow(_stmt, "isoCode")
        val _columnIndexOfNumericCode: Int = getColumnIndexOrThrow(_stmt, "numericCode")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
        val _columnIndexOfMinorUnits: Int = getColumnIndexOrThrow(_stmt, "minorUnits")
        val _result: MutableList<CurrencyEntity> = mutableListOf()
        // step advances one row and returns false after the last one, so an empty table yields an
        // empty list.
        while (_stmt.step()) {
          val _item: CurrencyEntity
          val _tmpIsoCode: String
          _tmpIsoCode = _stmt.getText(_columnIndexOfIsoCode)
          val _tmpNumericCode: Int
          // Integer columns are read as Long and narrowed to Int to match the entity fields.
          _tmpNumericCode = _stmt.getLong(_columnIndexOfNumericCode).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSymbol: String
          _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
          val _tmpMinorUnits: Int
          _tmpMinorUnits = _stmt.getLong(_columnIndexOfMinorUnits).toInt()
          _item = CurrencyEntity(_tmpIsoCode,_tmpNumericCode,_tmpName,_tmpSymbol,_tmpMinorUnits)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing here releases the statement even when a getter throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun all(): List<CurrencyEntity> {
    val _sql: String = "SELECT * FROM currencies ORDER BY isoCode"
    // Read-only with no transaction, since a single SELECT needs no atomic grouping.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfIsoCode: Int = getColumnIndexOrThrow(_stmt, "isoCode")
        val _columnIndexOfNumericCode: Int = getColumnIndexOrThrow(_stmt, "numericCode")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
        val _columnIndexOfMinorUnits: Int = getColumnIndexOrThrow(_stmt, "minorUnits")
        val _result: MutableList<CurrencyEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CurrencyEntity
          val _tmpIsoCode: String
          _tmpIsoCode = _stmt.getText(_columnIndexOfIsoCode)
          val _tmpNumericCode: Int
          _tmpNumericCode = _stmt.getLong(_columnIndexOfNumericCode).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSymbol: String
          _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
          val _tmpMinorUnits: Int
          _tmpMinorUnits = _stmt.getLong(_columnIndexOfMinorUnits).toInt()
          _item = CurrencyEntity(_tmpIsoCode,_tmpNumericCode,_tmpName,_tmpSymbol,_tmpMinorUnits)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findByCode(code: String): CurrencyEntity? {
    val _sql: String = "SELECT * FROM currencies WHERE isoCode = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Fills the only placeholder, at index 1.
        _stmt.bindText(_argIndex, code)
        val _columnIndexOfIsoCode: Int = getColumnIndexOrThrow(_stmt, "isoCode")
        val _columnIndexOfNumericCode: Int = getColumnIndexOrThrow(_stmt, "numericCode")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSymbol: Int = getColumnIndexOrThrow(_stmt, "symbol")
        val _columnIndexOfMinorUnits: Int = getColumnIndexOrThrow(_stmt, "minorUnits")
        val _result: CurrencyEntity?
        if (_stmt.step()) {
          val _tmpIsoCode: String
          _tmpIsoCode = _stmt.getText(_columnIndexOfIsoCode)
          val _tmpNumericCode: Int
          _tmpNumericCode = _stmt.getLong(_columnIndexOfNumericCode).toInt()
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSymbol: String
          _tmpSymbol = _stmt.getText(_columnIndexOfSymbol)
          val _tmpMinorUnits: Int
          _tmpMinorUnits = _stmt.getLong(_columnIndexOfMinorUnits).toInt()
          _result = CurrencyEntity(_tmpIsoCode,_tmpNumericCode,_tmpName,_tmpSymbol,_tmpMinorUnits)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM currencies"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) yields one row even on an empty table, holding 0; the else branch still returns
        // 0 if no row comes back.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 holds the count, the only result column.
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

  public companion object {
    /**
     * Empty because every column maps directly to a String or an integer, with no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
