/*
 * Bundles several one-argument functions into one Function1 class. The constructor's kind picks
 * the branch of invoke, and argument is the fixed second operand: an addend, a bound, a scale
 * input, a year or a row limit. The integer branches do arithmetic on the receiver, kind 2 turns a
 * regex match into a minor-unit amount, and the last two read budget lines or label hints from a
 * SQLite connection into entities. The receiver is cast without a check, so a caller must pass the
 * type its kind expects or get a ClassCastException.
 */
package app.budget3

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.BudgetLineEntity
import com.talrara.gestionfinancesperso.data.local.entity.LabelHintEntity

// Regroupe plusieurs fonctions à un argument ; [kind] choisit laquelle s'applique.
internal class QueryMapper(private val argument: Int, private val kind: Int) : Function1<Any?, Any?> {
    /**
     * Any kind other than 0 through 5 falls to the else branch and runs the label-hint query.
     */
    override fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> (receiver as Int) + argument
        // Returns a Boolean that is true only when the receiver is strictly below argument.
        1 -> ((receiver as Int) < argument)
        2 -> {
            // Group 1 holds the whole part, group 2 feeds the cents through kh.n_2 and becomes 0
            // if it does not parse, and group 3 acts as a thousands marker.
            val groupValues = (receiver as MatchResult).groupValues
            // Spaces, no-break spaces, narrow no-break spaces and periods are stripped, so "1 234"
            // becomes 1234; if the result still fails to parse as a Long, the whole branch yields
            // null.
            java.util.regex.Pattern.compile("[ \\u00A0.\\u202F]").matcher(groupValues.get(1)).replaceAll("").toLongOrNull()?.let { euros ->
                val cents = kh.n_2.T(2, kh.n_2.F(groupValues.get(2), 2, '0')).toLongOrNull() ?: 0L
                // A non-empty third group multiplies the whole part by 1000, so "2" with the
                // marker counts as 2000.
                val value = if (groupValues.get(3).length > 0) 1000L else 1L
                // Cents are added only when argument is at least 2; below that, the fractional
                // part is dropped.
                euros * value * MoneyScale.powerOfTen(argument) + if (argument >= 2) MoneyScale.powerOfTen(argument - 2) * cents else 0L
            }
        }
        // Integer division truncates: receiver 10 with argument 14 gives 140 / 7 = 20, while 3
        // with 2 gives 6 / 7 = 0.
        3 -> ((receiver as Int) * argument) / 7
        // The sign is flipped before dividing: argument 5 and receiver 30 give -150 / 12 = -12,
        // truncated toward zero.
        4 -> ((-argument) * (receiver as Int)) / 12
        5 -> {
            // Both scope placeholders get HOUSEHOLD, so the ALL test is false and only active
            // household lines of year argument come back, ordered by id.
            val prepare = (receiver as SQLiteConnection).prepare("\n        SELECT * FROM budget_lines\n        WHERE year = ? AND active = 1\n          AND (? = 'ALL' OR ledgerScope = ?)\n        ORDER BY id\n        ")
            try {
                prepare.bindLong(1, argument.toLong())
                prepare.bindText(2, "HOUSEHOLD")
                prepare.bindText(3, "HOUSEHOLD")
                // Column positions are looked up once before stepping; a missing column throws
                // rather than letting a wrong field be read.
                val columnIndex = getColumnIndexOrThrow(prepare, "id")
                val columnIndex2 = getColumnIndexOrThrow(prepare, "year")
                val columnIndex3 = getColumnIndexOrThrow(prepare, "title")
                val columnIndex4 = getColumnIndexOrThrow(prepare, "groupId")
                val columnIndex5 = getColumnIndexOrThrow(prepare, "categoryId")
                val columnIndex6 = getColumnIndexOrThrow(prepare, "plannedMinor")
                val columnIndex7 = getColumnIndexOrThrow(prepare, "currencyCode")
                val columnIndex8 = getColumnIndexOrThrow(prepare, "ledgerScope")
                val columnIndex9 = getColumnIndexOrThrow(prepare, "active")
                val columnIndex10 = getColumnIndexOrThrow(prepare, "kind")
                val columnIndex11 = getColumnIndexOrThrow(prepare, "parentId")
                val columnIndex12 = getColumnIndexOrThrow(prepare, "creditId")
                val columnIndex13 = getColumnIndexOrThrow(prepare, "createdAtEpochMs")
                val columnIndex14 = getColumnIndexOrThrow(prepare, "updatedAtEpochMs")
                val values = ArrayList<BudgetLineEntity>()
                while (prepare.step()) {
                    // Nullable columns are checked with isNull first, and active is true for any
                    // nonzero stored integer.
                    values.add(BudgetLineEntity(
                        id = prepare.getLong(columnIndex),
                        year = prepare.getLong(columnIndex2).toInt(),
                        title = prepare.getText(columnIndex3),
                        groupId = if (prepare.isNull(columnIndex4)) null else prepare.getLong(columnIndex4),
                        categoryId = if (prepare.isNull(columnIndex5)) null else prepare.getLong(columnIndex5),
                        plannedMinor = prepare.getLong(columnIndex6),
                        currencyCode = prepare.getText(columnIndex7),
                        ledgerScope = prepare.getText(columnIndex8),
                        active = prepare.getLong(columnIndex9).toInt() != 0,
                        kind = prepare.getText(columnIndex10),
                        parentId = if (prepare.isNull(columnIndex11)) null else prepare.getLong(columnIndex11),
                        creditId = if (prepare.isNull(columnIndex12)) null else prepare.getLong(columnIndex12),
                        createdAtEpochMs = prepare.getLong(columnIndex13),
                        updatedAtEpochMs = prepare.getLong(columnIndex14),
                    ))
                }
                values
            } finally {
                // Closing in finally releases the statement even when a column lookup or row
                // mapping throws.
                prepare.close()
            }
        }
        else -> {
            // Returns at most argument hints, most-used first, with ties broken by the latest
            // update.
            val prepare2 = (receiver as SQLiteConnection).prepare("SELECT * FROM label_hints ORDER BY hitCount DESC, updatedAtEpochMs DESC LIMIT ?")
            try {
                prepare2.bindLong(1, argument.toLong())
                val columnIndex15 = getColumnIndexOrThrow(prepare2, "id")
                val columnIndex16 = getColumnIndexOrThrow(prepare2, "normalizedLabel")
                val columnIndex17 = getColumnIndexOrThrow(prepare2, "categoryId")
                val columnIndex18 = getColumnIndexOrThrow(prepare2, "hitCount")
                val columnIndex19 = getColumnIndexOrThrow(prepare2, "updatedAtEpochMs")
                val values2 = ArrayList<LabelHintEntity>()
                while (prepare2.step()) {
                    values2.add(LabelHintEntity(
                        id = prepare2.getLong(columnIndex15),
                        normalizedLabel = prepare2.getText(columnIndex16),
                        categoryId = prepare2.getLong(columnIndex17),
                        hitCount = prepare2.getLong(columnIndex18).toInt(),
                        updatedAtEpochMs = prepare2.getLong(columnIndex19),
                    ))
                }
                values2
            } finally {
                // As above, the statement is closed whether mapping succeeds or throws.
                prepare2.close()
            }
        }
    }
}
