/*
 * Turns free-form spoken text into a ParsedTransaction by asking the on-device model for a JSON
 * object and normalising its fields. extract builds a prompt that lists the allowed category codes
 * and the default currency, then sends it through PromptClient. It cuts the JSON span out of the
 * reply and decodes it into MovementDto with MovementKindParser's lenient Json. Blank speech, no
 * reply, a reply without braces or undecodable JSON each yield null rather than an exception.
 */
package app.nano

import app.finance.Category
import app.finance.ParsedTransaction
import javax.inject.Inject
import kotlin.math.pow
import kotlin.math.roundToLong

class MovementExtractor @Inject constructor(
    private val client: PromptClient,
) {
    suspend fun extract(
        speech: String,
        categories: List<Category>,
        defaultCurrency: String,
        currencyFractionDigits: Int,
    ): ParsedTransaction? {
        if (speech.isBlank()) return null
        val categoryCodes = categories.map { it.code }.joinToString(", ")
        val prompt = """
        You extract one household money movement. Stay on-device. Reply with JSON only, no markdown.
        Schema:
        {"amount": number, "currency": "ISO4217 or null", "categoryCode": "CODE or null", "note": "string", "kind": "EXPENSE or INCOME"}
        Rules:
        - amount is the numeric value the person said, in major units (not cents).
        - currency is an ISO 4217 code if present, else null.
        - categoryCode must be one of: $categoryCodes
        - kind is EXPENSE unless the text is clearly income (salary, transfer received, sale).
        - Default currency if omitted: $defaultCurrency
        User text:
        ${speech.trim()}
    """.trimIndent()
        val raw = client.generateText(prompt) ?: return null
        val json = raw.extractJsonObject() ?: return null
        val dto = runCatching {
            MovementKindParser.json.decodeFromString(MovementDto.serializer(), json)
        }.getOrNull() ?: return null
        // The return null inside the inline let exits extract, so a zero or negative amount drops
        // the whole result, while a missing amount only leaves amountMinor null. Example: 12.5
        // with 2 fraction digits gives 12.5 × 100 = 1250 minor units. The digit count is clamped
        // to 0..6.
        val amountCents = dto.amount?.let { value ->
            if (value <= 0) return null
            (value * 10.0.pow(currencyFractionDigits.coerceIn(0, 6))).roundToLong()
        }
        // Keeps only three-letter codes, so "eur" becomes "EUR" and "euro" becomes null.
        val currency = dto.currency?.uppercase()?.takeIf { it.length == 3 }
        val rawCategory = dto.categoryCode?.uppercase()
        val note = dto.note?.trim()?.takeIf { it.isNotEmpty() }
        val kind = MovementKindParser.parseKind(dto.kind)
        return ParsedTransaction(
            amountMinor = amountCents,
            currencyCode = currency,
            categoryCode = rawCategory,
            note = note,
            kind = kind,
        )
    }

    // Keeps the span from the first '{' to the last '}', dropping any text around the JSON.
    private fun String.extractJsonObject(): String? {
        val start = indexOf('{')
        val end = lastIndexOf('}')
        return if (start >= 0 && end > start) substring(start, end + 1) else null
    }
}
