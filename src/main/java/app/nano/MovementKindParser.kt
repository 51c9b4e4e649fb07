/*
 * Holds the lenient Json decoder used for model replies and maps free-text kind labels onto
 * TransactionType.
 */
package app.nano

import app.finance.TransactionType
import kotlinx.serialization.json.Json

object MovementKindParser {
    val json: Json = Json {
        // Extra keys in the model's JSON are skipped instead of failing the decode.
        ignoreUnknownKeys = true
        explicitNulls = false
    }

    /**
     * Matching ignores case, so "debit" gives EXPENSE, while "refund" or null gives null.
     */
    fun parseKind(kind: String?): TransactionType? =
        when (kind?.uppercase()) {
            "EXPENSE", "OUT", "DEBIT" -> TransactionType.EXPENSE
            "INCOME", "IN", "CREDIT" -> TransactionType.INCOME
            else -> null
        }
}
