package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.talrara.gestionfinancesperso.data.local.entity.FxRateEntity
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class FxRateDao_Impl(
  __db: RoomDatabase,
) : FxRateDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfFxRateEntity: EntityInsertAdapter<FxRateEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfFxRateEntity = object : EntityInsertAdapter<FxRateEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `fx_rates` (`baseCode`,`quoteCode`,`rateScaled`,`fetchedAtEpochMs`,`dayKey`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FxRateEntity) {
        statement.bindText(1, entity.baseCode)
        statement.bindText(2, entity.quoteCode)
        statement.bindLong(3, entity.rateScaled)
        statement.bindLong(4, entity.fetchedAtEpochMs)
        statement.bindText(5, entity.dayKey)
      }
    }
  }

  public override suspend fun insertAll(items: List<FxRateEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfFxRateEntity.insert(_connection, items)
  }

  public override suspend fun find(
    base: String,
    quote: String,
    dayKey: String,
  ): FxRateEntity? {
    val _sql: String = """
        |
        |        SELECT * FROM fx_rates
        |        WHERE baseCode = ? AND quoteCode = ? AND dayKey = ?
        |        LIMIT 1
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, base)
        _argIndex = 2
        _stmt.bindText(_argIndex, quote)
        _argIndex = 3
        _stmt.bindText(_argIndex, dayKey)
        val _columnIndexOfBaseCode: Int = getColumnIndexOrThrow(_stmt, "baseCode")
        val _columnIndexOfQuoteCode: Int = getColumnIndexOrThrow(_stmt, "quoteCode")
        val _columnIndexOfRateScaled: Int = getColumnIndexOrThrow(_stmt, "rateScaled")
        val _columnIndexOfFetchedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "fetchedAtEpochMs")
        val _columnIndexOfDayKey: Int = getColumnIndexOrThrow(_stmt, "dayKey")
        val _result: FxRateEntity?
        if (_stmt.step()) {
          _result = FxRateEntity(
            baseCode = _stmt.getText(_columnIndexOfBaseCode),
            quoteCode = _stmt.getText(_columnIndexOfQuoteCode),
            rateScaled = _stmt.getLong(_columnIndexOfRateScaled),
            fetchedAtEpochMs = _stmt.getLong(_columnIndexOfFetchedAtEpochMs),
            dayKey = _stmt.getText(_columnIndexOfDayKey),
          )
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countForDay(dayKey: String): Int {
    val _sql: String = "SELECT COUNT(*) FROM fx_rates WHERE dayKey = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dayKey)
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

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
