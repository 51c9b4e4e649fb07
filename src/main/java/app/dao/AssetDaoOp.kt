/*
 * Runs one write on an asset entity over the given SQLite connection: type 0 inserts it and
 * returns the new row id, and any other type deletes it and returns Unit.
 */
package app.dao

import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.AssetEntity

class AssetDaoOp(
  @JvmField val dao: AssetDao,
  @JvmField val entity: AssetEntity,
  @JvmField val type: Int
) : Function1<SQLiteConnection, Any> {
  override fun invoke(_connection: SQLiteConnection): Any {
    return when (type) {
      0 -> dao.insertAdapter.insertAndReturnId(_connection, entity)
      else -> {
        dao.deleteAdapter.handle(_connection, entity)
        Unit
      }
    }
  }
}
