/*
 * Runs a suspend block on a Room connection of the requested kind. When asked to, it wraps the
 * block in a transaction whose type follows the connection: read-only connections use DEFERRED and
 * writable ones use IMMEDIATE.
 */
package app.sync

import androidx.room.RoomDatabase
import androidx.room.Transactor
import kotlinx.coroutines.CoroutineScope

/**
 * Runs [block] on a database connection; [readOnly] picks the kind of connection.
 */
class ScopedRunContinuation(
    private val block: suspend () -> Any?,
    private val database: RoomDatabase,
    private val readOnly: Boolean,
    private val inTransaction: Boolean,
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        database.useConnection(readOnly) { transactor ->
            if (inTransaction) {
                val type = if (readOnly) {
                    Transactor.SQLiteTransactionType.DEFERRED
                } else {
                    // IMMEDIATE takes the write lock at BEGIN, so a writer never has to upgrade a
                    // read lock partway through the block.
                    Transactor.SQLiteTransactionType.IMMEDIATE
                }
                transactor.withTransaction(type) { block() }
            } else {
                block()
            }
        }
}
