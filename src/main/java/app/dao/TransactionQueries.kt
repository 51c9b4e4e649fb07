/*
 * Builds read queries against the transactions table and runs them through Room's suspending
 * helper. The true/false arguments ask for a read-only call outside a transaction. Each method
 * either builds its SQL or picks a callback object, then hands that object to performSuspending,
 * which supplies the connection.
 */
package app.dao

import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending

import app.billing.DatabaseQuery

class TransactionQueries(val database: RoomDatabase) {
    val queryPool = EntityInserter(24)

    val queryCache = EntityUpdater(10)


    /**
     * The lookup itself is carried out by the DatabaseQuery callback, which receives the id.
     */
    suspend fun queryById(id: Long): Any? = performSuspending(database, true, false, DatabaseQuery(23, id))

    suspend fun countExpensesInBudgetLines(
        budgetLineIds: List<Long>,
        startEpochMs: Long,
        endEpochMs: Long,
    ): Any? {
        val builder = StringBuilder()
        // The IN list gets one placeholder per id. For three ids it reads IN (?,?,?), so the start
        // and end bounds become parameters 4 and 5. CountQuery receives the size so its binding
        // can follow that layout.
        builder.append("\n        SELECT COUNT(*) FROM transactions\n        WHERE budgetLineId IN (")
        val size = budgetLineIds.size
        appendPlaceholders(builder, size)
        builder.append(")")
        builder.append("\n")
        builder.append("          AND categoryId IN (SELECT id FROM categories WHERE kind = 'EXPENSE')")
        builder.append("\n")
        builder.append("          AND occurredAtEpochMs >= ")
        builder.append("?")
        builder.append("\n")
        builder.append("          AND occurredAtEpochMs < ")
        builder.append("?")
        builder.append("\n")
        builder.append("        ")
        val sql = builder.toString()
        // The expense filter goes through the category's kind, so a transaction counts only if its
        // category is of kind EXPENSE. The period is half-open, as it is for the sum query.
        return performSuspending(database, true, false, CountQuery(sql, budgetLineIds, size, startEpochMs, endEpochMs))
    }

    suspend fun sumAmountsByKind(
        kind: String,
        startEpochMs: Long,
        endEpochMs: Long,
        ledgerScope: String,
        currencyCode: String,
    ): Any? =
        performSuspending(
            database, true, false,
            SumAmountByKindQuery(kind, ledgerScope, startEpochMs, endEpochMs, currencyCode)
        )
}
