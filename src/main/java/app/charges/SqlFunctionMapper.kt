/*
 * Packs many small single-argument functions into one class, and the variant fixed at construction
 * picks which one runs. The variants cover: key and prefixed-id extractors, a sort-key builder,
 * SQLite statement readers, builders that wrap a parameter list in CompositeFunction or
 * WrappedFunction, and a loader that maps the assets table to AssetEntity objects. Each branch
 * casts the argument to the type it expects, so a mismatched argument fails with
 * ClassCastException. Variants 0 to 28 are matched explicitly, and any other value, negatives
 * included, runs the asset query.
 */
package app.charges

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.checks.invalidParamCount
import app.finance.KeyedEntry
import app.finance.SimpleEntry
import app.finance.TypedEntry
import app.functions.CompositeFunction
import app.operators.WrappedFunction
import app.sorting.SortDirection
import app.sorting.SortOrder
import com.talrara.gestionfinancesperso.data.local.entity.AssetEntity
import java.util.ArrayList
import java.util.Locale

// Several small functions share this class; [variant] selects which one runs.
class SqlFunctionMapper(private val variant: Int) : (Any?) -> Any? {
    override fun invoke(sqlFunction: Any?): Any? {
        return when (variant) {
            0 -> (sqlFunction as ChargeDraft).key
            // The id is appended to a letter prefix, so id 42 gives "c42"; variants 2 and 3 do the
            // same with "i" and "k".
            1 -> "c${(sqlFunction as TypedEntry).id}"
            2 -> "i${(sqlFunction as TypedEntry).id}"
            3 -> "k${(sqlFunction as KeyedEntry).id}"
            4 -> {
                // This only checks the argument's type and yields Unit; variant 8 does the same
                // for Boolean.
                sqlFunction as String
                Unit
            }
            5 -> (sqlFunction as TypedEntry).type.ordinal
            6 -> (sqlFunction as TypedEntry).label.lowercase(Locale.ROOT)
            // This is integer division truncating toward zero, so 13 gives 2 and 5 gives 0.
            7 -> (sqlFunction as Int) / 6
            8 -> {
                sqlFunction as Boolean
                Unit
            }
            9 -> (sqlFunction as SimpleEntry).id
            10 -> {
                val order = sqlFunction as SortOrder
                // The suffix is appended with no separator, so a field whose key() is "amount"
                // sorted descending gives "amountdesc".
                val suffix = if (order.direction == SortDirection.ASCENDING) "asc" else "desc"
                order.field.key() + suffix
            }
            // This advances the statement once and returns whether a row was produced.
            11 -> (sqlFunction as SQLiteStatement).step()
            12 -> {
                val statement = sqlFunction as SQLiteStatement
                // Column 0 of every remaining row is read as a Long and narrowed to Int, so values
                // outside Int range wrap. An empty result gives an empty list.
                buildList<Int> {
                    while (statement.step()) {
                        add(statement.getLong(0).toInt())
                    }
                }
            }
            // Variants 13 to 25 only differ in the code handed to CompositeFunction with the whole
            // list; none of them checks the list's size.
            13 -> CompositeFunction(4, sqlFunction as List<*>)
            14 -> CompositeFunction(10, sqlFunction as List<*>)
            15 -> CompositeFunction(0, sqlFunction as List<*>)
            16 -> CompositeFunction(6, sqlFunction as List<*>)
            17 -> CompositeFunction(2, sqlFunction as List<*>)
            18 -> CompositeFunction(3, sqlFunction as List<*>)
            19 -> CompositeFunction(9, sqlFunction as List<*>)
            20 -> CompositeFunction(5, sqlFunction as List<*>)
            21 -> CompositeFunction(1, sqlFunction as List<*>)
            22 -> CompositeFunction(8, sqlFunction as List<*>)
            23 -> CompositeFunction(7, sqlFunction as List<*>)
            24 -> CompositeFunction(12, sqlFunction as List<*>)
            25 -> CompositeFunction(11, sqlFunction as List<*>)
            26 -> {
                val params = sqlFunction as List<*>
                // The list must hold exactly one entry. Otherwise invalidParamCount receives the
                // message and the actual count before params[0] is read.
                if (params.size != 1) {
                    invalidParamCount("IsNull function should have exactly 1 params, but %d were given.", params.size)
                }
                @Suppress("UNCHECKED_CAST")
                WrappedFunction(params[0] as (Any?) -> Any?, 4)
            }
            27 -> {
                val params = sqlFunction as List<*>
                // This has the same one-parameter check as variant 26, but the wrapped function
                // gets code 3 instead of 4.
                if (params.size != 1) {
                    invalidParamCount("IsNotNull function should have exactly 1 params, but %d were given.", params.size)
                }
                @Suppress("UNCHECKED_CAST")
                WrappedFunction(params[0] as (Any?) -> Any?, 3)
            }
            28 -> {
                val params = sqlFunction as List<*>
                // The parameter count must be even, so a list of three reports 3 through
                // invalidParamCount; a list of zero passes.
                if (params.size % 2 != 0) {
                    invalidParamCount("Function should have even number of params, but %d were given.", params.size)
                }
                CompositeFunction(13, params)
            }
            else -> {
                val connection = sqlFunction as SQLiteConnection
                // Rows come back oldest first by creation time.
                val statement = connection.prepare("SELECT * FROM assets ORDER BY createdAtEpochMs ASC")
                try {
                    // Column positions are resolved once by name before the loop, and a missing
                    // column fails here rather than per row.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val labelIndex = getColumnIndexOrThrow(statement, "label")
                    val typeIndex = getColumnIndexOrThrow(statement, "type")
                    val currencyCodeIndex = getColumnIndexOrThrow(statement, "currencyCode")
                    val acquisitionValueIndex = getColumnIndexOrThrow(statement, "acquisitionValueMinor")
                    val acquisitionEpochIndex = getColumnIndexOrThrow(statement, "acquisitionEpochMs")
                    val depreciationIndex = getColumnIndexOrThrow(statement, "depreciationPct")
                    val declaredValueIndex = getColumnIndexOrThrow(statement, "declaredValueMinor")
                    val linkedCreditIndex = getColumnIndexOrThrow(statement, "linkedCreditId")
                    val monthlyIncomeIndex = getColumnIndexOrThrow(statement, "monthlyIncomeMinor")
                    val incomeCategoryIndex = getColumnIndexOrThrow(statement, "incomeCategoryId")
                    val createdAtIndex = getColumnIndexOrThrow(statement, "createdAtEpochMs")
                    val list = ArrayList<AssetEntity>()
                    while (statement.step()) {
                        val id = statement.getLong(idIndex)
                        val label = statement.getText(labelIndex)
                        val type = statement.getText(typeIndex)
                        val currencyCode = statement.getText(currencyCodeIndex)
                        val acquisitionValueMinor = statement.getLong(acquisitionValueIndex)
                        val acquisitionEpochMs = statement.getLong(acquisitionEpochIndex)
                        val depreciationPct = statement.getDouble(depreciationIndex)
                        // The nullable columns are tested with isNull first, so SQL NULL becomes
                        // Kotlin null instead of a zero read by getLong.
                        val declaredValueMinor =
                            if (statement.isNull(declaredValueIndex)) null else statement.getLong(declaredValueIndex)
                        val linkedCreditId =
                            if (statement.isNull(linkedCreditIndex)) null else statement.getLong(linkedCreditIndex)
                        val monthlyIncomeMinor =
                            if (statement.isNull(monthlyIncomeIndex)) null else statement.getLong(monthlyIncomeIndex)
                        val incomeCategoryId =
                            if (statement.isNull(incomeCategoryIndex)) null else statement.getLong(incomeCategoryIndex)
                        val createdAtEpochMs = statement.getLong(createdAtIndex)
                        list.add(
                            AssetEntity(
                                id,
                                label,
                                type,
                                currencyCode,
                                acquisitionValueMinor,
                                acquisitionEpochMs,
                                depreciationPct,
                                declaredValueMinor,
                                linkedCreditId,
                                monthlyIncomeMinor,
                                incomeCategoryId,
                                createdAtEpochMs,
                            )
                        )
                    }
                    // The list is the value of the try expression, so an empty table yields an
                    // empty list.
                    list
                } finally {
                    // The finally block closes the statement both after a normal return and when
                    // reading a row throws.
                    statement.close()
                }
            }
        }
    }
}
