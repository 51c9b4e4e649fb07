/*
 * Runs one of several small operations, chosen by opcode, against the receiver it is given.
 * Opcodes 0 and 1 add fields to a JSONObject. The other branches prepare, bind, step and close a
 * statement on a SQLiteConnection. The result is Unit for writes, an FxRateEntity or null for the
 * rate lookup, and an Int count for the last branch. Every SQL branch needs a non-null arg1 and
 * throws NullPointerException through !! when it is null.
 */
package app.evdalia

import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteConnection
import com.talrara.gestionfinancesperso.data.local.entity.FxRateEntity
import org.json.JSONObject

internal class EvdaliaOperation(
    private val opcode: Int,
    private val arg0: String,
    private val arg1: String?,
) : (Any?) -> Any? {

    override fun invoke(receiver: Any?): Any? = when (opcode) {
        0 -> {
            (receiver as JSONObject).apply {
                put("token", arg0)
                // displayName is written only when arg1 is non-null and not blank, so an empty or
                // whitespace name leaves the key absent.
                arg1?.takeIf { it.isBlank().not() }?.let { put("displayName", it) }
            }
            Unit
        }
        1 -> {
            (receiver as JSONObject).apply {
                put("itemId", arg0)
                // The status key is left out when arg1 is null.
                arg1?.let { put("status", it) }
            }
            Unit
        }
        2 -> {
            // The IS NULL condition sets envelopeKind only for groups that have none yet, so an
            // existing kind is not overwritten and running this again changes nothing.
            val statement = (receiver as SQLiteConnection).prepare(
                "UPDATE category_groups SET envelopeKind = ? WHERE code = ? AND envelopeKind IS NULL",
            )
            try {
                statement.bindText(1, arg0)
                statement.bindText(2, arg1!!)
                statement.step()
            } finally {
                // The finally block closes the statement even when binding or stepping throws.
                statement.close()
            }
            Unit
        }
        3 -> {
            val statement = (receiver as SQLiteConnection).prepare(
                "\n        SELECT * FROM fx_rates\n        WHERE baseCode = ? AND quoteCode = ? AND dayKey = ?\n        LIMIT 1\n        ",
            )
            try {
                // The base currency is fixed to USD. arg0 is the quote code and arg1 the day key.
                statement.bindText(1, "USD")
                statement.bindText(2, arg0)
                statement.bindText(3, arg1!!)
                // Column indexes are looked up by name before stepping, so a missing column throws
                // instead of reading the wrong field.
                val baseCodeIndex = getColumnIndexOrThrow(statement, "baseCode")
                val quoteCodeIndex = getColumnIndexOrThrow(statement, "quoteCode")
                val rateScaledIndex = getColumnIndexOrThrow(statement, "rateScaled")
                val fetchedAtIndex = getColumnIndexOrThrow(statement, "fetchedAtEpochMs")
                val dayKeyIndex = getColumnIndexOrThrow(statement, "dayKey")
                // step returns false when no row matches, which gives null; LIMIT 1 caps the
                // result at one entity.
                if (statement.step()) {
                    val baseCode = statement.getText(baseCodeIndex)
                    val quoteCode = statement.getText(quoteCodeIndex)
                    val rateScaled = statement.getLong(rateScaledIndex)
                    val fetchedAtEpochMs = statement.getLong(fetchedAtIndex)
                    val dayKey = statement.getText(dayKeyIndex)
                    FxRateEntity(baseCode, quoteCode, rateScaled, fetchedAtEpochMs, dayKey)
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }
        4 -> {
            // Renames a member id from arg1 to arg0; the new id is bound first because SET comes
            // before WHERE.
            val statement = (receiver as SQLiteConnection).prepare(
                "UPDATE evdalia_members SET id = ? WHERE id = ?",
            )
            try {
                statement.bindText(1, arg0)
                statement.bindText(2, arg1!!)
                statement.step()
            } finally {
                statement.close()
            }
            Unit
        }
        else -> {
            // Counts contributions whose comma-separated receiptRefs contain the given reference.
            val statement = (receiver as SQLiteConnection).prepare(
                "SELECT COUNT(*) FROM evdalia_contributions WHERE groupId = ? AND (',' || receiptRefs || ',') LIKE ('%,' || ? || ',%')",
            )
            // Wrapping both the stored list and the reference in commas matches whole entries
            // only. For example, "r1,r12" becomes ",r1,r12,", which matches ",r1," but not ",r,".
            try {
                statement.bindText(1, arg0)
                statement.bindText(2, arg1!!)
                // COUNT(*) without GROUP BY returns one row, and the 0 fallback covers a step that
                // returns false.
                if (statement.step()) statement.getLong(0).toInt() else 0
            } finally {
                statement.close()
            }
        }
    }
}
