/*
 * Maps three SQLite tables, evdalia_groups, evdalia_members and evdalia_cycles, to and from their
 * entity classes for the EvdaliaDao interface, using the Room runtime. The constructor builds five
 * statement adapters once. Each adapter holds SQL text and the code that copies every entity field
 * into a numbered placeholder. The write methods run these adapters inside a transaction, on a
 * connection that performSuspending provides. Read methods prepare a SELECT, look up each column
 * by name, step through the rows and rebuild entities, and they close the statement in a finally
 * block. Methods that return Flow re-run their query after a write to a listed table, while the
 * suspend reads run once.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaCycleEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaGroupEntity
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaMemberEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Keeps the RoomDatabase given to the constructor as its only source of connections. All five
 * adapters are assigned in init before any method can run, so every write method can use them
 * directly. Int fields are widened to Long on write and narrowed with toInt on read. The Boolean
 * active field is stored as the integer 1 or 0.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
public class EvdaliaDao_Impl(
  __db: RoomDatabase,
) : EvdaliaDao {
  /**
   * Passed to every performSuspending and createFlow call. It supplies the connection, and for
   * flows it also supplies the table invalidation that triggers a re-query.
   */
  private val __db: RoomDatabase

  /**
   * Writes a whole group row with INSERT OR REPLACE. If an existing row clashes on a unique or
   * primary key, SQLite deletes it and inserts the new row in its place, so one call both creates
   * and overwrites.
   */
  private val __insertAdapterOfEvdaliaGroupEntity: EntityInsertAdapter<EvdaliaGroupEntity>

  /**
   * Shared by upsertMember and upsertMembers, so single and bulk member writes run the same SQL
   * with the same bind order.
   */
  private val __insertAdapterOfEvdaliaMemberEntity: EntityInsertAdapter<EvdaliaMemberEntity>

  /**
   * Used only by upsertCycle. No update adapter exists for cycles, so this class changes a cycle
   * only through a replace.
   */
  private val __insertAdapterOfEvdaliaCycleEntity: EntityInsertAdapter<EvdaliaCycleEntity>

  /**
   * Backs updateGroup. Unlike the insert adapter, it changes only a row whose id already exists
   * and never creates one.
   */
  private val __updateAdapterOfEvdaliaGroupEntity:
      EntityDeleteOrUpdateAdapter<EvdaliaGroupEntity>

  /**
   * Backs updateMember under the same rule: a member id with no row leads to no change rather than
   * an insert.
   */
  private val __updateAdapterOfEvdaliaMemberEntity:
      EntityDeleteOrUpdateAdapter<EvdaliaMemberEntity>
  /**
   * Each adapter is created once here and reused by every write. createQuery supplies its SQL, and
   * bind fills the placeholders for each entity passed to insert or handle.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfEvdaliaGroupEntity = object :
        EntityInsertAdapter<EvdaliaGroupEntity>() {
      // The column order in this list sets the placeholder numbers used in bind below, for example
      // 1 is id and 17 is goalLabel. A column added or moved here must get the matching index in
      // bind, or values land in the wrong columns.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `evdalia_groups` (`id`,`name`,`inviteCode`,`managerMwCode`,`frequency`,`cycleMonths`,`contributionMinor`,`currencyCode`,`startEpochMs`,`myRole`,`remoteId`,`syncStatus`,`createdAtEpochMs`,`updatedAtEpochMs`,`periods`,`managementFeeMinor`,`goalLabel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Copies each field into its placeholder by 1-based index. Non-null String and Long fields
      // are bound directly. The Int fields cycleMonths and periods are widened to Long, because
      // bindLong is the only integer binder used.
      protected override fun bind(statement: SQLiteStatement, entity: EvdaliaGroupEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.inviteCode)
        statement.bindText(4, entity.managerMwCode)
        statement.bindText(5, entity.frequency)
        statement.bindLong(6, entity.cycleMonths.toLong())
        statement.bindLong(7, entity.contributionMinor)
        statement.bindText(8, entity.currencyCode)
        statement.bindLong(9, entity.startEpochMs)
        statement.bindText(10, entity.myRole)
        // remoteId is nullable, so null is bound as SQL NULL instead of text. The read methods
        // check isNull on this column to turn it back into null.
        val _tmpRemoteId: String? = entity.remoteId
        if (_tmpRemoteId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpRemoteId)
        }
        statement.bindText(12, entity.syncStatus)
        statement.bindLong(13, entity.createdAtEpochMs)
        statement.bindLong(14, entity.updatedAtEpochMs)
        statement.bindLong(15, entity.periods.toLong())
        statement.bindLong(16, entity.managementFeeMinor)
        // goalLabel follows the same null rule as remoteId, at placeholder 17, which is the last
        // value in the insert.
        val _tmpGoalLabel: String? = entity.goalLabel
        if (_tmpGoalLabel == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpGoalLabel)
        }
      }
    }
    this.__insertAdapterOfEvdaliaMemberEntity = object :
        EntityInsertAdapter<EvdaliaMemberEntity>() {
      // Eight columns and eight placeholders. mwCode at 4 and expectedPayoutEpochMs at 7 are the
      // only nullable member fields, and they get bindNull when absent.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `evdalia_members` (`id`,`groupId`,`displayName`,`mwCode`,`role`,`payoutOrder`,`expectedPayoutEpochMs`,`active`) VALUES (?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EvdaliaMemberEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.groupId)
        statement.bindText(3, entity.displayName)
        val _tmpMwCode: String? = entity.mwCode
        if (_tmpMwCode == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpMwCode)
        }
        statement.bindText(5, entity.role)
        statement.bindLong(6, entity.payoutOrder.toLong())
        val _tmpExpectedPayoutEpochMs: Long? = entity.expectedPayoutEpochMs
        if (_tmpExpectedPayoutEpochMs == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpExpectedPayoutEpochMs)
        }
        // true binds 1 and false binds 0. The list queries filter on active = 1, so a member
        // written with false drops out of observeMembers and listMembers. getMember still returns
        // that member.
        val _tmp: Int = if (entity.active) 1 else 0
        statement.bindLong(8, _tmp.toLong())
      }
    }
    this.__insertAdapterOfEvdaliaCycleEntity = object :
        EntityInsertAdapter<EvdaliaCycleEntity>() {
      // Every cycle field is non-null, so bind needs no null branches. cycleIndex is the only Int
      // field and is widened to Long.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `evdalia_cycles` (`id`,`groupId`,`cycleIndex`,`startEpochMs`,`endEpochMs`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EvdaliaCycleEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.groupId)
        statement.bindLong(3, entity.cycleIndex.toLong())
        statement.bindLong(4, entity.startEpochMs)
        statement.bindLong(5, entity.endEpochMs)
      }
    }
    this.__updateAdapterOfEvdaliaGroupEntity = object :
        EntityDeleteOrUpdateAdapter<EvdaliaGroupEntity>() {
      // SET lists all seventeen columns, including id, and the WHERE clause matches id again at
      // placeholder 18. OR ABORT makes a constraint failure undo this one statement and surface as
      // a thrown exception.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `evdalia_groups` SET `id` = ?,`name` = ?,`inviteCode` = ?,`managerMwCode` = ?,`frequency` = ?,`cycleMonths` = ?,`contributionMinor` = ?,`currencyCode` = ?,`startEpochMs` = ?,`myRole` = ?,`remoteId` = ?,`syncStatus` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ?,`periods` = ?,`managementFeeMinor` = ?,`goalLabel` = ? WHERE `id` = ?"

      // Binds placeholders 1 to 17 in the same order as the group insert adapter, then binds the
      // WHERE id at 18. For a group with id g1, both placeholder 1 and placeholder 18 receive g1,
      // so the row keeps its key.
      protected override fun bind(statement: SQLiteStatement, entity: EvdaliaGroupEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.inviteCode)
        statement.bindText(4, entity.managerMwCode)
        statement.bindText(5, entity.frequency)
        statement.bindLong(6, entity.cycleMonths.toLong())
        statement.bindLong(7, entity.contributionMinor)
        statement.bindText(8, entity.currencyCode)
        statement.bindLong(9, entity.startEpochMs)
        statement.bindText(10, entity.myRole)
        val _tmpRemoteId: String? = entity.remoteId
        if (_tmpRemoteId == null) {
          statement.bindNull(11)
        } else {
          statement.bindText(11, _tmpRemoteId)
        }
        statement.bindText(12, entity.syncStatus)
        statement.bindLong(13, entity.createdAtEpochMs)
        statement.bindLong(14, entity.updatedAtEpochMs)
        statement.bindLong(15, entity.periods.toLong())
        statement.bindLong(16, entity.managementFeeMinor)
        val _tmpGoalLabel: String? = entity.goalLabel
        if (_tmpGoalLabel == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpGoalLabel)
        }
        // This is the WHERE placeholder. An id that matches no row makes the statement change
        // nothing, and no error is raised.
        statement.bindText(18, entity.id)
      }
    }
    this.__updateAdapterOfEvdaliaMemberEntity = object :
        EntityDeleteOrUpdateAdapter<EvdaliaMemberEntity>() {
      // Nine placeholders: eight SET values in the member insert adapter's order, then the WHERE
      // id at 9.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `evdalia_members` SET `id` = ?,`groupId` = ?,`displayName` = ?,`mwCode` = ?,`role` = ?,`payoutOrder` = ?,`expectedPayoutEpochMs` = ?,`active` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: EvdaliaMemberEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.groupId)
        statement.bindText(3, entity.displayName)
        val _tmpMwCode: String? = entity.mwCode
        if (_tmpMwCode == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpMwCode)
        }
        statement.bindText(5, entity.role)
        statement.bindLong(6, entity.payoutOrder.toLong())
        val _tmpExpectedPayoutEpochMs: Long? = entity.expectedPayoutEpochMs
        if (_tmpExpectedPayoutEpochMs == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpExpectedPayoutEpochMs)
        }
        val _tmp: Int = if (entity.active) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        // Receives the same id as placeholder 1, so the member's id is rewritten to its current
        // value. An id with no row leaves the table unchanged.
        statement.bindText(9, entity.id)
      }
    }
  }

  /**
   * Runs with read-only false and transaction true, so the replace commits as one unit. After it
   * commits, flows that watch evdalia_groups re-run their queries.
   */
  public override suspend fun upsertGroup(item: EvdaliaGroupEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfEvdaliaGroupEntity.insert(_connection, item)
  }

  /**
   * Writes one member in its own write transaction. Only flows that watch evdalia_members react to
   * it.
   */
  public override suspend fun upsertMember(item: EvdaliaMemberEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfEvdaliaMemberEntity.insert(_connection, item)
  }

  /**
   * All items go through a single transaction, so if any insert throws, the whole batch rolls
   * back. An empty list runs no insert. Items that clash on a key are applied in list order, so
   * the later item wins.
   */
  public override suspend fun upsertMembers(items: List<EvdaliaMemberEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfEvdaliaMemberEntity.insert(_connection, items)
  }

  /**
   * Replaces or adds one cycle. No flow in this class watches evdalia_cycles, so only later
   * listCycles calls see the change.
   */
  public override suspend fun upsertCycle(item: EvdaliaCycleEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfEvdaliaCycleEntity.insert(_connection, item)
  }

  /**
   * handle returns the number of changed rows, but this method discards it. Callers therefore get
   * the same result for a missing id, which changes 0 rows, as for a real update.
   */
  public override suspend fun updateGroup(item: EvdaliaGroupEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfEvdaliaGroupEntity.handle(_connection, item)
  }

  /**
   * Works like updateGroup for members: a missing id silently changes zero rows, and a constraint
   * clash under OR ABORT becomes a thrown exception.
   */
  public override suspend fun updateMember(item: EvdaliaMemberEntity): Unit = performSuspending(__db,
      false, true) { _connection ->
    __updateAdapterOfEvdaliaMemberEntity.handle(_connection, item)
  }

  /**
   * Orders newest-updated first by sorting on updatedAtEpochMs in descending order. For example, a
   * group stamped 2000 comes before one stamped 1000. Rows with equal timestamps have no set order
   * between them.
   */
  public override fun observeGroups(): Flow<List<EvdaliaGroupEntity>> {
    val _sql: String = "SELECT * FROM evdalia_groups ORDER BY updatedAtEpochMs DESC"
    // The flow re-runs this query after any write to evdalia_groups, not only writes that change
    // the returned rows. Each run emits a fresh list, and an empty table emits an empty list.
    return createFlow(__db, false, arrayOf("evdalia_groups")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // Every path must close the statement, including a failed column lookup or row read, so the
      // close sits in finally.
      try {
        // Columns are found by name because the query uses SELECT *. A missing column throws here,
        // before any row is read, instead of letting values shift into the wrong fields.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfInviteCode: Int = getColumnIndexOrThrow(_stmt, "inviteCode")
        val _columnIndexOfManagerMwCode: Int = getColumnIndexOrThrow(_stmt, "managerMwCode")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfCycleMonths: Int = getColumnIndexOrThrow(_stmt, "cycleMonths")
        val _columnIndexOfContributionMinor: Int = getColumnIndexOrThrow(_stmt, "contributionMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfStartEpochMs: Int = getColumnIndexOrThrow(_stmt, "startEpochMs")
        val _columnIndexOfMyRole: Int = getColumnIndexOrThrow(_stmt, "myRole")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _columnIndexOfPeriods: Int = getColumnIndexOrThrow(_stmt, "periods")
        val _columnIndexOfManagementFeeMinor: Int = getColumnIndexOrThrow(_stmt, "managementFeeMinor")
        val _columnIndexOfGoalLabel: Int = getColumnIndexOrThrow(_stmt, "goalLabel")
        val _result: MutableList<EvdaliaGroupEntity> = mutableListOf()
        // step moves forward one row at a time and returns false after the last row. An empty
        // result therefore returns the empty list created above.
        while (_stmt.step()) {
          val _item: EvdaliaGroupEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpInviteCode: String
          _tmpInviteCode = _stmt.getText(_columnIndexOfInviteCode)
          val _tmpManagerMwCode: String
          _tmpManagerMwCode = _stmt.getText(_columnIndexOfManagerMwCode)
          val _tmpFrequency: String
          _tmpFrequency = _stmt.getText(_columnIndexOfFrequency)
          val _tmpCycleMonths: Int
          // The value is read as a 64-bit integer and narrowed to Int. A stored value outside the
          // Int range wraps, for example 4294967301 becomes 5.
          _tmpCycleMonths = _stmt.getLong(_columnIndexOfCycleMonths).toInt()
          val _tmpContributionMinor: Long
          _tmpContributionMinor = _stmt.getLong(_columnIndexOfContributionMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpStartEpochMs: Long
          _tmpStartEpochMs = _stmt.getLong(_columnIndexOfStartEpochMs)
          val _tmpMyRole: String
          _tmpMyRole = _stmt.getText(_columnIndexOfMyRole)
          // isNull is checked first so that a SQL NULL becomes Kotlin null rather than being read
          // as text.
          val _tmpRemoteId: String?
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null
          } else {
            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
          }
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          val _tmpPeriods: Int
          _tmpPeriods = _stmt.getLong(_columnIndexOfPeriods).toInt()
          val _tmpManagementFeeMinor: Long
          _tmpManagementFeeMinor = _stmt.getLong(_columnIndexOfManagementFeeMinor)
          val _tmpGoalLabel: String?
          if (_stmt.isNull(_columnIndexOfGoalLabel)) {
            _tmpGoalLabel = null
          } else {
            _tmpGoalLabel = _stmt.getText(_columnIndexOfGoalLabel)
          }
          // The constructor arguments are positional, so they must follow the entity's declared
          // parameter order, not the table's column order.
          _item =
              EvdaliaGroupEntity(_tmpId,_tmpName,_tmpInviteCode,_tmpManagerMwCode,_tmpFrequency,_tmpCycleMonths,_tmpContributionMinor,_tmpCurrencyCode,_tmpStartEpochMs,_tmpMyRole,_tmpRemoteId,_tmpSyncStatus,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs,_tmpPeriods,_tmpManagementFeeMinor,_tmpGoalLabel)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The same group value can be emitted several times in a row, because writes to any group re-run
   * this query.
   */
  public override fun observeGroup(id: String): Flow<EvdaliaGroupEntity?> {
    val _sql: String = "SELECT * FROM evdalia_groups WHERE id = ? LIMIT 1"
    // This flow watches the whole evdalia_groups table, so writes to other groups also cause a
    // new emission. It emits null while no row has this id, including after the row is deleted.
    return createFlow(__db, false, arrayOf("evdalia_groups")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Starts at 1 because SQLite placeholders are numbered from 1. The id is re-bound on each
        // run of the flow block, since every run prepares a new statement.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfInviteCode: Int = getColumnIndexOrThrow(_stmt, "inviteCode")
        val _columnIndexOfManagerMwCode: Int = getColumnIndexOrThrow(_stmt, "managerMwCode")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfCycleMonths: Int = getColumnIndexOrThrow(_stmt, "cycleMonths")
        val _columnIndexOfContributionMinor: Int = getColumnIndexOrThrow(_stmt, "contributionMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfStartEpochMs: Int = getColumnIndexOrThrow(_stmt, "startEpochMs")
        val _columnIndexOfMyRole: Int = getColumnIndexOrThrow(_stmt, "myRole")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _columnIndexOfPeriods: Int = getColumnIndexOrThrow(_stmt, "periods")
        val _columnIndexOfManagementFeeMinor: Int = getColumnIndexOrThrow(_stmt, "managementFeeMinor")
        val _columnIndexOfGoalLabel: Int = getColumnIndexOrThrow(_stmt, "goalLabel")
        val _result: EvdaliaGroupEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpInviteCode: String
          _tmpInviteCode = _stmt.getText(_columnIndexOfInviteCode)
          val _tmpManagerMwCode: String
          _tmpManagerMwCode = _stmt.getText(_columnIndexOfManagerMwCode)
          val _tmpFrequency: String
          _tmpFrequency = _stmt.getText(_columnIndexOfFrequency)
          val _tmpCycleMonths: Int
          _tmpCycleMonths = _stmt.getLong(_columnIndexOfCycleMonths).toInt()
          val _tmpContributionMinor: Long
          _tmpContributionMinor = _stmt.getLong(_columnIndexOfContributionMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpStartEpochMs: Long
          _tmpStartEpochMs = _stmt.getLong(_columnIndexOfStartEpochMs)
          val _tmpMyRole: String
          _tmpMyRole = _stmt.getText(_columnIndexOfMyRole)
          val _tmpRemoteId: String?
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null
          } else {
            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
          }
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          val _tmpPeriods: Int
          _tmpPeriods = _stmt.getLong(_columnIndexOfPeriods).toInt()
          val _tmpManagementFeeMinor: Long
          _tmpManagementFeeMinor = _stmt.getLong(_columnIndexOfManagementFeeMinor)
          val _tmpGoalLabel: String?
          if (_stmt.isNull(_columnIndexOfGoalLabel)) {
            _tmpGoalLabel = null
          } else {
            _tmpGoalLabel = _stmt.getText(_columnIndexOfGoalLabel)
          }
          _result =
              EvdaliaGroupEntity(_tmpId,_tmpName,_tmpInviteCode,_tmpManagerMwCode,_tmpFrequency,_tmpCycleMonths,_tmpContributionMinor,_tmpCurrencyCode,_tmpStartEpochMs,_tmpMyRole,_tmpRemoteId,_tmpSyncStatus,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs,_tmpPeriods,_tmpManagementFeeMinor,_tmpGoalLabel)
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
   * One-shot form of observeGroup. It runs once on a read-only connection with no transaction,
   * returns null when no row has this id, and does not follow later writes.
   */
  public override suspend fun getGroup(id: String): EvdaliaGroupEntity? {
    val _sql: String = "SELECT * FROM evdalia_groups WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfInviteCode: Int = getColumnIndexOrThrow(_stmt, "inviteCode")
        val _columnIndexOfManagerMwCode: Int = getColumnIndexOrThrow(_stmt, "managerMwCode")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfCycleMonths: Int = getColumnIndexOrThrow(_stmt, "cycleMonths")
        val _columnIndexOfContributionMinor: Int = getColumnIndexOrThrow(_stmt, "contributionMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfStartEpochMs: Int = getColumnIndexOrThrow(_stmt, "startEpochMs")
        val _columnIndexOfMyRole: Int = getColumnIndexOrThrow(_stmt, "myRole")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _columnIndexOfPeriods: Int = getColumnIndexOrThrow(_stmt, "periods")
        val _columnIndexOfManagementFeeMinor: Int = getColumnIndexOrThrow(_stmt, "managementFeeMinor")
        val _columnIndexOfGoalLabel: Int = getColumnIndexOrThrow(_stmt, "goalLabel")
        val _result: EvdaliaGroupEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpInviteCode: String
          _tmpInviteCode = _stmt.getText(_columnIndexOfInviteCode)
          val _tmpManagerMwCode: String
          _tmpManagerMwCode = _stmt.getText(_columnIndexOfManagerMwCode)
          val _tmpFrequency: String
          _tmpFrequency = _stmt.getText(_columnIndexOfFrequency)
          val _tmpCycleMonths: Int
          _tmpCycleMonths = _stmt.getLong(_columnIndexOfCycleMonths).toInt()
          val _tmpContributionMinor: Long
          _tmpContributionMinor = _stmt.getLong(_columnIndexOfContributionMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpStartEpochMs: Long
          _tmpStartEpochMs = _stmt.getLong(_columnIndexOfStartEpochMs)
          val _tmpMyRole: String
          _tmpMyRole = _stmt.getText(_columnIndexOfMyRole)
          val _tmpRemoteId: String?
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null
          } else {
            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
          }
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          val _tmpPeriods: Int
          _tmpPeriods = _stmt.getLong(_columnIndexOfPeriods).toInt()
          val _tmpManagementFeeMinor: Long
          _tmpManagementFeeMinor = _stmt.getLong(_columnIndexOfManagementFeeMinor)
          val _tmpGoalLabel: String?
          if (_stmt.isNull(_columnIndexOfGoalLabel)) {
            _tmpGoalLabel = null
          } else {
            _tmpGoalLabel = _stmt.getText(_columnIndexOfGoalLabel)
          }
          _result =
              EvdaliaGroupEntity(_tmpId,_tmpName,_tmpInviteCode,_tmpManagerMwCode,_tmpFrequency,_tmpCycleMonths,_tmpContributionMinor,_tmpCurrencyCode,_tmpStartEpochMs,_tmpMyRole,_tmpRemoteId,_tmpSyncStatus,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs,_tmpPeriods,_tmpManagementFeeMinor,_tmpGoalLabel)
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
   * Compares inviteCode for equality, which SQLite does byte for byte by default, so case counts.
   * The query has no ORDER BY, so if several groups shared a code, which one LIMIT 1 returns is
   * not defined.
   */
  public override suspend fun findByInvite(code: String): EvdaliaGroupEntity? {
    val _sql: String = "SELECT * FROM evdalia_groups WHERE inviteCode = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, code)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfInviteCode: Int = getColumnIndexOrThrow(_stmt, "inviteCode")
        val _columnIndexOfManagerMwCode: Int = getColumnIndexOrThrow(_stmt, "managerMwCode")
        val _columnIndexOfFrequency: Int = getColumnIndexOrThrow(_stmt, "frequency")
        val _columnIndexOfCycleMonths: Int = getColumnIndexOrThrow(_stmt, "cycleMonths")
        val _columnIndexOfContributionMinor: Int = getColumnIndexOrThrow(_stmt, "contributionMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfStartEpochMs: Int = getColumnIndexOrThrow(_stmt, "startEpochMs")
        val _columnIndexOfMyRole: Int = getColumnIndexOrThrow(_stmt, "myRole")
        val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
        val _columnIndexOfSyncStatus: Int = getColumnIndexOrThrow(_stmt, "syncStatus")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _columnIndexOfPeriods: Int = getColumnIndexOrThrow(_stmt, "periods")
        val _columnIndexOfManagementFeeMinor: Int = getColumnIndexOrThrow(_stmt, "managementFeeMinor")
        val _columnIndexOfGoalLabel: Int = getColumnIndexOrThrow(_stmt, "goalLabel")
        // Stays null when no group carries this code. Otherwise it holds the first row returned.
        val _result: EvdaliaGroupEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpInviteCode: String
          _tmpInviteCode = _stmt.getText(_columnIndexOfInviteCode)
          val _tmpManagerMwCode: String
          _tmpManagerMwCode = _stmt.getText(_columnIndexOfManagerMwCode)
          val _tmpFrequency: String
          _tmpFrequency = _stmt.getText(_columnIndexOfFrequency)
          val _tmpCycleMonths: Int
          _tmpCycleMonths = _stmt.getLong(_columnIndexOfCycleMonths).toInt()
          val _tmpContributionMinor: Long
          _tmpContributionMinor = _stmt.getLong(_columnIndexOfContributionMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpStartEpochMs: Long
          _tmpStartEpochMs = _stmt.getLong(_columnIndexOfStartEpochMs)
          val _tmpMyRole: String
          _tmpMyRole = _stmt.getText(_columnIndexOfMyRole)
          val _tmpRemoteId: String?
          if (_stmt.isNull(_columnIndexOfRemoteId)) {
            _tmpRemoteId = null
          } else {
            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
          }
          val _tmpSyncStatus: String
          _tmpSyncStatus = _stmt.getText(_columnIndexOfSyncStatus)
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          val _tmpPeriods: Int
          _tmpPeriods = _stmt.getLong(_columnIndexOfPeriods).toInt()
          val _tmpManagementFeeMinor: Long
          _tmpManagementFeeMinor = _stmt.getLong(_columnIndexOfManagementFeeMinor)
          val _tmpGoalLabel: String?
          if (_stmt.isNull(_columnIndexOfGoalLabel)) {
            _tmpGoalLabel = null
          } else {
            _tmpGoalLabel = _stmt.getText(_columnIndexOfGoalLabel)
          }
          _result =
              EvdaliaGroupEntity(_tmpId,_tmpName,_tmpInviteCode,_tmpManagerMwCode,_tmpFrequency,_tmpCycleMonths,_tmpContributionMinor,_tmpCurrencyCode,_tmpStartEpochMs,_tmpMyRole,_tmpRemoteId,_tmpSyncStatus,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs,_tmpPeriods,_tmpManagementFeeMinor,_tmpGoalLabel)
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
   * Emits only this group's rows with active = 1, sorted by ascending payoutOrder. For example,
   * orders 3, 1, 2 come out as 1, 2, 3. Setting a member's active to false through updateMember
   * removes it from the next emission.
   */
  public override fun observeMembers(groupId: String): Flow<List<EvdaliaMemberEntity>> {
    val _sql: String = "SELECT * FROM evdalia_members WHERE groupId = ? AND active = 1 ORDER BY payoutOrder ASC"
    // Only evdalia_members is watched, so writes to groups or cycles do not trigger a new
    // emission here.
    return createFlow(__db, false, arrayOf("evdalia_members")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, groupId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfMwCode: Int = getColumnIndexOrThrow(_stmt, "mwCode")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPayoutOrder: Int = getColumnIndexOrThrow(_stmt, "payoutOrder")
        val _columnIndexOfExpectedPayoutEpochMs: Int = getColumnIndexOrThrow(_stmt,
            "expectedPayoutEpochMs")
        // active is read back as a number, and the check below turns it into a Boolean.
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _result: MutableList<EvdaliaMemberEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EvdaliaMemberEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpMwCode: String?
          if (_stmt.isNull(_columnIndexOfMwCode)) {
            _tmpMwCode = null
          } else {
            _tmpMwCode = _stmt.getText(_columnIndexOfMwCode)
          }
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPayoutOrder: Int
          _tmpPayoutOrder = _stmt.getLong(_columnIndexOfPayoutOrder).toInt()
          val _tmpExpectedPayoutEpochMs: Long?
          if (_stmt.isNull(_columnIndexOfExpectedPayoutEpochMs)) {
            _tmpExpectedPayoutEpochMs = null
          } else {
            _tmpExpectedPayoutEpochMs = _stmt.getLong(_columnIndexOfExpectedPayoutEpochMs)
          }
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          // Any non-zero value counts as true. Rows here have already passed the active = 1
          // filter, so for them the result is true.
          _tmpActive = _tmp != 0
          _item =
              EvdaliaMemberEntity(_tmpId,_tmpGroupId,_tmpDisplayName,_tmpMwCode,_tmpRole,_tmpPayoutOrder,_tmpExpectedPayoutEpochMs,_tmpActive)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs the same query and mapping as observeMembers, but once, on a read-only connection. It
   * returns a snapshot that does not reflect later writes.
   */
  public override suspend fun listMembers(groupId: String): List<EvdaliaMemberEntity> {
    val _sql: String = "SELECT * FROM evdalia_members WHERE groupId = ? AND active = 1 ORDER BY payoutOrder ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, groupId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfMwCode: Int = getColumnIndexOrThrow(_stmt, "mwCode")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPayoutOrder: Int = getColumnIndexOrThrow(_stmt, "payoutOrder")
        val _columnIndexOfExpectedPayoutEpochMs: Int = getColumnIndexOrThrow(_stmt,
            "expectedPayoutEpochMs")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        // Rows with equal payoutOrder come back in no defined order relative to each other.
        val _result: MutableList<EvdaliaMemberEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EvdaliaMemberEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpMwCode: String?
          if (_stmt.isNull(_columnIndexOfMwCode)) {
            _tmpMwCode = null
          } else {
            _tmpMwCode = _stmt.getText(_columnIndexOfMwCode)
          }
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPayoutOrder: Int
          _tmpPayoutOrder = _stmt.getLong(_columnIndexOfPayoutOrder).toInt()
          val _tmpExpectedPayoutEpochMs: Long?
          if (_stmt.isNull(_columnIndexOfExpectedPayoutEpochMs)) {
            _tmpExpectedPayoutEpochMs = null
          } else {
            _tmpExpectedPayoutEpochMs = _stmt.getLong(_columnIndexOfExpectedPayoutEpochMs)
          }
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          _item =
              EvdaliaMemberEntity(_tmpId,_tmpGroupId,_tmpDisplayName,_tmpMwCode,_tmpRole,_tmpPayoutOrder,_tmpExpectedPayoutEpochMs,_tmpActive)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a member by id with no active filter, so unlike listMembers it also returns inactive
   * members. It returns null when no row has this id.
   */
  public override suspend fun getMember(id: String): EvdaliaMemberEntity? {
    val _sql: String = "SELECT * FROM evdalia_members WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfMwCode: Int = getColumnIndexOrThrow(_stmt, "mwCode")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPayoutOrder: Int = getColumnIndexOrThrow(_stmt, "payoutOrder")
        val _columnIndexOfExpectedPayoutEpochMs: Int = getColumnIndexOrThrow(_stmt,
            "expectedPayoutEpochMs")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _result: EvdaliaMemberEntity?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpMwCode: String?
          if (_stmt.isNull(_columnIndexOfMwCode)) {
            _tmpMwCode = null
          } else {
            _tmpMwCode = _stmt.getText(_columnIndexOfMwCode)
          }
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPayoutOrder: Int
          _tmpPayoutOrder = _stmt.getLong(_columnIndexOfPayoutOrder).toInt()
          val _tmpExpectedPayoutEpochMs: Long?
          if (_stmt.isNull(_columnIndexOfExpectedPayoutEpochMs)) {
            _tmpExpectedPayoutEpochMs = null
          } else {
            _tmpExpectedPayoutEpochMs = _stmt.getLong(_columnIndexOfExpectedPayoutEpochMs)
          }
          val _tmpActive: Boolean
          val _tmp: Int
          // Any non-zero value reads as true, so a stored 2 gives active = true. Only exactly 1
          // passes the filter in the list queries.
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          _result =
              EvdaliaMemberEntity(_tmpId,_tmpGroupId,_tmpDisplayName,_tmpMwCode,_tmpRole,_tmpPayoutOrder,_tmpExpectedPayoutEpochMs,_tmpActive)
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
   * Returns all of the group's cycles sorted by cycleIndex, for example indexes 2, 0, 1 come back
   * as 0, 1, 2. A group with no cycles gives an empty list. This is a one-shot read, so it does
   * not follow later upsertCycle writes.
   */
  public override suspend fun listCycles(groupId: String): List<EvdaliaCycleEntity> {
    val _sql: String = "SELECT * FROM evdalia_cycles WHERE groupId = ? ORDER BY cycleIndex ASC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, groupId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfCycleIndex: Int = getColumnIndexOrThrow(_stmt, "cycleIndex")
        val _columnIndexOfStartEpochMs: Int = getColumnIndexOrThrow(_stmt, "startEpochMs")
        val _columnIndexOfEndEpochMs: Int = getColumnIndexOrThrow(_stmt, "endEpochMs")
        val _result: MutableList<EvdaliaCycleEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: EvdaliaCycleEntity
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpGroupId: String
          _tmpGroupId = _stmt.getText(_columnIndexOfGroupId)
          val _tmpCycleIndex: Int
          // cycleIndex is narrowed from Long to Int, so a stored value outside the Int range wraps
          // in the same way as the group's Int fields.
          _tmpCycleIndex = _stmt.getLong(_columnIndexOfCycleIndex).toInt()
          val _tmpStartEpochMs: Long
          _tmpStartEpochMs = _stmt.getLong(_columnIndexOfStartEpochMs)
          val _tmpEndEpochMs: Long
          _tmpEndEpochMs = _stmt.getLong(_columnIndexOfEndEpochMs)
          _item =
              EvdaliaCycleEntity(_tmpId,_tmpGroupId,_tmpCycleIndex,_tmpStartEpochMs,_tmpEndEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns an empty list because every field mapped here is a String, Long, Int or Boolean, which
   * the bind and get calls handle directly. No converter class is involved.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
