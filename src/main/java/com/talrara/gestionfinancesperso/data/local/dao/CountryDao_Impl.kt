package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.talrara.gestionfinancesperso.data.local.entity.CountryEntity

import javax.`annotation`.Generated

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class CountryDao_Impl(
  __db: RoomDatabase,
) : CountryDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCountryEntity: EntityInsertAdapter<CountryEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCountryEntity = object : EntityInsertAdapter<CountryEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `countries` (`iso2`,`iso3`,`nameFr`,`nameEn`,`currencyCode`,`flagEmoji`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CountryEntity) {
        statement.bindText(1, entity.iso2)
        statement.bindText(2, entity.iso3)
        statement.bindText(3, entity.nameFr)
        statement.bindText(4, entity.nameEn)
        statement.bindText(5, entity.currencyCode)
        statement.bindText(6, entity.flagEmoji)
      }
    }
  }

  public override suspend fun insertAll(items: List<CountryEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCountryEntity.insert(_connection, items)
  }

  public override fun observeAll(): Flow<List<CountryEntity>> {
    val _sql: String = "SELECT * FROM countries ORDER BY nameFr COLLATE NOCASE"
    return createFlow(__db, false, arrayOf("countries"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfIso2: Int = getColumnIndexOrThrow(_stmt, "iso2")
        val _columnIndexOfIso3: Int = getColumnIndexOrThrow(_stmt, "iso3")
        val _columnIndexOfNameFr: Int = getColumnIndexOrThrow(_stmt, "nameFr")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfFlagEmoji: Int = getColumnIndexOrThrow(_stmt, "flagEmoji")
        val _result: MutableList<CountryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CountryEntity
          val _tmpIso2: String
          _tmpIso2 = _stmt.getText(_columnIndexOfIso2)
          val _tmpIso3: String
          _tmpIso3 = _stmt.getText(_columnIndexOfIso3)
          val _tmpNameFr: String
          _tmpNameFr = _stmt.getText(_columnIndexOfNameFr)
          val _tmpNameEn: String
          _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpFlagEmoji: String
          _tmpFlagEmoji = _stmt.getText(_columnIndexOfFlagEmoji)
          _item = CountryEntity(_tmpIso2,_tmpIso3,_tmpNameFr,_tmpNameEn,_tmpCurrencyCode,_tmpFlagEmoji)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  public override suspend fun all(): List<CountryEntity> {
    val _sql: String = "SELECT * FROM countries ORDER BY nameFr COLLATE NOCASE"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfIso2: Int = getColumnIndexOrThrow(_stmt, "iso2")
        val _columnIndexOfIso3: Int = getColumnIndexOrThrow(_stmt, "iso3")
        val _columnIndexOfNameFr: Int = getColumnIndexOrThrow(_stmt, "nameFr")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfFlagEmoji: Int = getColumnIndexOrThrow(_stmt, "flagEmoji")
        val _result: MutableList<CountryEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CountryEntity
          val _tmpIso2: String
          _tmpIso2 = _stmt.getText(_columnIndexOfIso2)
          val _tmpIso3: String
          _tmpIso3 = _stmt.getText(_columnIndexOfIso3)
          val _tmpNameFr: String
          _tmpNameFr = _stmt.getText(_columnIndexOfNameFr)
          val _tmpNameEn: String
          _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpFlagEmoji: String
          _tmpFlagEmoji = _stmt.getText(_columnIndexOfFlagEmoji)
          _item = CountryEntity(_tmpIso2,_tmpIso3,_tmpNameFr,_tmpNameEn,_tmpCurrencyCode,_tmpFlagEmoji)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findByIso2(iso2: String): CountryEntity? {
    val _sql: String = "SELECT * FROM countries WHERE iso2 = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, iso2)
        val _columnIndexOfIso2: Int = getColumnIndexOrThrow(_stmt, "iso2")
        val _columnIndexOfIso3: Int = getColumnIndexOrThrow(_stmt, "iso3")
        val _columnIndexOfNameFr: Int = getColumnIndexOrThrow(_stmt, "nameFr")
        val _columnIndexOfNameEn: Int = getColumnIndexOrThrow(_stmt, "nameEn")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfFlagEmoji: Int = getColumnIndexOrThrow(_stmt, "flagEmoji")
        val _result: CountryEntity?
        if (_stmt.step()) {
          val _tmpIso2: String
          _tmpIso2 = _stmt.getText(_columnIndexOfIso2)
          val _tmpIso3: String
          _tmpIso3 = _stmt.getText(_columnIndexOfIso3)
          val _tmpNameFr: String
          _tmpNameFr = _stmt.getText(_columnIndexOfNameFr)
          val _tmpNameEn: String
          _tmpNameEn = _stmt.getText(_columnIndexOfNameEn)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpFlagEmoji: String
          _tmpFlagEmoji = _stmt.getText(_columnIndexOfFlagEmoji)
          _result = CountryEntity(_tmpIso2,_tmpIso3,_tmpNameFr,_tmpNameEn,_tmpCurrencyCode,_tmpFlagEmoji)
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
    val _sql: String = "SELECT COUNT(*) FROM countries"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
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
