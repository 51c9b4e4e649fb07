/*
 * Builds a prompt asking an on-device model for one money movement as JSON, then turns the model's
 * reply into a ParsedTransaction. The caller sends the prompt text to the model and passes the raw
 * reply to parse, together with the currency's minor-unit count. parse cuts out the
 * brace-delimited object, decodes it leniently into the private Dto and normalises each field. It
 * returns null when no object is found, decoding fails or the amount is not positive.
 */
package com.talrara.gestionfinancesperso.data.nano

import com.talrara.gestionfinancesperso.domain.model.CategoryKind
import com.talrara.gestionfinancesperso.domain.model.ParsedTransaction
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlin.math.pow
import kotlin.math.roundToLong

/**
 * Parse strict-ish JSON from the on-device model and convert major-unit amounts to minor units.
 */
object NanoJsonParser {

    private val json =
        Json {
            // Extra keys the model adds are skipped instead of failing the decode.
            ignoreUnknownKeys = true
            isLenient = true
        }

    fun prompt(
        utterance: String,
        categoryCodes: List<String>,
        defaultCurrency: String,
    ): String =
        """
        You extract one household money movement. Stay on-device. Reply with JSON only, no markdown.
        Schema:
        {"amount": number, "currency": "ISO4217 or null", "categoryCode": "CODE or null", "note": "string", "kind": "EXPENSE or INCOME"}
        Rules:
        - amount is the numeric value the person said, in major units (not cents).
        - currency is an ISO 4217 code if present, else null.
        - categoryCode must be one of: ${categoryCodes.joinToString(", ")}
        - kind is EXPENSE unless the text is clearly income (salary, transfer received, sale).
        - Default currency if omitted: $defaultCurrency
        User text:
        ${utterance.trim()}
    """.trimIndent()

    fun parse(raw: String, defaultMinorUnits: Int): ParsedTransaction? {
        val jsonStr = extractJsonObject(raw) ?: return null
        val dto =
            runCatching { json.decodeFromString(Dto.serializer(), jsonStr) }.getOrElse {
                // Any decode failure, including malformed JSON, yields null rather than an
                // exception.
                return null
            }
        // A missing amount is allowed; only a non-positive one rejects the reply.
        val amount = dto.amount
        if (amount != null && amount <= 0) return null
        // Currency survives only as exactly three characters after uppercasing, and a blank note
        // becomes null.
        return ParsedTransaction(
            amountMinor = amount?.let { toMinor(it, defaultMinorUnits) },
            currencyCode = dto.currency?.uppercase()?.takeIf { it.length == 3 },
            categoryCode = dto.categoryCode?.uppercase(),
            note = dto.note?.trim()?.takeIf { it.isNotEmpty() },
            kind = toKind(dto.kind),
        )
    }

    /**
     * The minor-unit count is clamped to 0..6 and the result is rounded, not truncated, so 19.99
     * with 2 gives 1999 even though the double product is slightly below it.
     */
    fun toMinor(amount: Double, minorUnits: Int): Long {
        val scale = 10.0.pow(minorUnits.coerceIn(0, 6))
        return (amount * scale).roundToLong()
    }

    /**
     * Spans from the first '{' to the last '}', so prose or code fences around the object are
     * dropped; a reply holding two objects yields a span that fails to decode.
     */
    private fun extractJsonObject(raw: String): String? {
        val start = raw.indexOf('{')
        val end = raw.lastIndexOf('}')
        return if (start >= 0 && end > start) raw.substring(start, end + 1) else null
    }

    /**
     * Accepts synonyms case-insensitively; an unknown or missing kind stays null rather than
     * defaulting to expense.
     */
    private fun toKind(kind: String?): CategoryKind? =
        when (kind?.uppercase()) {
            "INCOME", "IN", "CREDIT" -> CategoryKind.INCOME
            "EXPENSE", "OUT", "DEBIT" -> CategoryKind.EXPENSE
            else -> null
        }

    /**
     * Every field defaults to null, so keys missing from the reply still decode.
     */
    @Serializable
    private data class Dto(
        val amount: Double? = null,
        val currency: String? = null,
        val categoryCode: String? = null,
        val note: String? = null,
        val kind: String? = null,
    )
}
