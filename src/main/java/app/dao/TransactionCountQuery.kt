/*
 * Puts two unrelated small callbacks behind one untyped function type, so either can be passed
 * where a (Any) -> Any? block is expected.
 */
package app.dao

import androidx.sqlite.SQLiteConnection

import app.finance.CreditWithProgress

// Mode 0 counts all transactions; any other mode maps a credit to its id (used as a list key).
class TransactionCountQuery(val mode: Int) : (Any) -> Any? {
    override fun invoke(_connection: Any): Any? {
        when (mode) {
            0 -> {
                // Only mode 0 treats the argument as a database connection. The other branch casts
                // the same argument to a credit, so passing the wrong kind of object for the mode
                // throws ClassCastException.
                val _connection = _connection as SQLiteConnection
                val _sql = "SELECT COUNT(*) FROM transactions"
                val _stmt = _connection.prepare(_sql)
                try {
                    val _result: Int
                    if (_stmt.step()) {
                        val _tmp: Int
                        _tmp = _stmt.getLong(0).toInt()
                        _result = _tmp
                    } else {
                        _result = 0
                    }
                    return _result
                } finally {
                    _stmt.close()
                }
            }
            else -> return (_connection as CreditWithProgress).credit.id
        }
    }

}
