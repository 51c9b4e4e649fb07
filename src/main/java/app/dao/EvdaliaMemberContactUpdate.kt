/*
 * Updates the evdalia_members row whose id is memberId, setting phone, email and the whatsapp flag
 * on the given connection; the statement is closed in finally even when a step throws.
 */
package app.dao

internal class EvdaliaMemberContactUpdate(
    private val phone: String?,
    private val email: String?,
    private val memberId: String,
    private val whatsapp: Boolean,
) : (g5.a_2) -> Unit {
    override fun invoke(connection: g5.a_2): Unit {
        val sql = "UPDATE evdalia_members SET phone = ?, email = ?, whatsapp = ? WHERE id = ?"
        val statement = connection.S(sql)
        try {
            // The SET clause always names phone and email, so a null here still overwrites the
            // column instead of keeping its old value.
            if (phone == null) {
                statement.a(1)
            } else {
                statement.y(1, phone)
            }
            if (email == null) {
                statement.a(2)
            } else {
                statement.y(2, email)
            }
            // The flag is stored as an integer, with true written as 1 and false as 0.
            statement.e(3, (if (whatsapp) 1 else 0).toLong())
            statement.y(4, memberId)
            statement.J()
            Unit
        } finally {
            statement.close()
        }
    }
}
