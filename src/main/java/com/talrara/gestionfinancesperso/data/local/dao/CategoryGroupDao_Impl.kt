package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.talrara.gestionfinancesperso.data.local.entity.CategoryGroupEntity

import javax.`annotation`.Generated

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
class CategoryGroupDao_Impl(
  __db: RoomDatabase,
) : CategoryGroupDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfCategoryGroupEntity: EntityInsertAdapter<CategoryGroupEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfCategoryGroupEntity = object : EntityInsertAdapter<CategoryGroupEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `category_groups` (`id`,`code`,`nameResName`,`sortOrder`,`archived`,`envelopeKind`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CategoryGroupEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.code)
        statement.bindText(3, entity.nameResName)
        statement.bindLong(4, entity.sortOrder.toLong())
        val _tmp: Int = if (entity.archived) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmpEnvelopeKind: String? = entity.envelopeKind
        if (_tmpEnvelopeKind == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpEnvelopeKind)
        }
      }
    }
  }

  public override suspend fun insertAll(items: List<CategoryGroupEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCategoryGroupEntity.insert(_connection, items)
  }

  public override fun observeActive(): Flow<List<CategoryGroupEntity>> {
    val _sql: String = "SELECT * FROM category_groups WHERE archived = 0 ORDER BY sortOrder"
    return createFlow(__db, false, arrayOf("category_groups"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfNameResName: Int = getColumnIndexOrThrow(_stmt, "nameResName")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfEnvelopeKind: Int = getColumnIndexOrThrow(_stmt, "envelopeKind")
        val _result: MutableList<CategoryGroupEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CategoryGroupEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpNameResName: String
          _tmpNameResName = _stmt.getText(_columnIndexOfNameResName)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpArchived: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp != 0
          val _tmpEnvelopeKind: String?
          if (_stmt.isNull(_columnIndexOfEnvelopeKind)) {
            _tmpEnvelopeKind = null
          } else {
            _tmpEnvelopeKind = _stmt.getText(_columnIndexOfEnvelopeKind)
          }
          _item = CategoryGroupEntity(_tmpId,_tmpCode,_tmpNameResName,_tmpSortOrder,_tmpArchived,_tmpEnvelopeKind)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    })
  }

  public override suspend fun active(): List<CategoryGroupEntity> {
    val _sql: String = "SELECT * FROM category_groups WHERE archived = 0 ORDER BY sortOrder"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfNameResName: Int = getColumnIndexOrThrow(_stmt, "nameResName")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfEnvelopeKind: Int = getColumnIndexOrThrow(_stmt, "envelopeKind")
        val _result: MutableList<CategoryGroupEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CategoryGroupEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpNameResName: String
          _tmpNameResName = _stmt.getText(_columnIndexOfNameResName)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpArchived: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp != 0
          val _tmpEnvelopeKind: String?
          if (_stmt.isNull(_columnIndexOfEnvelopeKind)) {
            _tmpEnvelopeKind = null
          } else {
            _tmpEnvelopeKind = _stmt.getText(_columnIndexOfEnvelopeKind)
          }
          _item = CategoryGroupEntity(_tmpId,_tmpCode,_tmpNameResName,_tmpSortOrder,_tmpArchived,_tmpEnvelopeKind)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM category_groups"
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

  public override suspend fun all(): List<CategoryGroupEntity> {
    val _sql: String = "SELECT * FROM category_groups"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfNameResName: Int = getColumnIndexOrThrow(_stmt, "nameResName")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfEnvelopeKind: Int = getColumnIndexOrThrow(_stmt, "envelopeKind")
        val _result: MutableList<CategoryGroupEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: CategoryGroupEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpNameResName: String
          _tmpNameResName = _stmt.getText(_columnIndexOfNameResName)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpArchived: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp != 0
          val _tmpEnvelopeKind: String?
          if (_stmt.isNull(_columnIndexOfEnvelopeKind)) {
            _tmpEnvelopeKind = null
          } else {
            _tmpEnvelopeKind = _stmt.getText(_columnIndexOfEnvelopeKind)
          }
          _item = CategoryGroupEntity(_tmpId,_tmpCode,_tmpNameResName,_tmpSortOrder,_tmpArchived,_tmpEnvelopeKind)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun findByCode(code: String): CategoryGroupEntity? {
    val _sql: String = "SELECT * FROM category_groups WHERE code = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, code)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfNameResName: Int = getColumnIndexOrThrow(_stmt, "nameResName")
        val _columnIndexOfSortOrder: Int = getColumnIndexOrThrow(_stmt, "sortOrder")
        val _columnIndexOfArchived: Int = getColumnIndexOrThrow(_stmt, "archived")
        val _columnIndexOfEnvelopeKind: Int = getColumnIndexOrThrow(_stmt, "envelopeKind")
        val _result: CategoryGroupEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpNameResName: String
          _tmpNameResName = _stmt.getText(_columnIndexOfNameResName)
          val _tmpSortOrder: Int
          _tmpSortOrder = _stmt.getLong(_columnIndexOfSortOrder).toInt()
          val _tmpArchived: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfArchived).toInt()
          _tmpArchived = _tmp != 0
          val _tmpEnvelopeKind: String?
          if (_stmt.isNull(_columnIndexOfEnvelopeKind)) {
            _tmpEnvelopeKind = null
          } else {
            _tmpEnvelopeKind = _stmt.getText(_columnIndexOfEnvelopeKind)
          }
          _result = CategoryGroupEntity(_tmpId,_tmpCode,_tmpNameResName,_tmpSortOrder,_tmpArchived,_tmpEnvelopeKind)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun fillEnvelopeKind(code: String, kind: String) {
    val _sql: String = "UPDATE category_groups SET envelopeKind = ? WHERE code = ? AND envelopeKind IS NULL"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, kind)
        _argIndex = 2
        _stmt.bindText(_argIndex, code)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
