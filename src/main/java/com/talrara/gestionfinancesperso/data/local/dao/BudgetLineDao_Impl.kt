/*
 * Stores and reads budget lines in the budget_lines table of a RoomDatabase, and implements
 * BudgetLineDao on top of it. Writes run through two statement adapters built once in init. Reads
 * turn each result row into a BudgetLineEntity by looking up column positions by name and copying
 * the fields one by one. Every operation goes through performSuspending or createFlow. Reads use a
 * read-only connection without a transaction, and writes run inside a transaction. observeForYear
 * is the only reactive query, and it re-runs whenever budget_lines changes. Deletion is soft: it
 * clears the active flag, so findById and childIds still see rows that the active-only lists hide.
 */
package com.talrara.gestionfinancesperso.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Takes the RoomDatabase it works on as its only constructor argument. Its only state is that
 * handle and the two adapters fixed in init, so nothing changes between calls apart from the
 * database itself.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class BudgetLineDao_Impl(
  __db: RoomDatabase,
) : BudgetLineDao {
  /**
   * The single database handle used by every read, write and Flow in the class, so all of them
   * share its connections and its change tracking.
   */
  private val __db: RoomDatabase

  /**
   * Builds and binds the INSERT statement for insert(). It is assigned once in init and reused on
   * every call.
   */
  private val __insertAdapterOfBudgetLineEntity: EntityInsertAdapter<BudgetLineEntity>

  /**
   * Builds and binds the UPDATE statement for update(). It matches the target row by id, and like
   * the insert adapter it is assigned once in init.
   */
  private val __updateAdapterOfBudgetLineEntity: EntityDeleteOrUpdateAdapter<BudgetLineEntity>

  /**
   * Both adapters are created here, before any DAO method can run, so the non-null fields above
   * are always set by the time insert or update reads them.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfBudgetLineEntity = object : EntityInsertAdapter<BudgetLineEntity>() {
      // nullif(?, 0) turns an id of 0 into NULL, which makes SQLite assign a fresh rowid. For
      // example, an entity with id 0 is stored under the next free id, while an entity with id 42
      // is stored as 42. With OR ABORT, a clash on an existing id or any other constraint failure
      // aborts the statement and the call throws.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `budget_lines` (`id`,`year`,`title`,`groupId`,`categoryId`,`plannedMinor`,`currencyCode`,`ledgerScope`,`active`,`kind`,`parentId`,`creditId`,`createdAtEpochMs`,`updatedAtEpochMs`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are numbered from 1, and their order must follow the column list in
      // createQuery exactly. Adding or reordering a column means changing both places together.
      protected override fun bind(statement: SQLiteStatement, entity: BudgetLineEntity) {
        statement.bindLong(1, entity.id)
        // year is an Int on the entity and is widened to Long, because SQLite integers are bound
        // as 64-bit values.
        statement.bindLong(2, entity.year.toLong())
        statement.bindText(3, entity.title)
        // A nullable reference goes in as SQL NULL rather than 0, so a line with no group stays
        // distinguishable from one pointing at id 0.
        val _tmpGroupId: Long? = entity.groupId
        if (_tmpGroupId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpGroupId)
        }
        val _tmpCategoryId: Long? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpCategoryId)
        }
        statement.bindLong(6, entity.plannedMinor)
        statement.bindText(7, entity.currencyCode)
        statement.bindText(8, entity.ledgerScope)
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The queries below
        // filter on active = 1, so only lines stored with true are listed.
        val _tmp: Int = if (entity.active) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindText(10, entity.kind)
        val _tmpParentId: Long? = entity.parentId
        if (_tmpParentId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpParentId)
        }
        val _tmpCreditId: Long? = entity.creditId
        if (_tmpCreditId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCreditId)
        }
        statement.bindLong(13, entity.createdAtEpochMs)
        statement.bindLong(14, entity.updatedAtEpochMs)
      }
    }
    this.__updateAdapterOfBudgetLineEntity = object : EntityDeleteOrUpdateAdapter<BudgetLineEntity>() {
      // SET writes all fourteen columns, id included, from the entity, so every field is
      // overwritten and none is kept from the stored row. If no row has that id, the statement
      // changes nothing and does not fail.
      protected override fun createQuery(): String = "UPDATE OR ABORT `budget_lines` SET `id` = ?,`year` = ?,`title` = ?,`groupId` = ?,`categoryId` = ?,`plannedMinor` = ?,`currencyCode` = ?,`ledgerScope` = ?,`active` = ?,`kind` = ?,`parentId` = ?,`creditId` = ?,`createdAtEpochMs` = ?,`updatedAtEpochMs` = ? WHERE `id` = ?"

      // Placeholders 1 to 14 are bound exactly as in the insert adapter. Placeholder 15 feeds the
      // WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: BudgetLineEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.year.toLong())
        statement.bindText(3, entity.title)
        val _tmpGroupId: Long? = entity.groupId
        if (_tmpGroupId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpGroupId)
        }
        val _tmpCategoryId: Long? = entity.categoryId
        if (_tmpCategoryId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpCategoryId)
        }
        statement.bindLong(6, entity.plannedMinor)
        statement.bindText(7, entity.currencyCode)
        statement.bindText(8, entity.ledgerScope)
        val _tmp: Int = if (entity.active) 1 else 0
        statement.bindLong(9, _tmp.toLong())
        statement.bindText(10, entity.kind)
        val _tmpParentId: Long? = entity.parentId
        if (_tmpParentId == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpParentId)
        }
        val _tmpCreditId: Long? = entity.creditId
        if (_tmpCreditId == null) {
          statement.bindNull(12)
        } else {
          statement.bindLong(12, _tmpCreditId)
        }
        statement.bindLong(13, entity.createdAtEpochMs)
        statement.bindLong(14, entity.updatedAtEpochMs)
        // This binds the same id used in SET position 1, so the row keeps its id. Changing a
        // line's id through update() is therefore not possible.
        statement.bindLong(15, entity.id)
      }
    }
  }

  /**
   * Runs as a write inside a transaction and returns the rowid of the new row. When item.id is 0
   * that is the id SQLite just assigned, which the caller needs in order to refer to the saved
   * line.
   */
  public override suspend fun insert(item: BudgetLineEntity): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfBudgetLineEntity.insertAndReturnId(_connection, item)
    _result
  }

  /**
   * Overwrites the whole row whose id equals item.id inside a transaction. The number of rows the
   * adapter changed is not passed back, so an update of a missing id looks the same to the caller
   * as a successful one.
   */
  public override suspend fun update(item: BudgetLineEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfBudgetLineEntity.handle(_connection, item)
  }

  /**
   * Emits the active lines of one year, ordered by id. The value of scope selects the ledger. The
   * string ALL makes the first half of the OR true, so every ledgerScope is returned. Any other
   * value keeps only rows whose ledgerScope equals it exactly. For example, scope "ALL" returns
   * every active line of the year, and scope "B" returns only active lines stored with ledgerScope
   * "B".
   */
  public override fun observeForYear(year: Int, scope: String): Flow<List<BudgetLineEntity>> {
    // trimMargin strips everything up to and including each leading pipe. The blank lines and
    // indentation that remain are ignored by SQL.
    val _sql: String = """
        |
        |        SELECT * FROM budget_lines
        |        WHERE year = ? AND active = 1
        |          AND (? = 'ALL' OR ledgerScope = ?)
        |        ORDER BY id
        |        
        """.trimMargin()
    // The block is registered against budget_lines only, so the query re-runs and emits a fresh
    // list after every committed change to that table. Changes to other tables do not trigger it.
    // The false flag keeps the read outside a transaction.
    return createFlow(__db, false, arrayOf("budget_lines"), { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // scope is bound twice because the SQL uses it in two places, once for the ALL test and
        // once for the ledgerScope comparison.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, year.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, scope)
        _argIndex = 3
        _stmt.bindText(_argIndex, scope)
        // Column positions are resolved by name once, before any row is read, so SELECT * keeps
        // working if the table's column order changes. A missing column throws here rather than
        // producing a wrong mapping.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfPlannedMinor: Int = getColumnIndexOrThrow(_stmt, "plannedMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreditId: Int = getColumnIndexOrThrow(_stmt, "creditId")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<BudgetLineEntity> = mutableListOf<BudgetLineEntity>()
        // Each step() moves to the next row and returns false after the last one. When no line
        // matches, the result is an empty list, not null.
        while (_stmt.step()) {
          val _item: BudgetLineEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpYear: Int
          // The stored year is read as a Long and narrowed to Int, which matches how bind()
          // widened it on the way in.
          _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpGroupId: Long?
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null
          } else {
            _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
          }
          val _tmpCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
          }
          val _tmpPlannedMinor: Long
          _tmpPlannedMinor = _stmt.getLong(_columnIndexOfPlannedMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpLedgerScope: String
          _tmpLedgerScope = _stmt.getText(_columnIndexOfLedgerScope)
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          // Any nonzero stored value counts as true. Because the query filters on active = 1,
          // every line in this result comes back with active true.
          _tmpActive = _tmp != 0
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpParentId: Long?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
          }
          val _tmpCreditId: Long?
          if (_stmt.isNull(_columnIndexOfCreditId)) {
            _tmpCreditId = null
          } else {
            _tmpCreditId = _stmt.getLong(_columnIndexOfCreditId)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          // The arguments are positional and must follow the order of BudgetLineEntity's
          // constructor parameters. Swapping two Long fields there would compile but put values in
          // the wrong fields.
          _item = BudgetLineEntity(_tmpId,_tmpYear,_tmpTitle,_tmpGroupId,_tmpCategoryId,_tmpPlannedMinor,_tmpCurrencyCode,_tmpLedgerScope,_tmpActive,_tmpKind,_tmpParentId,_tmpCreditId,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed in finally, so a mapping error or a cancelled read still
        // releases it before the exception leaves the block.
        _stmt.close()
      }
    })
  }

  /**
   * Runs the same SQL and binding as observeForYear but returns a single snapshot. It suits
   * callers that need the current lines once, without subscribing to changes.
   */
  public override suspend fun listForYear(year: Int, scope: String): List<BudgetLineEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM budget_lines
        |        WHERE year = ? AND active = 1
        |          AND (? = 'ALL' OR ledgerScope = ?)
        |        ORDER BY id
        |        
        """.trimMargin()
    // The true, false pair asks for a read-only connection without a transaction. Reads made here
    // can therefore run alongside other readers.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, year.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, scope)
        _argIndex = 3
        _stmt.bindText(_argIndex, scope)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfPlannedMinor: Int = getColumnIndexOrThrow(_stmt, "plannedMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreditId: Int = getColumnIndexOrThrow(_stmt, "creditId")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<BudgetLineEntity> = mutableListOf<BudgetLineEntity>()
        while (_stmt.step()) {
          val _item: BudgetLineEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpYear: Int
          _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpGroupId: Long?
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null
          } else {
            _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
          }
          val _tmpCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
          }
          val _tmpPlannedMinor: Long
          _tmpPlannedMinor = _stmt.getLong(_columnIndexOfPlannedMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpLedgerScope: String
          _tmpLedgerScope = _stmt.getText(_columnIndexOfLedgerScope)
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpParentId: Long?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
          }
          val _tmpCreditId: Long?
          if (_stmt.isNull(_columnIndexOfCreditId)) {
            _tmpCreditId = null
          } else {
            _tmpCreditId = _stmt.getLong(_columnIndexOfCreditId)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          _item = BudgetLineEntity(_tmpId,_tmpYear,_tmpTitle,_tmpGroupId,_tmpCategoryId,_tmpPlannedMinor,_tmpCurrencyCode,_tmpLedgerScope,_tmpActive,_tmpKind,_tmpParentId,_tmpCreditId,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one line by primary key with no active filter, so a soft-deleted line is still
   * returned. LIMIT 1 stops the scan at the first match.
   */
  public override suspend fun findById(id: Long): BudgetLineEntity? {
    val _sql: String = "SELECT * FROM budget_lines WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfPlannedMinor: Int = getColumnIndexOrThrow(_stmt, "plannedMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreditId: Int = getColumnIndexOrThrow(_stmt, "creditId")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: BudgetLineEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpYear: Int
          _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpGroupId: Long?
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null
          } else {
            _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
          }
          val _tmpCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
          }
          val _tmpPlannedMinor: Long
          _tmpPlannedMinor = _stmt.getLong(_columnIndexOfPlannedMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpLedgerScope: String
          _tmpLedgerScope = _stmt.getText(_columnIndexOfLedgerScope)
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpParentId: Long?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
          }
          val _tmpCreditId: Long?
          if (_stmt.isNull(_columnIndexOfCreditId)) {
            _tmpCreditId = null
          } else {
            _tmpCreditId = _stmt.getLong(_columnIndexOfCreditId)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          _result = BudgetLineEntity(_tmpId,_tmpYear,_tmpTitle,_tmpGroupId,_tmpCategoryId,_tmpPlannedMinor,_tmpCurrencyCode,_tmpLedgerScope,_tmpActive,_tmpKind,_tmpParentId,_tmpCreditId,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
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
   * Returns only the direct children of parentId that are still active, ordered by id.
   * Grandchildren are not included, because the filter is on parentId alone.
   */
  public override suspend fun listActiveChildren(parentId: Long): List<BudgetLineEntity> {
    val _sql: String = """
        |
        |        SELECT * FROM budget_lines
        |        WHERE parentId = ? AND active = 1
        |        ORDER BY id
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, parentId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfPlannedMinor: Int = getColumnIndexOrThrow(_stmt, "plannedMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreditId: Int = getColumnIndexOrThrow(_stmt, "creditId")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<BudgetLineEntity> = mutableListOf<BudgetLineEntity>()
        while (_stmt.step()) {
          val _item: BudgetLineEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpYear: Int
          _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpGroupId: Long?
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null
          } else {
            _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
          }
          val _tmpCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
          }
          val _tmpPlannedMinor: Long
          _tmpPlannedMinor = _stmt.getLong(_columnIndexOfPlannedMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpLedgerScope: String
          _tmpLedgerScope = _stmt.getText(_columnIndexOfLedgerScope)
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpParentId: Long?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
          }
          val _tmpCreditId: Long?
          if (_stmt.isNull(_columnIndexOfCreditId)) {
            _tmpCreditId = null
          } else {
            _tmpCreditId = _stmt.getLong(_columnIndexOfCreditId)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          _item = BudgetLineEntity(_tmpId,_tmpYear,_tmpTitle,_tmpGroupId,_tmpCategoryId,_tmpPlannedMinor,_tmpCurrencyCode,_tmpLedgerScope,_tmpActive,_tmpKind,_tmpParentId,_tmpCreditId,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the ids of every direct child, active or not. This differs from listActiveChildren,
   * which hides soft-deleted ones.
   */
  public override suspend fun childIds(parentId: Long): List<Long> {
    val _sql: String = """
        |
        |        SELECT id FROM budget_lines
        |        WHERE parentId = ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, parentId)
        val _result: MutableList<Long> = mutableListOf<Long>()
        while (_stmt.step()) {
          val _item: Long
          // The query selects a single column, so it is read by position 0 with no name lookup.
          // The id column is an integer key and is never NULL.
          _item = _stmt.getLong(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun listForCredit(creditId: Long): List<BudgetLineEntity> {
    // There is no ORDER BY, so SQLite does not guarantee the order of the returned lines. Callers
    // that need a stable order must sort the result themselves.
    val _sql: String = "SELECT * FROM budget_lines WHERE creditId = ? AND active = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, creditId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfPlannedMinor: Int = getColumnIndexOrThrow(_stmt, "plannedMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreditId: Int = getColumnIndexOrThrow(_stmt, "creditId")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<BudgetLineEntity> = mutableListOf<BudgetLineEntity>()
        while (_stmt.step()) {
          val _item: BudgetLineEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpYear: Int
          _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpGroupId: Long?
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null
          } else {
            _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
          }
          val _tmpCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
          }
          val _tmpPlannedMinor: Long
          _tmpPlannedMinor = _stmt.getLong(_columnIndexOfPlannedMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpLedgerScope: String
          _tmpLedgerScope = _stmt.getText(_columnIndexOfLedgerScope)
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpParentId: Long?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
          }
          val _tmpCreditId: Long?
          if (_stmt.isNull(_columnIndexOfCreditId)) {
            _tmpCreditId = null
          } else {
            _tmpCreditId = _stmt.getLong(_columnIndexOfCreditId)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          _item = BudgetLineEntity(_tmpId,_tmpYear,_tmpTitle,_tmpGroupId,_tmpCategoryId,_tmpPlannedMinor,_tmpCurrencyCode,_tmpLedgerScope,_tmpActive,_tmpKind,_tmpParentId,_tmpCreditId,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every active line across all years and ledger scopes with no ordering. On a large
   * table this loads the whole active set into memory at once.
   */
  public override suspend fun allActive(): List<BudgetLineEntity> {
    val _sql: String = "SELECT * FROM budget_lines WHERE active = 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfYear: Int = getColumnIndexOrThrow(_stmt, "year")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfGroupId: Int = getColumnIndexOrThrow(_stmt, "groupId")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfPlannedMinor: Int = getColumnIndexOrThrow(_stmt, "plannedMinor")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfLedgerScope: Int = getColumnIndexOrThrow(_stmt, "ledgerScope")
        val _columnIndexOfActive: Int = getColumnIndexOrThrow(_stmt, "active")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfParentId: Int = getColumnIndexOrThrow(_stmt, "parentId")
        val _columnIndexOfCreditId: Int = getColumnIndexOrThrow(_stmt, "creditId")
        val _columnIndexOfCreatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "createdAtEpochMs")
        val _columnIndexOfUpdatedAtEpochMs: Int = getColumnIndexOrThrow(_stmt, "updatedAtEpochMs")
        val _result: MutableList<BudgetLineEntity> = mutableListOf<BudgetLineEntity>()
        while (_stmt.step()) {
          val _item: BudgetLineEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpYear: Int
          _tmpYear = _stmt.getLong(_columnIndexOfYear).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpGroupId: Long?
          if (_stmt.isNull(_columnIndexOfGroupId)) {
            _tmpGroupId = null
          } else {
            _tmpGroupId = _stmt.getLong(_columnIndexOfGroupId)
          }
          val _tmpCategoryId: Long?
          if (_stmt.isNull(_columnIndexOfCategoryId)) {
            _tmpCategoryId = null
          } else {
            _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId)
          }
          val _tmpPlannedMinor: Long
          _tmpPlannedMinor = _stmt.getLong(_columnIndexOfPlannedMinor)
          val _tmpCurrencyCode: String
          _tmpCurrencyCode = _stmt.getText(_columnIndexOfCurrencyCode)
          val _tmpLedgerScope: String
          _tmpLedgerScope = _stmt.getText(_columnIndexOfLedgerScope)
          val _tmpActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfActive).toInt()
          _tmpActive = _tmp != 0
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpParentId: Long?
          if (_stmt.isNull(_columnIndexOfParentId)) {
            _tmpParentId = null
          } else {
            _tmpParentId = _stmt.getLong(_columnIndexOfParentId)
          }
          val _tmpCreditId: Long?
          if (_stmt.isNull(_columnIndexOfCreditId)) {
            _tmpCreditId = null
          } else {
            _tmpCreditId = _stmt.getLong(_columnIndexOfCreditId)
          }
          val _tmpCreatedAtEpochMs: Long
          _tmpCreatedAtEpochMs = _stmt.getLong(_columnIndexOfCreatedAtEpochMs)
          val _tmpUpdatedAtEpochMs: Long
          _tmpUpdatedAtEpochMs = _stmt.getLong(_columnIndexOfUpdatedAtEpochMs)
          _item = BudgetLineEntity(_tmpId,_tmpYear,_tmpTitle,_tmpGroupId,_tmpCategoryId,_tmpPlannedMinor,_tmpCurrencyCode,_tmpLedgerScope,_tmpActive,_tmpKind,_tmpParentId,_tmpCreditId,_tmpCreatedAtEpochMs,_tmpUpdatedAtEpochMs)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sums amountMinor from the transactions table for one budget line in one currency, over the
   * half-open window from startInclusive up to endExclusive. For example, bounds 1000 and 2000
   * count transactions at 1000 and 1999 but not at 2000. That lets consecutive windows share a
   * bound without counting a transaction twice. Transactions in other currencies are left out, not
   * converted.
   */
  public override suspend fun executedForLine(
    budgetLineId: Long,
    currencyCode: String,
    startInclusive: Long,
    endExclusive: Long,
  ): Long {
    // COALESCE turns the NULL that SUM gives over zero matching rows into 0, so a line with no
    // spending yields 0.
    val _sql: String = """
        |
        |        SELECT COALESCE(SUM(amountMinor), 0) FROM transactions
        |        WHERE budgetLineId = ?
        |          AND currencyCode = ?
        |          AND occurredAtEpochMs >= ?
        |          AND occurredAtEpochMs < ?
        |        
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, budgetLineId)
        _argIndex = 2
        _stmt.bindText(_argIndex, currencyCode)
        _argIndex = 3
        _stmt.bindLong(_argIndex, startInclusive)
        _argIndex = 4
        _stmt.bindLong(_argIndex, endExclusive)
        val _result: Long
        // An aggregate query always returns one row, so step() is expected to succeed. The else
        // branch only keeps the result defined as 0 if it does not.
        if (_stmt.step()) {
          _result = _stmt.getLong(0)
        } else {
          _result = 0L
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks one line inactive and stamps updatedAtEpochMs with the caller's now, leaving the row in
   * place. Children are left untouched, and softDeleteChildren has to be called for them
   * separately. The return value is the number of rows changed: 1 when the id exists and 0 when it
   * does not.
   */
  public override suspend fun softDelete(id: Long, now: Long): Int {
    val _sql: String = """
        |
        |        UPDATE budget_lines
        |        SET active = 0, updatedAtEpochMs = ?
        |        WHERE id = ?
        |        
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, now)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        // step() executes the UPDATE. getTotalChangedRows then reads, on the same connection and
        // inside the same transaction, how many rows that statement touched.
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Marks every direct child of parentId inactive with the same timestamp and returns how many
   * rows changed. For example, a parent with three children yields 3, even if some of them were
   * already inactive, because the WHERE clause does not check active. Grandchildren are not
   * reached, and the parent itself is not changed.
   */
  public override suspend fun softDeleteChildren(parentId: Long, now: Long): Int {
    val _sql: String = """
        |
        |        UPDATE budget_lines
        |        SET active = 0, updatedAtEpochMs = ?
        |        WHERE parentId = ?
        |        
        """.trimMargin()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, now)
        _argIndex = 2
        _stmt.bindLong(_argIndex, parentId)
        _stmt.step()
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * There are no type converters to supply, because every column is mapped by hand above as Long,
   * Int, String or Boolean.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
