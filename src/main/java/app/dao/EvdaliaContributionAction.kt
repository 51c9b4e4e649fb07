/*
 * Looks up, deletes or dispatches an Evdalia contribution toggle, depending on kind. For kinds 0
 * and 1, first and second are cast to the group id and member id Strings and the argument to a
 * g5.a_2 connection. Kind 0 runs a keyed SELECT and returns an EvdaliaContributionEntity or null.
 * Kind 1 runs a DELETE on the same three keys and returns Unit. Any other kind uses no connection:
 * it casts first to a ReminderViewModel, second to an EvdaliaMember and the argument to a Boolean,
 * then dispatches a SaveTransactionAction. A cast that does not match the kind throws before any
 * SQL runs.
 */
package app.dao

import app.finance.EvdaliaMember
import app.ui.ReminderViewModel
import app.ui.SaveTransactionAction
import com.talrara.gestionfinancesperso.data.local.entity.EvdaliaContributionEntity
import app.core.i8_2

/**
 * first and second change type with kind: Strings (group id, member id) for 0 and 1, a view model
 * and a member otherwise; periodIndex is used by every kind.
 */
internal class EvdaliaContributionAction(
    private val first: Any?,
    private val periodIndex: Int,
    // 0 = find a member's contribution for a period, 1 = delete it,
    // else = pass a member toggle to the view model.
    private val kind: Int,
    private val second: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val groupId = first as String
            val memberId = second as String
            val connection = p1 as g5.a_2
            // LIMIT 1 keeps at most one row even if several share the key, and with no ORDER BY
            // the database picks which one comes back.
            val sql = "SELECT * FROM evdalia_contributions WHERE groupId = ? AND memberId = ? AND periodIndex = ? LIMIT 1"
            val statement = connection.S(sql)
            try {
                statement.y(1, groupId)
                statement.y(2, memberId)
                // periodIndex is widened to Long, and every Int fits, so nothing is lost on the
                // way in.
                statement.e(3, periodIndex.toLong())
                val _columnIndexOfId = i8_2.c(statement, "id")
                val _columnIndexOfGroupId = i8_2.c(statement, "groupId")
                val _columnIndexOfMemberId = i8_2.c(statement, "memberId")
                val _columnIndexOfPeriodIndex = i8_2.c(statement, "periodIndex")
                val _columnIndexOfAmountMinor = i8_2.c(statement, "amountMinor")
                val _columnIndexOfPaidAtEpochMs = i8_2.c(statement, "paidAtEpochMs")
                val _columnIndexOfSource = i8_2.c(statement, "source")
                val _columnIndexOfReceiptRefs = i8_2.c(statement, "receiptRefs")
                val _result = if (statement.J()) {
                    // periodIndex is read as 64 bits and narrowed with toInt, which keeps only the
                    // low 32 bits: a stored 4294967301 would come back as 5; receiptRefs is the
                    // only column that may be null.
                    EvdaliaContributionEntity(
                        id = statement.l(_columnIndexOfId),
                        groupId = statement.l(_columnIndexOfGroupId),
                        memberId = statement.l(_columnIndexOfMemberId),
                        periodIndex = statement.getLong(_columnIndexOfPeriodIndex).toInt(),
                        amountMinor = statement.getLong(_columnIndexOfAmountMinor),
                        paidAtEpochMs = statement.getLong(_columnIndexOfPaidAtEpochMs),
                        source = statement.l(_columnIndexOfSource),
                        receiptRefs = if (statement.isNull(_columnIndexOfReceiptRefs)) null else statement.l(_columnIndexOfReceiptRefs),
                    )
                } else {
                    // A missing contribution yields null, not an exception, so callers must handle
                    // the empty case.
                    null
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a read or entity
                // construction throws.
                statement.close()
            }
        }
        1 -> {
            val groupId = first as String
            val memberId = second as String
            val connection = p1 as g5.a_2
            // Unlike the SELECT, this has no LIMIT, so every row matching the three keys is
            // removed; matching none is not an error.
            val sql = "DELETE FROM evdalia_contributions WHERE groupId = ? AND memberId = ? AND periodIndex = ?"
            val statement = connection.S(sql)
            try {
                statement.y(1, groupId)
                statement.y(2, memberId)
                statement.e(3, periodIndex.toLong())
                statement.J()
                Unit
            } finally {
                statement.close()
            }
        }
        else -> {
            // This branch never touches the connection; p1 is the toggle state and must be a
            // non-null Boolean or the cast throws.
            val evdalia = first as ReminderViewModel
            val member = second as EvdaliaMember
            // The view model is passed both as the dispatch target and inside the action, together
            // with the toggled member and the stored periodIndex.
            evdalia.dispatch(SaveTransactionAction(evdalia, p1 as Boolean, member, periodIndex, null))
            Unit
        }
    }
}
