package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.talrara.gestionfinancesperso.data.local.entity.LabelHintEntity
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LabelHintDao_Impl(
  __db: RoomDatabase,
) : LabelHintDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfLabelHintEntity: EntityInsertAdapter<LabelHintEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfLabelHintEntity = object : EntityInsertAdapter<LabelHintEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `label_hints` (`id`,`normalizedLabel`,`categoryId`,`hitCount`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LabelHintEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.normalizedLabel)
        statement.bindLong(3, entity.categoryId)
        statement.bindLong(4, entity.hitCount.toLong())
        statement.bindLong(5, entity.updatedAtEpochMs)
      }
    }
  }

  public override suspend fun upsert(item: LabelHintEntity): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfLabelHintEntity.insertAndReturnId(_connection, item)
    _result
  }

  public override suspend fun findByLabel(label: String): LabelHintEntity? {
    val _sql: String = "SELECT * FROM label_hints WHERE normalizedLabel = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, label)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNormalizedLabel: Int = getColumnIndexOrThrow(_stmt, "normalizedLabel")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfHitCount: Int = getColumnIndexOrThrow(_stmt, "hitCount")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: LabelHintEntity?
        if (_stmt.step()) {
          _result = LabelHintEntity(
            id = _stmt.getLong(_columnIndexOfId),
            normalizedLabel = _stmt.getText(_columnIndexOfNormalizedLabel),
            categoryId = _stmt.getLong(_columnIndexOfCategoryId),
            hitCount = _stmt.getLong(_columnIndexOfHitCount).toInt(),
            updatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs),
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

  public override suspend fun topHints(limit: Int): List<LabelHintEntity> {
    val _sql: String =
        "SELECT * FROM label_hints ORDER BY hitCount DESC, updatedAtEpochMs DESC LIMIT ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, limit.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNormalizedLabel: Int = getColumnIndexOrThrow(_stmt, "normalizedLabel")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfHitCount: Int = getColumnIndexOrThrow(_stmt, "hitCount")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<LabelHintEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: LabelHintEntity
          _item = LabelHintEntity(
            id = _stmt.getLong(_columnIndexOfId),
            normalizedLabel = _stmt.getText(_columnIndexOfNormalizedLabel),
            categoryId = _stmt.getLong(_columnIndexOfCategoryId),
            hitCount = _stmt.getLong(_columnIndexOfHitCount).toInt(),
            updatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs),
          )
          _result.add(_item)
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
