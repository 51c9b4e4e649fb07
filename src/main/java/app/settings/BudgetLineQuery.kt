/*
 * Acts as a one-argument function whose meaning depends on kind. Kind 0 treats the argument as the
 * reminder toggle and launches a SettingsSaveTask in the view model's scope. Kind 1 passes the
 * flag and year to a callback. Any other kind, which the secondary constructor selects, runs a
 * query on the given SQLite connection and returns the matching budget lines as entities.
 */
package app.settings

import androidx.lifecycle.viewModelScope
import androidx.room.util.getColumnIndexOrThrow
import com.talrara.gestionfinancesperso.presentation.settings.SettingsViewModel
import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import kotlinx.coroutines.launch

class BudgetLineQuery(
    private val target: Any?,
    private val year: Int,
    private val kind: Int,
) : (Any?) -> Any? {

    /**
     * Fixes kind to 2, which selects the query branch, and keeps the ledger scope string as
     * target.
     */
    constructor(year: Int, target: String) : this(target, year, 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(connection: Any?): Any? = when (kind) {
        0 -> {
            val viewModel = target as SettingsViewModel
            val enabled = connection as Boolean
            // Year is passed as the count argument of SettingsSaveTask. Because launch returns at
            // once, this branch returns Unit before the save finishes.
            viewModel.viewModelScope.launch(block = SettingsSaveTask(viewModel, enabled, year, 0))
            Unit
        }
        1 -> {
            val callback = target as (Boolean, Int) -> Any?
            val enabled = connection as Boolean
            callback(enabled, year)
            Unit
        }
        else -> {
            val ledgerScope = target as String
            // The scope is bound twice. The string 'ALL' makes the scope condition true for every
            // row; any other value keeps only rows whose ledgerScope equals it. Only active rows
            // of the given year are returned, ordered by id.
            val sql = """
        SELECT * FROM budget_lines
        WHERE year = ? AND active = 1
          AND (? = 'ALL' OR ledgerScope = ?)
        ORDER BY id
        """
            val statement = (connection as SQLiteConnection).prepare(sql)
            val lines = ArrayList<BudgetLineEntity>()
            try {
                statement.bindLong(1, year.toLong())
                statement.bindText(2, ledgerScope)
                statement.bindText(3, ledgerScope)
                // Column positions are looked up by name once, before stepping, so a missing
                // column throws before any row is read.
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val yearIndex = getColumnIndexOrThrow(statement, "year")
                val titleIndex = getColumnIndexOrThrow(statement, "title")
                val groupIdIndex = getColumnIndexOrThrow(statement, "groupId")
                val categoryIdIndex = getColumnIndexOrThrow(statement, "categoryId")
                val plannedMinorIndex = getColumnIndexOrThrow(statement, "plannedMinor")
                val currencyCodeIndex = getColumnIndexOrThrow(statement, "currencyCode")
                val ledgerScopeIndex = getColumnIndexOrThrow(statement, "ledgerScope")
                val activeIndex = getColumnIndexOrThrow(statement, "active")
                val kindIndex = getColumnIndexOrThrow(statement, "kind")
                val parentIdIndex = getColumnIndexOrThrow(statement, "parentId")
                val creditIdIndex = getColumnIndexOrThrow(statement, "creditId")
                val createdAtIndex = getColumnIndexOrThrow(statement, "createdAtEpochMs")
                val updatedAtIndex = getColumnIndexOrThrow(statement, "updatedAtEpochMs")
                while (statement.step()) {
                    val id = statement.getLong(idIndex)
                    val lineYear = statement.getLong(yearIndex).toInt()
                    val title = statement.getText(titleIndex)
                    // Nullable columns are checked with isNull first, so a NULL becomes null
                    // rather than a number.
                    val groupId: Long? = if (statement.isNull(groupIdIndex)) null else statement.getLong(groupIdIndex)
                    val categoryId: Long? = if (statement.isNull(categoryIdIndex)) null else statement.getLong(categoryIdIndex)
                    val plannedMinor = statement.getLong(plannedMinorIndex)
                    val currencyCode = statement.getText(currencyCodeIndex)
                    val lineScope = statement.getText(ledgerScopeIndex)
                    // Active is stored as an integer, and any non-zero value counts as true.
                    val active = statement.getLong(activeIndex).toInt() != 0
                    val lineKind = statement.getText(kindIndex)
                    val parentId: Long? = if (statement.isNull(parentIdIndex)) null else statement.getLong(parentIdIndex)
                    val creditId: Long? = if (statement.isNull(creditIdIndex)) null else statement.getLong(creditIdIndex)
                    val createdAt = statement.getLong(createdAtIndex)
                    val updatedAt = statement.getLong(updatedAtIndex)
                    lines.add(
                        BudgetLineEntity(
                            id, lineYear, title, groupId, categoryId, plannedMinor, currencyCode,
                            lineScope, active, lineKind, parentId, creditId, createdAt, updatedAt,
                        )
                    )
                }
            } finally {
                // Runs in finally, so the statement is closed even when binding, a column lookup
                // or a row read throws.
                statement.close()
            }
            // An empty list comes back when no rows match.
            lines
        }
    }
}
